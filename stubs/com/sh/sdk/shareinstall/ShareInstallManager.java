package com.sh.sdk.shareinstall;

import android.content.Intent;

import com.sh.sdk.shareinstall.callback.ShareInstallCallback;

/**
 * Stand-in for the install-attribution SDK's wake-up handler: hands the link the app was woken
 * with (the intent's data) to the callback; nothing when there is none.
 */
public class ShareInstallManager {

    private static final ShareInstallManager INSTANCE = new ShareInstallManager();

    public static ShareInstallManager getInstance() {
        return INSTANCE;
    }

    public void handleIntent(Intent intent, ShareInstallCallback callback) {
        if (intent != null && intent.getData() != null && callback != null) {
            callback.onShareInstallResult(intent.getDataString());
        }
    }
}
