package com.my.sdk.stpush.common.bean;

/**
 * Stand-in for the push SDK's parsed message: source, kind (penetrate or notification), title and
 * content.
 */
public class Msg {

    public final int source;
    public final boolean penetrate;
    public final String title;
    public final String content;

    public Msg(int source, boolean penetrate, String title, String content) {
        this.source = source;
        this.penetrate = penetrate;
        this.title = title;
        this.content = content;
    }

    @Override
    public String toString() {
        return "Msg{source=" + source + ", penetrate=" + penetrate + ", title=" + title + ", content=" + content + "}";
    }
}
