package com.pelraria.busniess.sleep.view.loopview;

/**
 * One row of a LoopView: its text.
 */
public class IndexString {
    private final String value;

    public IndexString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
