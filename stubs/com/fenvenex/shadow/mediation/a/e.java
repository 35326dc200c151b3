package com.fenvenex.shadow.mediation.a;

/**
 * Stand-in for the ad SDK's material interaction listener (obfuscated name); the callers
 * override nothing.
 */
public interface e {
}
