/*
 * A welcome-bonus dialog that builds its own content and window in the constructor and acts as its
 * own click listener. Showing it reports a show event. Tapping the closed image, when the network
 * is up, asks HomeDialogManager for the bonus; through ClaimCallback it then either reveals the
 * opened view with the amount and updates the stored balance, or closes with a toast if the bonus
 * was already claimed. Tapping the opened view marks the dialog claimed and closes it, and every
 * other close is reported as a manual close by the dismiss override.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.AppGlobals;
import com.pelraria.business.analytics.report.EventReporter;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.busniess.main.manager.HomeDialogManager;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 新用户福利弹窗
 */
public class NewUserDialog extends TrackedDialog implements View.OnClickListener {

    private Context context;
    private SimpleDraweeView unopenImg;
    private RelativeLayout openedLayout;
    private TextView moneyText;

    /**
     * Optional. When set, it is notified after a successful claim, before the balance update.
     */
    private DsBridgeCallback bridgeCallback;

    /**
     * Becomes true only when the opened view is tapped; dismiss reads it to skip the close
     * reports.
     */
    private boolean claimed = false;

    public NewUserDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public void setBridgeCallback(DsBridgeCallback bridgeCallback) {
        this.bridgeCallback = bridgeCallback;
    }

    @Override
    public void dismiss() {
        // Dialog.cancel ends in dismiss, so back presses and outside taps are reported here too.
        // So is the dismiss in onAlreadyClaimed, where claimed is still false.
        super.dismiss();
        if (!claimed) {
            EventReporter.reportEvent("1004", "entry", "", "", "", "click");
            TaskReporter.reportClickWithFlag("关闭-主动", "2d8d8a3abcb8ef98", "", null, false);
        }
    }

    @Override
    public void onClick(View view) {
        TrackMethodHook.onClick(view);
        // A tap is dropped when ClickUtils.canClick returns false, before the network check.
        if (!ClickUtils.canClick()) return;
        switch (view.getId()) {
            case R.id.iv_unopen:
                if (!NetworkUtils.isNetworkAvailable(AppGlobals.getContext())) {
                    ToastHelper.showStringLong("网络异常");
                    return;
                }
                HomeDialogManager.getInstance().fetchNewUserBonus(new ClaimCallback() {
                    @Override
                    public void onClaimed(String bonus) {
                        // The closed image is swapped for the opened layout, which shows the bonus
                        // text and is the only way to close the dialog as claimed.
                        unopenImg.setVisibility(View.GONE);
                        openedLayout.setVisibility(View.VISIBLE);
                        moneyText.setText(bonus);
                        if (bridgeCallback != null) {
                            bridgeCallback.notifyResult();
                        }
                        // The new coin total is the current coins plus the parsed bonus, and cash
                        // is that total divided by 10000 and formatted to two decimals. For
                        // example, 12000 + 3000 = 15000 gives 1.5, formatted as "1.50" and parsed
                        // back to 1.5. Locale.US keeps '.' as the decimal separator so
                        // Double.parseDouble accepts the text.
                        int balance = BalanceManager.getInstance().getCoins() + NumberUtils.parseInt(bonus);
                        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                        double cash = Double.parseDouble(df.format(1.0 * balance / 10000));
                        BalanceManager.getInstance().setBalance(cash, balance);
                        EventDispatcher.getInstance().postEvent(25);
                        EventReporter.reportEvent("1008", "entry", "", "", "", "show");
                        TaskReporter.reportClickWithFlag("开启3000步之旅", "6b60edbb4deac587", "", null, true);
                    }

                    @Override
                    public void onAlreadyClaimed() {
                        dismiss();
                        ToastHelper.showStringLong("您已领取过该福利~");
                    }
                });
                // These reports are sent on every tap that passes the network check, whatever the
                // callback later reports.
                EventReporter.reportEvent("1003", "entry", "", "", "", "click");
                TaskReporter.reportClickWithFlag("领取-主动", "53f2187afb151510", "", null, false);
                break;
            case R.id.rl_opened:
                // Set before dismiss so the override sees it and skips the close reports.
                claimed = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // The show reports run after super.show, so they are sent once the dialog has been shown.
        TrackMethodHook.onDialogShow(this);
        super.show();
        EventReporter.reportEvent("1003", "entry", "", "", "", "show");
        TaskReporter.reportClickWithFlag("领取-主动", "53f2187afb151510", "", null, true);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View layoutView = inflater.inflate(R.layout.dialog_new_user, null);
        setContentView(layoutView);
        unopenImg = (SimpleDraweeView) layoutView.findViewById(R.id.iv_unopen);
        ImageLoader.loadImage(context, unopenImg, R.drawable.new_user_unopen);
        openedLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_opened);
        moneyText = (TextView) layoutView.findViewById(R.id.tv_money);
        unopenImg.setOnClickListener(this);
        openedLayout.setOnClickListener(this);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is centred and spans the full screen width. Outside taps and back presses
        // close it, and both go through the dismiss override.
        lp.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * HomeDialogManager reports back through this interface: onClaimed receives the bonus as text,
     * and onAlreadyClaimed means the bonus was taken before.
     */
    public interface ClaimCallback {
        void onAlreadyClaimed();

        void onClaimed(String bonus);
    }

}
