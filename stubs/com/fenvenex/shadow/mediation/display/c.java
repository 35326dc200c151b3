package com.fenvenex.shadow.mediation.display;

import android.content.Context;

/**
 * Stand-in for the ad SDK's display settings under their obfuscated names: a = context,
 * b = sizes, c = ratio of DisplayConfig, which this is.
 */
public class c extends DisplayConfig {

    public Context a;
    public int[] b;
    public float c;
}
