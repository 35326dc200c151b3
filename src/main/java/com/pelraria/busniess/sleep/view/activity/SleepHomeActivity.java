/*
 * Shows the sleep home screen by inflating a layout that holds a SleepView and passing the
 * activity's pause, resume and destroy callbacks on to that view, so its own lifecycle hooks run
 * in step with the screen.
 */
package com.pelraria.busniess.sleep.view.activity;

import android.os.Bundle;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.sleep.view.widget.SleepView;
import com.pelraria.walkmonkey.R;

/**
 * 睡眠码头-首页
 */
public class SleepHomeActivity extends BaseActivity {
    private SleepView sleepView;

    @Override
    protected boolean shouldWrapContent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sleep_home_activity);
        sleepView = findViewById(R.id.sleep_home_SleepView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(); sleepView is only assigned in onCreate, so this relies on
        // onCreate having completed.
        sleepView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sleepView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sleepView.onResume();
    }
}
