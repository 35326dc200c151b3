/*
 * Handles a tapped push. It reads the JSON in the "st_payload" extra, routes to a page by that
 * JSON's "p" field, and logs and reports the click. It then finishes itself on pause or one second
 * later, whichever comes first. A new intent runs the same handling again and schedules another
 * delayed finish.
 */
package com.pelraria.busniess.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.analytics.report.PushReporter;
import com.pelraria.walkmonkey.R;
import com.xm.xmlog.XmLogManager;

import org.json.JSONObject;

public class PushJumpActivity extends Activity {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by onPause and the delayed runnable so that only the first of them calls finish.
     */
    private boolean finishPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_live_item);
        handleIntent(getIntent());
        finishAfterDelay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any delayed finish still queued, so it cannot run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        finishAfterDelay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (finishPending) {
            finishPending = false;
            finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void handleIntent(Intent intent) {
        String payload = "";
        if (intent != null) {
            String extra = intent.getStringExtra("st_payload");
            // A missing extra makes JSONObject throw, and so does bad JSON. Both are caught, which
            // leaves payload as "" so that PushRouter takes its invalid-JSON path.
            try {
                JSONObject jsonObject = new JSONObject(extra);
                payload = jsonObject.optString("p");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XmLogManager.getInstance().trackEvent("push");
        PushRouter.route(this, payload);
        PushReporter.reportPush(payload, false, "2");
    }

    private void finishAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finishPending) {
                    finishPending = false;
                    finish();
                }
            }
        }, 1000);
    }
}
