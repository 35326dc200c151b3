/*
 * Account security menu with two rows: account cancellation opens a web page at
 * UrlConstants.sleepWebUrl, and account appeal opens AccountAppealActivity. Each click goes
 * through the tracker hook and then the ClickUtils throttle before it is routed. Each handled row
 * passes its own event code to reportClick after its screen has been started.
 */
package com.pelraria.busniess.mine.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout appealRow;
    private RelativeLayout cancellationRow;
    private TitleBar titleBar;

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.titleBar);
        this.titleBar.setTitelText(getString(R.string.account_security));
        this.titleBar.setBottomDividerVisible(false);
        this.titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
            @Override
            public void onClick() {
                AccountSecurityActivity.this.finish();
            }
        });
        this.cancellationRow = (RelativeLayout) findViewById(R.id.rl_account_cancellation);
        this.appealRow = (RelativeLayout) findViewById(R.id.rl_account_appeal);
        this.cancellationRow.setOnClickListener(this);
        this.appealRow.setOnClickListener(this);
    }

    private void reportClick(String str, String str2) {
    }

    @Override
    public void onClick(View view) {
        String str;
        // Tracked for every click, even when the throttle then blocks it.
        TrackMethodHook.onClick(view);
        if (ClickUtils.canClick()) {
            int id = view.getId();
            // Any other view id returns early, so reportClick runs only after one of the two rows
            // has started its screen.
            if (id != R.id.rl_account_appeal) {
                if (id == R.id.rl_account_cancellation) {
                    PageNavigator.startH5ActivityWithUrl(this, UrlConstants.sleepWebUrl);
                    str = "1034004";
                } else {
                    return;
                }
            } else {
                ActivityUtils.startActivity(this, AccountAppealActivity.class);
                str = "1034005";
            }
            reportClick(str, "click");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_account_security);
        initViews();
    }
}
