package com.sh.sdk.shareinstall;

import android.content.Context;

import com.sh.sdk.shareinstall.d.a;

/**
 * Stand-in for the install-attribution SDK's entry (obfuscated name): a(Context) initialises,
 * a(boolean) is the privacy consent, a(callback) asks for the install data. The attribution
 * server cannot be reached, so no install data ever arrives.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private boolean agreed;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(boolean agreed) {
        this.agreed = agreed;
    }

    public void a(a callback) {
    }
}
