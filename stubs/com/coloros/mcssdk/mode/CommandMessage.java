package com.coloros.mcssdk.mode;

/**
 * Stand-in for the OPPO push SDK's CommandMessage: the message content.
 */
public class CommandMessage {

    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
