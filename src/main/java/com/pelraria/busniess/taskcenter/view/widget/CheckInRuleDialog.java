/*
 * Shows the check-in rules layout in a centred modal dialog whose close icon dismisses it. The
 * window is the screen width minus 46dp wide and as tall as its content, and touches outside do
 * not close it. Both the close click and show are reported to TrackMethodHook before the normal
 * handling runs.
 */
package com.pelraria.busniess.taskcenter.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

public class CheckInRuleDialog extends TrackedDialog{
    private Context context;
    private TextView contentView;

    public CheckInRuleDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        // The content must be set before setupWindow runs, and initViews keeps that order.
        initViews();
    }

    /**
     * 设置窗口
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizing uses the stored Context, so the dialog stays 23dp in from each side.
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(46);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_check_in_rule);
        ImageView closeImageView = (ImageView) findViewById(R.id.checkIn_close_ImageView);
        contentView = (TextView) findViewById(R.id.checkIn_content_TextView);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
            }
        });
        setupWindow();
    }

    @Override
    public void show() {
        // The show is reported before the dialog becomes visible.
        TrackMethodHook.onDialogShow(this);
        super.show();
    }

}
