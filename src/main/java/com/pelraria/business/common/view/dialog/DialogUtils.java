/*
 * Factory helpers that build one of this package's dialog classes, wire its button callbacks and
 * return it without showing it, so the caller must still call show. Each button handler first
 * dismisses the dialog and then forwards to the caller's listener, which may be null. Text confirm
 * dialogs hand back, unchanged, the text given when they were built.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.pelraria.business.R;
import com.pelraria.business.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    private static List<Object> pendingDialogs = new ArrayList<Object>();

    /**
     * Receives the text passed in at build time: onConfirm for the left button, onCancel for the
     * right one.
     */
    public static interface TextConfirmListener {

        public abstract void onConfirm(String text);

        void onCancel(String text);
    }

    /**
     * No setCancelable call here, so the dialog keeps its default cancel behavior; a cancel closes
     * it without reaching the listener.
     */
    public static TwoButtonDialog showConfirm(Context context, String content, String text, final TextConfirmListener listener) {
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        // The left button counts as confirm and the right as cancel; the layout's own button
        // labels are kept.
        dialog.build().setTitle(content).setListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(text);
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(text);
                }
            }
        });
        return dialog;
    }

    /**
     * Same mapping as showConfirm, with caller-given button labels. Back press and outside taps
     * are disabled, so a button press is the way to close it.
     */
    public static TwoButtonDialog showConfirmWithExtras(Context context, String content, String left, String right,
                                    String text, final TextConfirmListener listener) {
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.build()
                .setCancelable(false)
                .setTitle(content)
                .setLeftText(left)
                .setRightText(right)
                .setListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(text);
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(text);
                }
            }
        });
        return dialog;
    }

    /**
     * onExchange is the main button of an ExchangeDialog and onWaitExchange the secondary one.
     */
    public interface ExchangeListener {
        void onExchange();

        void onWaitExchange();
    }

    /**
     * Fills the gold amount and both rates into a non-cancelable ExchangeDialog; title, unit and
     * rate row keep the layout's default visibility.
     */
    public static ExchangeDialog showTwoChoiceDialog(Context context, String gold, String starsRate,String goldRate,
                                                     final ExchangeListener listener) {
        final ExchangeDialog dialog = new ExchangeDialog(context);
        dialog.build().setCancelable(false).setGold(gold).setStarsRate(starsRate)
                .setGoldRate(goldRate).setListener(new ExchangeDialog.ExchangeClickListener() {
            @Override
            public void onExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExchange();
                }
            }

            @Override
            public void onWaitExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onWaitExchange();
                }
            }
        });
        return dialog;
    }

    /**
     * onConfirm follows a button press; onDismiss follows every close, including the one the
     * button causes.
     */
    public interface DismissListener {
        void onConfirm();

        void onDismiss();
    }

    /**
     * The button dismisses before notifying, so a press runs onConfirm and then, through the
     * dismiss listener, onDismiss. The dialog's text fields are left as the layout has them.
     */
    public static OneButtonDialog showOneButton(Context context, final DismissListener listener) {
        final OneButtonDialog dialog = new OneButtonDialog(context);
        dialog.build().setListener(new OneButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Uses ExchangeDialog as a plain prompt: title, gold, unit and rate row are hidden, and only
     * the content and the two button labels are set, from string resources.
     */
    public static ExchangeDialog showUnlockDialog(Context context, final ExchangeListener listener) {
        final ExchangeDialog dialog = new ExchangeDialog(context);
        dialog.build().setCancelable(false).setTitleVisible(false)
                .setContent(ResourceUtils.getString(R.string.can_video_unlock_music))
                .setGoldVisible(false).setUnitVisible(false).setExchangeRateVisible(false)
                .setExchangeText(ResourceUtils.getString(R.string.goto_unlock))
                .setWaitExchangeText(ResourceUtils.getString(R.string.forget_it))
                .setListener(new ExchangeDialog.ExchangeClickListener() {
            @Override
            public void onExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExchange();
                }
            }

            @Override
            public void onWaitExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onWaitExchange();
                }
            }
        });
        return dialog;
    }

    /**
     * Same as showConfirm, except that back press and outside taps do not close the dialog.
     */
    public static TwoButtonDialog showConfirmUncancelable(Context context, String content, String text, final TextConfirmListener listener) {
        final TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.build().setCancelable(false).setTitle(content).setListener(new TwoButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(text);
                }
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(text);
                }
            }
        });
        return dialog;
    }

    /**
     * Same hidden-field setup as showUnlockDialog, with different content and button strings.
     */
    public static ExchangeDialog showExchangeDialog(Context context, final ExchangeListener listener) {
        final ExchangeDialog dialog = new ExchangeDialog(context);
        dialog.build().setCancelable(false).setTitleVisible(false)
                .setContent(ResourceUtils.getString(R.string.exchange_tips))
                .setGoldVisible(false).setUnitVisible(false).setExchangeRateVisible(false)
                .setExchangeText(ResourceUtils.getString(R.string.goto_get))
                .setWaitExchangeText(ResourceUtils.getString(R.string.continue_sleep))
                .setListener(new ExchangeDialog.ExchangeClickListener() {
            @Override
            public void onExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onExchange();
                }
            }

            @Override
            public void onWaitExchange() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onWaitExchange();
                }
            }
        });
        return dialog;
    }

    /**
     * onSuccess fires for a validated captcha and onDismiss for every close.
     */
    public interface CaptchaListener {
        void onSuccess();

        void onDismiss();
    }

    /**
     * build must come before initCaptcha, which fills the layout build inflated. A validated
     * result dismisses the dialog and calls onSuccess, and onDismiss then follows from the dismiss
     * listener.
     */
    public static CaptchaDialog showCaptchaDialog(Context context, final CaptchaListener listener) {
        final CaptchaDialog dialog = new CaptchaDialog(context);
        dialog.build().initCaptcha().setListener(new CaptchaDialog.SuccessListener() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return dialog;
    }
}
