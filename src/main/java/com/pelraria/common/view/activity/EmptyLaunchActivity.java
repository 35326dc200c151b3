/*
 * Passes its launch intent to the shared push-click handler and finishes at once, so it never
 * shows its own screen.
 */
package com.pelraria.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelraria.common.navigation.PushNotifyHelper;

public class EmptyLaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushNotifyHelper.handlePushClick(EmptyLaunchActivity.this, getIntent());
        finish();
    }
}
