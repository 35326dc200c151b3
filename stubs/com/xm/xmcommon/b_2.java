package com.xm.xmcommon;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the common SDK's launch attribution helper (obfuscated name): a(Bundle) at the
 * launch screen, a(Context) after the privacy consent, a(Context, data) with install-share data.
 * The attribution server cannot be reached, so each call does nothing.
 */
public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Bundle savedInstanceState) {
    }

    public void a(Context context) {
    }

    public void a(Context context, String data) {
    }
}
