/*
 * Receives links for the ShareInstall scheme and first hands the launch intent to the ShareInstall
 * SDK. If the scheme matches and the main activity is not running, it starts the app's launcher
 * activity. It removes itself from the activity stack and finishes immediately in every case, and
 * its result callback does nothing.
 */
package com.pelraria.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelraria.business.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.common.navigation.PageNavigator;
import com.sh.sdk.shareinstall.ShareInstallManager;
import com.sh.sdk.shareinstall.callback.ShareInstallCallback;

public class ShareInstallWakeUpActivity extends BaseActivity implements ShareInstallCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.removeActivity(this);
        initShareInstall();
        handleInstallIntent(getIntent(), this);
        finish();
    }

    private void initShareInstall() {
        try {
            // An SDK failure is only logged, so scheme handling and finish still run.
            ShareInstallManager.getInstance().handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareInstallResult(String s) {

    }

    private void handleInstallIntent(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        // A link without data never starts the app, even when its scheme matches.
        if (data == null) {
            return;
        }
        if (context.getString(R.string.share_install_scheme).equals(scheme)) {
            // When the main activity is already running, nothing new is started.
            if (!PageNavigator.isMainActivityRunning()) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
            }
        }
    }
}
