package com.mooc.network.core;

/**
 * Stand-in for the ad SDK network library's header (obfuscated name): a name and a value.
 */
public class h {

    public final String name;
    public final String value;

    public h(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
