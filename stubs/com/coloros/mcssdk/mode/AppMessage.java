package com.coloros.mcssdk.mode;

/**
 * Stand-in for the OPPO push SDK's AppMessage: the message content.
 */
public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
