package com.xm.xmcommon.business.helper;

import android.app.Activity;

/**
 * Stand-in for the common SDK's business helper bound to the main activity; a plain stand-in with
 * nothing to start.
 */
public class XmBusinessHelper {

    private static final XmBusinessHelper INSTANCE = new XmBusinessHelper();

    public static XmBusinessHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
