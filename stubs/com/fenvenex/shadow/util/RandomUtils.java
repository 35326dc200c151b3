package com.fenvenex.shadow.util;

import java.util.Random;

/**
 * Stand-in for the ad SDK's random helpers: randomInt(n) in [0, n); calc(f, s, t) a random value
 * in [f, s], or t when that range is empty.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    public static int calc(int f, int s, int t) {
        if (s < f) {
            return t;
        }
        return f + RANDOM.nextInt(s - f + 1);
    }
}
