/*
 * Launch screen that shows a splash view, starts startup work through SplashGate and then opens
 * MainActivity, forwarding a tag and URL from its own launch intent. If MainActivity is already
 * running, it finishes at once without building the splash, which is why every splash call in the
 * lifecycle methods checks for null. Leaving for the main page goes through goToMain. That is
 * reached from the interface callback a() or from jumpIfNotYet, which uses the jumped flag to open
 * the main page at most once.
 */
package com.pelraria.busniess.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.welcome.startup.SplashGate;
import com.pelraria.common.navigation.PageNavigator;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.walkmonkey.R;
import com.xm.xmcommon.b_2;

/**
 * 欢迎页/开屏页
 */
public class WelcomeActivity extends BaseActivity implements android.shadow.branch.splash.a.a_2 {

    private JumpRunnable jumpTask;
    private boolean jumped;
    private android.shadow.branch.splash.a splashHelper;

    /** 将 Intent extra 转发到主页 */
    private void putLaunchExtras(Intent mainIntent) {
        Intent curIntent = getIntent();
        if (curIntent != null) {
            // A missing tag reads as 0, so the extras are forwarded only for a positive tag; the
            // URL is copied with it even when it is null.
            int tag = curIntent.getIntExtra("intent_tag", 0);
            String url = curIntent.getStringExtra("intent_url");
            if (tag > 0) {
                mainIntent.putExtra("intent_tag", tag);
                mainIntent.putExtra("intent_url", url);
            }
        }
    }

    private void showSplash() {
        splashHelper = new android.shadow.branch.splash.a(this, this, 0);
        View rootView = splashHelper.a();
        rootView.setFitsSystemWindows(true);
        setContentView(rootView);

        splashHelper.b();

        // Start startup tasks
        SplashGate.startSplash(this);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        putLaunchExtras(intent);
        startActivity(intent);
        // finish comes before overridePendingTransition so the fade-in and fade-out animations
        // apply to leaving this screen for MainActivity.
        finish();
        overridePendingTransition(R.anim.anim_splash_alpha_in, R.anim.anim_splash_alpha_out);
    }

    private void jumpIfNotYet() {
        if (!jumped && !isFinishingOrDestroyed()) {
            jumped = true;
            goToMain();
        }
    }

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }

    protected boolean needPageStatistics() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here, before showSplash, leaves splashHelper null for this instance.
        if (PageNavigator.isMainActivityRunning()) {
            finish();
            return;
        }

        b_2.a().a(savedInstanceState);
        showSplash();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHelper != null) {
            splashHelper.d();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHelper != null) {
            splashHelper.c();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHelper != null) {
            splashHelper.e();
        }
        // If a jump task is set, it is removed from the main handler so it cannot call back into a
        // destroyed activity.
        if (jumpTask != null) {
            MainHandler.getInstance().removeCallbacks(jumpTask);
            jumpTask = null;
        }
    }

    @Override
    public void a() {
        // Unlike jumpIfNotYet, this path neither checks nor sets jumped.
        if (isFinishingOrDestroyed()) {
            return;
        }
        goToMain();
    }

    class JumpRunnable implements Runnable {
        WelcomeActivity activity;

        @Override
        public void run() {
            activity.jumpIfNotYet();
        }
    }
}
