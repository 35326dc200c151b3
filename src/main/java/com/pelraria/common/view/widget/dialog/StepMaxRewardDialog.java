/*
 * Shows a centered, non-cancelable dialog telling the user that today's step exchange has hit its
 * limit and a video is needed to go on. The constructor inflates the layout, binds views, attaches
 * this object as listener for close, confirm and cancel, and sizes the window. Callers then fill
 * the text with setMaxStepTip and showTotalReward and set a Listener. A click passes the
 * ClickUtils throttle, calls onConfirm or onCancel when a listener exists, and then dismisses.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.DrawableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class StepMaxRewardDialog extends TrackedDialog implements View.OnClickListener {

    private TextView maxStepTip;
    private ImageView closeImage;
    private TextView confirmText;
    private TextView cancelText;
    private TextView totalGoldsTip;

    private Context context;

    private Listener listener;

    public StepMaxRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void bindViews() {
        maxStepTip = findViewById(R.id.tv_max_step_tip);
        closeImage = findViewById(R.id.img_close);
        confirmText = findViewById(R.id.tv_confirm);
        cancelText = findViewById(R.id.tv_cancel);
        totalGoldsTip = findViewById(R.id.total_golds_tip);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_step_max_reward, null));
        bindViews();
        setClickListeners();
        configureWindow();
        //配置 dialog 是否可以取消
        setCancelable(false);
        //配置 dialog 在屏幕之外的部分是否可以点击关闭
        setCanceledOnTouchOutside(false);
    }

    private void setClickListeners() {
        closeImage.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window spans the screen width less 42dp and is centered, so about 21dp is left on
        // each side. For example, a 1080px screen at density 3 gives 1080 − 126 = 954px.
        attributes.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dpToPx(42);
        // Height wraps the content, so it grows with the text.
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    public void setMaxStepTip(int currentStep) {
        // A zero or negative step keeps the text from the layout; for example, 10000 gives
        // "当天累计兑换超过10000步，需要看视频才能继续兑换".
        if (currentStep > 0) {
            maxStepTip.setText("当天累计兑换超过" + currentStep + "步，需要看视频才能继续兑换");
        }
    }

    public void showTotalReward(int totalGolds, double totalMoney) {
        // Shown only when golds are at least 1 and money is at least 0.01; otherwise the tip view
        // is hidden. For example, 12345 and 1.234 give "我的金币: " + icon + " 12,345≈1.23元".
        if (totalGolds > 0 && !(totalMoney < 0.01)) {
            Resources resources = context.getResources();
            SpannableStringBuilder spannable = new SpannableStringBuilder("我的金币: ");
            Drawable gold = resources.getDrawable(R.drawable.gold);
            // A Drawable draws within its bounds, so it is given its intrinsic size before it goes
            // to the span.
            gold.setBounds(0, 0, gold.getIntrinsicWidth(), gold.getIntrinsicHeight());
            // Each run records its start before appending, so its span covers exactly that run.
            int start = spannable.length();
            // 占位文本由金币图标替换显示
            spannable.append("img");
            // The three-character placeholder is drawn as the gold icon by DrawableSpan.
            spannable.setSpan(new DrawableSpan(gold),
                    start,
                    spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            spannable.append(" ");

            // The "#,###" pattern groups thousands, so 1234567 becomes "1,234,567".
            DecimalFormat formatter = new DecimalFormat("#,###");
            String goldsFormat = formatter.format(totalGolds);
            start = spannable.length();
            ForegroundColorSpan goldSpan = new ForegroundColorSpan(resources.getColor(R.color.reward_dialog_total_tip_gold_color));
            spannable.append(goldsFormat);
            spannable.setSpan(goldSpan, start, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA keeps a dot as the decimal mark; two decimal places turn 3.456 into
            // "≈3.46元".
            String moneyFormat = String.format( Locale.CHINA, "≈%.2f元", totalMoney);
            start = spannable.length();
            ForegroundColorSpan moneySpan = new ForegroundColorSpan(resources.getColor(R.color.reward_dialog_total_tip_money_color));
            spannable.append(moneyFormat);
            spannable.setSpan(moneySpan, start, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            totalGoldsTip.setText(spannable);
        } else {
            totalGoldsTip.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            // Close and cancel both call onCancel. With no listener the switch still breaks, so
            // the dialog dismisses anyway.
            case R.id.img_close:
                if (null == listener) {
                    break;
                }
                listener.onCancel();
                break;
            case R.id.tv_confirm:
                if (null == listener) {
                    break;
                }
                listener.onConfirm();
                break;
            case R.id.tv_cancel:
                if (null == listener) {
                    break;
                }
                listener.onCancel();
                break;
            default:
                // Other view ids return without dismissing.
                return;
        }
        dismiss();
    }

    public interface Listener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
    }
}
