/*
 * Shows a centred, non-cancelable confirmation after a successful enlist, listing four dated steps
 * built in code from an EnlistWalkMatchBean. The constructor inflates the layout, finds the views
 * and sizes the window. bind must then be called before showing, since it sets the title, button
 * text, header image and rows, and records the type and reward that onClick later reads. The
 * confirm and close views are the only ways to dismiss it.
 */
package com.pelraria.busniess.walkmatch.view.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

/**
 * Description: 报名成功的弹窗
 */
public class EnlistSuccessDialog extends TrackedDialog implements View.OnClickListener {

    private FragmentActivity mActivity;

    private FrameLayout flTitleBg;
    private TextView tvTitle;
    private LinearLayout llContent;
    private ImageView ivClose;
    private TextView tvConfirm;

    /**
     * Defaults to 1 with reward 0, so before any successful bind the confirm button only
     * dismisses; bind overwrites both only when its inputs pass its guard.
     */
    private int type = 1;
    private int reward;


    public EnlistSuccessDialog(FragmentActivity activity) {
        super(activity, R.style.WeslyDialog);
        mActivity = activity;
        // The content view must be set before initViews, because findViewById searches that
        // content and would return null otherwise.
        setContentView(LayoutInflater.from(mActivity).inflate(R.layout.dialog_walk_match_enlist_success, null));
        initViews();
        initWindow();
        // With both flags false, neither the back key nor a touch outside closes the dialog; the
        // confirm and close handlers in onClick are the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_dia_title);
        flTitleBg = findViewById(R.id.fl_title_bg);
        llContent = findViewById(com.pelraria.business.R.id.ll_content);
        tvConfirm = findViewById(R.id.tv_dia_confirm);
        ivClose = findViewById(R.id.iv_dia_close);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);

    }

    private void initWindow() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Leaves a 46dp margin overall; for example, on a 1080px-wide screen where dpToPx(46)
        // gives 138, the width is 942px.
        lp.width = ScreenUtils.getScreenWidth(mActivity) - DensityUtils.dpToPx(46);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public void bind(String times, EnlistWalkMatchBean enlistWalkMatchBean, int type, int reward) {

        // If times is empty, the bean is null, or type is neither 1 nor 2, nothing changes,
        // including the stored type and reward and any rows from an earlier bind.
        if (!TextUtils.isEmpty(times) && enlistWalkMatchBean != null && (type == 1 || type == 2)) {

            this.type = type;
            this.reward = reward;
            if (type == 1) {
                flTitleBg.setBackgroundResource(R.drawable.bg_walk_match_enlist_success_top);

                // A reward of 50 labels the button 领取奖励50金币; a zero or negative reward falls back
                // to 我知道了.
                if (reward > 0) {
                    tvConfirm.setText("领取奖励" + reward + "金币");
                } else {
                    tvConfirm.setText("我知道了");
                }

                ivClose.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                flTitleBg.setBackgroundResource(R.drawable.bg_walk_match_enlist_8000_success_top);
                tvConfirm.setText("我知道了");
                // Forced to 0 so that onClick never opens openMakeMoneyTab for type 2, whatever
                // reward the caller passed.
                this.reward = 0;
                ivClose.setVisibility(View.GONE);
            }
            tvTitle.setText("成功报名" + times + "期达标赛");
            // Clears the rows from a previous bind; without it, each call would append four more.
            llContent.removeAllViews();

            // Each pass builds one 60dp-high horizontal row of a 20dp icon, a 98dp-wide time label
            // and a description, then fills it by index. Row 0 uses tdy_time_str, rows 1 and 2
            // share tmr_time_str with the 00:00 and 23:59 suffixes, and row 3 uses dat_time_str.
            for (int i = 0; i < 4; i++) {
                LinearLayout llItem = new LinearLayout(mActivity);
                ImageView iconIv = new ImageView(mActivity);
                TextView timeTv = new TextView(mActivity);
                TextView desTv = new TextView(mActivity);

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60));
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
                LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(98), LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams desParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                iconParams.leftMargin = DensityUtils.dpToPx(20);
                timeParams.leftMargin = DensityUtils.dpToPx(8);
                desParams.leftMargin = DensityUtils.dpToPx(13);

                llItem.setLayoutParams(itemParams);
                iconIv.setLayoutParams(iconParams);
                timeTv.setLayoutParams(timeParams);
                desTv.setLayoutParams(desParams);

                llItem.setOrientation(LinearLayout.HORIZONTAL);
                llItem.setGravity(Gravity.CENTER_VERTICAL);
                timeTv.setTextColor(ResourceUtils.getColor(R.color.walk_match_enlist_success_date));
                desTv.setTextColor(ResourceUtils.getColor(R.color.walk_match_enlist_success_des));
                timeTv.setTextSize(13);
                desTv.setTextSize(13);

                if (i == 0) {
                    // Only this first icon depends on type; the other three rows look the same for
                    // both types.
                    if (type == 1) {
                        iconIv.setImageResource(R.drawable.icon_walk_match_enlist_success_tick);
                    } else if (type == 2) {
                        iconIv.setImageResource(R.drawable.icon_walk_match_enlist_8000_success_tick);
                    }
                    timeTv.setText(enlistWalkMatchBean.getTdy_time_str() + "(今天)");
                    desTv.setText("成功报名明日比赛");
                } else if (i == 1) {
                    iconIv.setImageResource(R.drawable.icon_walk_match_enlist_success_person);
                    timeTv.setText(enlistWalkMatchBean.getTmr_time_str() + "(00:00)");
                    desTv.setText("比赛开始，开始记步");
                } else if (i == 2) {
                    iconIv.setImageResource(R.drawable.icon_walk_match_enlist_success_step);
                    timeTv.setText(enlistWalkMatchBean.getTmr_time_str() + "(23:59)");
                    desTv.setText("比赛结束，停止同步步数\n逾期同步的步数无效");
                } else if (i == 3) {
                    iconIv.setImageResource(R.drawable.icon_walk_match_enlist_success_money);
                    timeTv.setText(enlistWalkMatchBean.getDat_time_str() + "(23:59)");
                    desTv.setText("结算收益，派发奖励金");
                }

                llItem.addView(iconIv);
                llItem.addView(timeTv);
                llItem.addView(desTv);

                llContent.addView(llItem);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // TrackMethodHook sees the click before the throttle check, so it is called even for a tap
        // that is then dropped.
        TrackMethodHook.onClick(v);
        // When canClick refuses a rapid tap, the click is dropped and the dialog stays open.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_dia_confirm:

                // Uses the type and reward kept by the last successful bind; only type 1 with a
                // positive reward opens openMakeMoneyTab before the dialog closes.
                if (type == 1 && reward > 0) {
                    PageNavigator.openMakeMoneyTab(getContext());
                }
                break;
            case R.id.iv_dia_close:
                // While the host activity is finishing, a close tap returns without calling
                // dismiss.
                if (mActivity.isFinishing()) {
                    return;
                }
                break;
            default:
                return;
        }
        dismiss();
    }
}
