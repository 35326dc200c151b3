/*
 * Full-screen reward dialog that cannot be cancelled. It shows a reward tip, the user's total gold
 * with its money value, and a material rendered into adView. It implements RewardDialogView so
 * RewardDialogHelper can configure it through setListener, bindData and setCloseable before
 * showWithMaterial shows it. The layout is taken from getLayoutId during construction, which lets
 * subclasses swap it. Closing dismisses first and then notifies the listener.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.CountCloseView2;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.a_2;
import com.fenvenex.shadow.mediation.source.b;

import java.text.DecimalFormat;
import java.util.Locale;

public class RewardDialog extends TrackedDialog implements RewardDialogView {

    private b material;
    private RewardListener listener;
    /**
     * Assigned in init before initViews, which inflates with it. bindRewardTip and showGoldInfo
     * also read resources from it.
     */
    private Context context;

    private ViewGroup rootView;
    private CountCloseView2 closeView;
    protected a_2 adView;
    private TextView rewardTipView;
    private TextView totalGoldsView;
    /**
     * Kept by bindData for getCloseDelay; it is null until bindData runs.
     */
    private RewardInfo rewardInfo;
    private boolean firstFocus = true;

    public RewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }


    /**
     * Chooses the tip in priority order. A non-empty rewardTip wins. Next comes the combined
     * gold-and-dogfood string when both counts are positive, then dogfood alone, then gold alone.
     * Example: an empty rewardTip with goldCount 100 and dogfoodCount 0 gives gold_reward_tip
     * formatted with 100.
     */
    private void bindRewardTip(RewardInfo rewardInfo) {
        String rewardTip = "";
        Resources resources = context.getResources();

        if (!TextUtils.isEmpty(rewardInfo.rewardTip)) {
            rewardTip = rewardInfo.rewardTip;
        } else if (rewardInfo.goldCount > 0 && rewardInfo.dogfoodCount > 0) {
            rewardTip = resources.getString(R.string.gold_and_dogfood_reward_tip, Integer.valueOf(rewardInfo.goldCount), Integer.valueOf(rewardInfo.dogfoodCount));
        } else if (rewardInfo.dogfoodCount > 0) {
            rewardTip = resources.getString(R.string.dogfood_reward_tip, Integer.valueOf(rewardInfo.dogfoodCount));
        } else if (rewardInfo.goldCount > 0) {
            rewardTip = resources.getString(R.string.gold_reward_tip, Integer.valueOf(rewardInfo.goldCount));
        } else {
            // With nothing to show, the view becomes INVISIBLE, keeping its space in the layout,
            // and the empty tip is still set below.
            rewardTipView.setVisibility(View.INVISIBLE);
        }
        rewardTipView.setText(rewardTip);
    }

    /**
     * Hides the line when totalGolds is zero or less, or when totalMoney is under 0.01; 500 golds
     * worth 0.004 show nothing. Otherwise it builds one spannable: the label, the gold icon, a
     * space, the grouped count in white, and the money text in 0xffffce26.
     */
    private void showGoldInfo(int totalGolds, double totalMoney) {
        if (totalGolds <= 0 || totalMoney < 0.01) {
            totalGoldsView.setVisibility(View.GONE);
        } else {
            Resources resources = context.getResources();
            SpannableStringBuilder span = new SpannableStringBuilder("我的金币: ");
            Drawable d = resources.getDrawable(R.drawable.gold);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // Each start offset is captured before its append, so each span covers exactly the
            // text added next. Here the three characters "img" are covered by a span built from
            // the drawable, with bounds set to its intrinsic size.
            int beforeImg = span.length();
            span.append("img");
            android.shadow.branch.widgets.a imgSpan = new android.shadow.branch.widgets.a(d);
            span.setSpan(imgSpan, beforeImg, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(" ");
            // With a comma-grouping default locale, 12345 becomes 12,345; the separator follows
            // the device locale.
            DecimalFormat df = new DecimalFormat("#,###");
            String totalGoldsStr = df.format(totalGolds);
            int beforeGold = span.length();
            int color = resources.getColor(com.pelraria.business.R.color.white);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            span.append(totalGoldsStr);
            span.setSpan(colorSpan, beforeGold, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA fixes the decimal point, so 3.456 becomes ≈3.46元 whatever the device
            // locale.
            String totalMoneyStr = String.format(Locale.CHINA, "≈%.2f元", totalMoney);
            int beforeMoney = span.length();
            ForegroundColorSpan moneyColorSpan = new ForegroundColorSpan(0xffffce26);
            span.append(totalMoneyStr);
            span.setSpan(moneyColorSpan, beforeMoney, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            totalGoldsView.setText(span);
        }
    }

    /**
     * context is set before initViews because inflation uses it. The window is configured only
     * after setContentView has run.
     */
    private void init(Context context) {
        this.context = context;
        initViews();
        configureWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews() {
        // getLayoutId is called from the constructor, so an override runs before the subclass's
        // own fields are initialised. It must return a constant.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);

        rootView = view.findViewById(com.kwad.sdk.R.id.root);
        rewardTipView = view.findViewById(R.id.reward_tip);
        totalGoldsView = view.findViewById(R.id.total_golds_tip);
        closeView = view.findViewById(R.id.close);
        // Dismisses before calling onClose, so the listener runs after dismiss() has already been
        // called.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        adView = (a_2) view.findViewById(R.id.adv_material_view);
    }

    protected int getLayoutId() {
        return R.layout.dialog_reward_fullscreen;
    }


    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmlp);
    }

    /**
     * Maps rewardLevel 1, 2 and 3 to 11, 21 and 31, and any other level to 1. bindData must have
     * run first, because rewardInfo is dereferenced.
     */
    private int getCloseDelay() {
        int closeDelay = 0;
        switch (rewardInfo.rewardLevel) {
            case 1:
                closeDelay = 10;
                break;
            case 2:
                closeDelay = 20;
                break;
            case 3:
                closeDelay = 30;
                break;
        }
        return closeDelay + 1;
    }

    @Override
    public void setRewardStyle(int rewardStyle) {
    }

    @Override
    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
        bindRewardTip(rewardInfo);
        showGoldInfo(rewardInfo.totalGoldCount, rewardInfo.totalMoney);
    }

    /**
     * Stores the material and, when it is present, hands it adView and a config, then shows the
     * dialog. With null it only shows.
     */
    @Override
    public void showWithMaterial(b material) {
        this.material = material;
        if (this.material != null) {
            com.fenvenex.shadow.mediation.display.c config = new com.fenvenex.shadow.mediation.display.c();
            config.a = getContext();
            config.b = new int[]{1};
            this.material.a(adView, config, new com.fenvenex.shadow.mediation.a.e() {

            });
        }
        show();
    }

    @Override
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        closeView.a(3);
        trackShow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        trackDismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
    }

    private boolean closeable = true;

    private void trackExposure(boolean trackShow) {
        if (!closeable) {
            return;
        }
        String countdown = String.valueOf(getCloseDelay());
        int rewardType = rewardInfo.type;
    }

    private void trackShow() {
        trackExposure(true);
    }

    private void trackDismiss() {
        trackExposure(false);
    }
}
