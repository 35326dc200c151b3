package com.facebook.stetho;

import android.content.Context;

/**
 * Stand-in for the Stetho debug bridge; initialising does nothing.
 */
public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
