package com.fenvenex.shadow.mediation.a;

import com.fenvenex.shadow.mediation.c.d;

/**
 * Stand-in for the ad SDK's policy provider contract (obfuscated name): the policy for an ad type
 * and number.
 */
public interface c {

    d a(String type, int number);
}
