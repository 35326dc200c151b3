package com.fenvenex.shadow.mediation.c;

/**
 * Stand-in for the ad SDK's ad policy (obfuscated name); a is the default policy.
 */
public class d {

    public static final d a = new d();
}
