package com.my.sdk.stpush.open;

/**
 * Stand-in for the push SDK's user tag.
 */
public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
