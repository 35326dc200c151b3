/*
 * Base activity that adds slide transitions, a fixed font scale, status bar setup and
 * activity-stack tracking on top of the inherited swipe-back behaviour. On create it styles the
 * status bar before the superclass runs, records itself as the current activity and registers with
 * ActivityStack. On destroy it unregisters. Callers can set a one-shot permission callback, which
 * is handed to PermissionRequester when the system reports a permission result and is then
 * cleared.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.pelraria.business.R;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.app.eventbus.ActivityStack;
import com.pelraria.lib.common.utils.StatusBarUtil;

/**
 * activity的基类
 */
public class BaseActivity extends SwipeBackBySystemActivity {

    /**
     * Held only until the next permission result. It is cleared after use, so each request needs a
     * fresh callback.
     */
    private PermissionCallback permissionCallback;
    protected Activity currentActivity;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isFinishingOrDestroyed() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the closing activity slides out to the right while the
        // previous one slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            float fontScale = res.getConfiguration().fontScale;
            // Any font scale other than 1.0 (for example 1.3) is reset: setToDefaults puts
            // fontScale back to 1, so text ignores the system font-size setting. This updates the
            // shared Resources object on every call where the scale differs.
            if (fontScale != 1.0f) {
                Configuration config = new Configuration();
                config.setToDefaults();
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the adjustment threw, and returns the resources unchanged.
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate runs. Subclasses opt out by overriding
        // shouldSetStatusBar to return false.
        if (shouldSetStatusBar()) {
            StatusBarUtil.setStatusBar(this, true);
        }
        super.onCreate(savedInstanceState);
        currentActivity = this;
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // Only the grant results are passed on; requestCode and permissions are not used to
            // match the result to a request.
            PermissionRequester.getInstance().onRequestResult(grantResults, permissionCallback);
            permissionCallback = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The mirror of finish: the new activity enters from the right and the current one leaves
        // to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
