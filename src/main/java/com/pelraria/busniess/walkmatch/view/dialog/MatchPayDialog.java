/*
 * Shows a full-width bottom sheet that asks the user to pay for a period. It is configured through
 * chained setters whose values are read only when show runs. show fills the title from period,
 * decides canPay from balance and labels the button. A tap on the button then either calls the
 * confirm listener or opens openMakeMoneyTab, and both the button and the close icon dismiss the
 * sheet.
 */
package com.pelraria.busniess.walkmatch.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

/**
 * Description: 报名支付弹窗
 */
public class MatchPayDialog extends TrackedDialog implements View.OnClickListener {

    private Context context;

    private TextView payButton;
    private TextView titleView;

    private String period;

    private int balance;

    /**
     * Set only inside show, so onClick acts on the balance as it was at the last show, not on a
     * later setBalance.
     */
    private boolean canPay;

    private OnPayConfirmListener listener;

    public MatchPayDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        initViews();
    }

    private void initWindow() {
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        // Outside touches are ignored, but setCancelable is never called in this class, so the
        // back key still cancels the dialog by default without any listener call.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_match_pay);
        payButton = findViewById(R.id.match_pay_button_TextView);
        ImageView closeImageView = findViewById(R.id.match_pay_close_ImageView);
        titleView = findViewById(R.id.match_pay_title_TextView);

        payButton.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        initWindow();
    }

    /**
     * Call setBalance and setPeriod before show; a period left unset prints as null期 in the title.
     */
    public MatchPayDialog setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public MatchPayDialog setListener(OnPayConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public MatchPayDialog setPeriod(String period) {
        this.period = period;
        return this;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        switch (v.getId()) {
            case R.id.match_pay_close_ImageView:
                break;
            case R.id.match_pay_button_TextView:
                // With canPay true but no listener set, the tap just dismisses without paying.
                if (canPay) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    PageNavigator.openMakeMoneyTab(getContext());
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        titleView.setText(String.format(getContext().getString(R.string.man), period + "期"));
        // 余额达到 1000 才能直接支付，否则引导去赚金币
        canPay = balance >= 1000;
        payButton.setText(canPay ? "立即支付" : "余额不足 去赚金币");
    }

    public interface OnPayConfirmListener {
        void onConfirm();
    }
}
