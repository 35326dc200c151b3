package com.sh.sdk.shareinstall.callback;

/**
 * Stand-in for the install-attribution SDK's wake-up callback.
 */
public interface ShareInstallCallback {

    void onShareInstallResult(String data);
}
