package com.v5kf.client.lib;

/**
 * Stand-in for the chat SDK's settings (obfuscated name): a = file provider authority,
 * c = theme colour.
 */
public class f {

    public static String a;
    public static int c;
}
