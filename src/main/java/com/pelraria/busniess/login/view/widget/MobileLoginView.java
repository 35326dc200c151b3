/*
 * Phone-number login panel that starts hidden inside a host activity. A number of 11 or more
 * characters enables the send-code button. That button checks the account state, may ask about an
 * existing binding, and then calls BindPresenter.requestLogin in "login" or "bind" mode. Typing a
 * 4-character code submits the login automatically. BindPresenter reports back through the
 * LoginFlow.Listener methods: onSuccess2 starts a 60-second resend countdown, onRegister handles
 * result codes "20" (captcha) and "96" (retry dialog), and onFailure hands off through
 * MobileLoginListener. bindMode, openId, captchaPassed, captchaToken and loginType carry state
 * from the send-code step to the login request.
 */
package com.pelraria.busniess.login.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.DialogUtils;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.login.LoginFlow;
import com.pelraria.busniess.login.bind.BindPresenter;
import com.pelraria.busniess.login.request.PhoneLoginRequest;
import com.pelraria.busniess.login.session.AccountChecker;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

public class MobileLoginView extends LinearLayout implements View.OnClickListener, LoginFlow.Listener {

    private TextView smsButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView loginButton;
    private LoadingDialog loadingDialog;
    private Activity activity;
    private RelativeLayout captchaContainer;
    private GradientDrawable disabledButtonBg;
    private GradientDrawable enabledButtonBg;
    private GradientDrawable enabledSmsBg;
    private GradientDrawable disabledSmsBg;
    /**
     * Assigned by onSuccess2 and cleared by cancelCountDown.
     */
    private SmsCountDownTimer countDown;
    /**
     * phoneValid is true while the phone field holds at least 11 characters. codeValid is true
     * only while the code field holds exactly 4. The text watchers are the only code that sets
     * them.
     */
    private boolean phoneValid;
    private boolean codeValid;
    private BindPresenter loginPresenter;
    private SmCaptchaWebView captchaView;
    /**
     * captchaPassed and captchaToken are set by the captcha listener and reset when onRegister
     * reloads the captcha. captchaToken stays null until a captcha succeeds, and that null is
     * passed on the no-captcha login path.
     */
    private boolean captchaPassed;
    private String captchaToken;
    private boolean pendingFlag;
    /**
     * Sent with every non-bind phone login. The retry in the "96" dialog switches it to "1", and
     * nothing switches it back.
     */
    private String loginType = "0";
    /**
     * Selects the loading text in showLoading: typeLoginUrl shows the login text, anything else
     * shows empty text.
     */
    private final int typeSimple=1,typeLoginUrl=2;
    private MobileLoginListener listener;
    /**
     * bindMode makes onLoginClick send a bind request. It is set by the choices in checkWeixinBind
     * and checkPhoneBound and keeps its value until the next such choice. openId is stored only
     * when checkPhoneBound finds an account.
     */
    private boolean bindMode;
    private String openId;

    public MobileLoginView(Context context) {
        super(context);
        initView(context);
    }

    public MobileLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobileLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Used for guest accounts. Continue switches to bind mode and requests a "bind". Switching
     * account clears bind mode and requests a plain "login". Cancel only hides the loading dialog
     * that onSendCodeClick showed.
     */
    private void checkWeixinBind(Activity activity, final String phone) {
        new AccountChecker().checkAccount(activity, phone, 1, new AccountChecker.RegistrationCallback() {
            @Override
            public void onContinue() {
                bindMode =true;
                requestBind();
            }

            @Override
            public void onSwitchAccount() {
                bindMode =false;
                loginPresenter.requestLogin(phone, "login");
            }

            @Override
            public void onCancel() {
                hideLoading();
            }


            private void requestBind() {
                loginPresenter.requestLogin(phone, "bind");
            }
        });
    }

    private void initView(Context context) {
        // The cast requires the view to be created with an Activity context; any other Context
        // throws ClassCastException. The order matters: inflate fills the layout before bindViews
        // looks up views, and setupBackgrounds needs those views and creates the presenter before
        // any listener can fire.
        activity = (Activity) context;
        inflate(context, R.layout.view_mobile_login, this);
        bindViews();
        setupBackgrounds();
        bindListeners();
        setVisibility(View.GONE);
    }

    /**
     * Used when isSinglePlatformOther(1) holds. With no phone account, a plain login is requested
     * at once. When an account is found, a dialog asks whether to log in directly or to bind.
     */
    private void checkPhoneBound(final String phone) {
        new PhoneLoginRequest().checkUnion(1, phone, new PhoneLoginRequest.UnionCheckCallback() {
            @Override
            public void onNoPhoneAccount() {
                loginPresenter.requestLogin(phone, "login");
            }

            @Override
            public void onPhoneAccountFound(final String openId) {
                // No dialog is shown on a finishing or destroyed activity.
                if (isActivityGone()) {
                    return;
                }
                DialogUtils.showConfirmWithExtras(activity, "系统检测到您上一次的登录方式为微信登录，是否需要进行绑定",
                        "直接登录", "立即绑定", "", new DialogUtils.TextConfirmListener() {
                            @Override
                            public void onConfirm(String extras) {
                                // onConfirm goes ahead with a plain login and clears bind mode.
                                bindMode =false;
                                loginPresenter.requestLogin(phone, "login");
                            }

                            @Override
                            public void onCancel(String extras) {
                                // onCancel keeps the openId returned by the check, so onLoginClick
                                // binds to that account instead of falling back to the user token.
                                bindMode =true;
                                MobileLoginView.this.openId =openId;
                                loginPresenter.requestLogin(phone, "bind");//微信绑定
                            }
                        }
                ).show();
            }
        });
    }

    private void bindViews() {
        smsButton = findViewById(R.id.tv_get_smscode);
        phoneInput = findViewById(R.id.et_mobile);
        codeInput = findViewById(R.id.et_sms_code);
        loginButton = findViewById(R.id.tv_login);
        captchaContainer = findViewById(R.id.rl_captcha);
    }


    private void setupCaptcha() {
        // Sizes the captcha with a 300:210 aspect ratio. For example, if the screen is 1080 px
        // wide and dpToPx(60) gives 180, the width is 900 and the height is 900 / 300 * 210 = 630.
        int margin = DensityUtils.dpToPx(60);
        int width = ScreenUtils.getScreenWidth(activity) - margin;
        int height = (int) (width / 300D * 210);
        captchaView = new SmCaptchaWebView(activity);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
        captchaView.setLayoutParams(param);


        // Overlay of the same size as the captcha, hidden until onError shows it. Tapping it hides
        // it and reloads the captcha.
        final TextView tipView = new TextView(activity);
        tipView.setText(activity.getString(R.string.tt_will_play));
        tipView.setWidth(width);
        tipView.setHeight(height);
        tipView.setTextSize(15f);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(activity.getResources().getColor(R.color.login_text_bg_shumei));
        tipView.setTextColor(activity.getResources().getColor(R.color.login_text_color_shumei));
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                tipView.setVisibility(GONE);
                captchaView.reloadCaptcha();
            }
        });

        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                tipView.setVisibility(GONE);
                captchaView.reloadCaptcha();
            }
        });

        SmCaptchaWebView.ResultListener listener = new SmCaptchaWebView.ResultListener() {
            @Override
            public void onError(int code) {
                tipView.setVisibility(VISIBLE);
            }

            @Override
            public void onReady() {
                if (tipView.getVisibility() == VISIBLE){
                    tipView.setVisibility(GONE);
                }
            }

            @Override
            public void onSuccess(CharSequence token, boolean result) {
                // Each result overwrites captchaPassed, so a failure after a success clears the
                // pass. The token is stored only on a successful result with a non-empty token.
                captchaPassed = result;
                if (result && !TextUtils.isEmpty(token)) {
                    captchaToken = token.toString();
                }
            }

        };

        // Organization comes from a string resource, the app id is the package name, and the
        // device id comes from SmAntiFraud.
        SmCaptchaWebView.SmOption option = new SmCaptchaWebView.SmOption();
        option.setOrganization(activity.getString(R.string.show_in_main_page));
        option.setAppId(activity.getPackageName());
        option.setDeviceId(SmAntiFraud.getDeviceId());
        captchaView.initWithOption(option, listener);

        // Clearing first leaves only this captcha and its tip in the container. The tip is added
        // second, so it draws above the captcha.
        captchaContainer.removeAllViews();
        captchaContainer.addView(captchaView);
        captchaContainer.addView(tipView);
    }

    private void setupBackgrounds() {
        // The SMS button uses a 25 dp radius and the login button uses the shared dimension. Each
        // gets an enabled and a disabled drawable, and both buttons start with the disabled look.
        int smsRadius = DensityUtils.dpToPx(25);
        int btnRadius = (int) getResources().getDimension(R.dimen.login_btn_radius);
        enabledButtonBg = DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_can_use), btnRadius);
        enabledSmsBg = DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_can_use), smsRadius);
        disabledButtonBg = DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_cannot_use), btnRadius);
        disabledSmsBg = DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_cannot_use), smsRadius);
        // The presenter gets this view as its LoginFlow.Listener, so all login results come back
        // to the callbacks below.
        loginPresenter = new BindPresenter(activity, this);
        loginButton.setBackgroundDrawable(disabledButtonBg);
        smsButton.setBackgroundDrawable(disabledSmsBg);
    }

    private void bindListeners() {
        smsButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }

                boolean flag = false;
                // Backgrounds change only when validity changes. Typing the 11th character enables
                // the SMS button once, further characters change nothing, and deleting back to 10
                // disables it again.
                if (s.length() >= 11) {
                    flag = true;
                    if (!phoneValid) {
                        smsButton.setBackgroundDrawable(enabledSmsBg);
                        smsButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
                    }
                } else if (phoneValid){
                    smsButton.setBackgroundDrawable(disabledSmsBg);
                    smsButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
                }
                // phoneValid is updated last because the branches above compare the new length
                // against its previous value.
                phoneValid = flag;
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Exactly 4 characters counts as valid, so a 5th makes the code invalid again.
                // With a valid phone, each time the code reaches 4 characters, login is submitted
                // at once, including after deleting a character and retyping it.
                if (s.length() == 4) {
                    codeValid = true;
                    if (phoneValid) {
                        loginButton.setBackgroundDrawable(enabledButtonBg);
                        loginButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
                        onLoginClick();
                    }
                } else {
                    codeValid = false;
                }
            }
        });
    }

    private void onSendCodeClick() {
        // Does nothing until the phone is valid. Loading is shown with empty text before the
        // branch, so every path below must hide it later through a callback.
        if (!phoneValid) {
            return;
        }

        showLoading(typeSimple);
        final String phone = phoneInput.getText().toString();
        AccountManager accountManager = AccountManager.getInstance(activity);
        if (accountManager.isGuest()) {
            // Guests go through checkWeixinBind, accounts matching isSinglePlatformOther(1)
            // through checkPhoneBound, and all others request a plain login at once.
            checkWeixinBind(activity, phone);
        } else if (accountManager.isSinglePlatformOther(1)) {
            checkPhoneBound(phone);
        } else {
            loginPresenter.requestLogin(phone, "login");
        }
    }

    private void onLoginClick() {
        boolean b = pendingFlag;

        // The toast messages are shown for whichever check fails first, phone before code.
        if (!phoneValid) {
            ToastHelper.showResStringLong(R.string.player_config_info);
            return;
        }
        if (!codeValid) {
            ToastHelper.showResStringLong(R.string.please_enter_the_correct_phone_number);
            return;
        }

        ScreenUtils.hideKeyboard(activity);
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (bindMode){
            // With no openId from checkPhoneBound, bind mode falls back to the stored user token.
            if (TextUtils.isEmpty(openId)){
                openId= CommonParams.getUserToken();
            }
            loginPresenter.requestPhoneLogin(openId,phone,code,1);
        }else if (captchaContainer.getVisibility() == View.VISIBLE) {
            if (captchaPassed) {
                loginPresenter.requestPhoneLogin(phone, code, captchaToken, loginType);
                return;
            } else {
                ToastHelper.showResStringLong(R.string.captcha_error);
                return;
            }
        } else {
            // captchaToken may still be null here, because no captcha has been passed on this
            // path.
            loginPresenter.requestPhoneLogin(phone, code, captchaToken, loginType);
        }
        // Reached only by the bind path and the no-captcha path.
        showLoading(typeLoginUrl);
    }

    private boolean isActivityGone() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }


    @Override
    public void onSuccess2() {
        // Sent after a code request succeeds. The SMS button is disabled with a white background,
        // and a 60000 ms countdown ticking every 1000 ms starts; only SmsCountDownTimer.onFinish
        // enables the button again.
        hideLoading();
        int radius = DensityUtils.dpToPx(25);
        smsButton.setBackgroundDrawable(DrawableUtil.createRoundDrawable(
                getResources().getColor(com.pelraria.business.R.color.white), radius));
        smsButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
        smsButton.setEnabled(false);
        countDown = new SmsCountDownTimer(1000 * 60, 1000);
        countDown.start();
    }

    public void showLoading(int type) {
        if (isActivityGone()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = ToastDialogFactory.createDialog(activity);
        }
        // The dialog is reused, so the other types must clear the text a login request set earlier.
        if (type==typeLoginUrl){
            loadingDialog.setText(activity.getString(R.string.login_loading));
        } else {
            loadingDialog.setText("");
        }

        loadingDialog.show();
    }

    @Override
    public void onLogin(String code, String msg) {
        // Hides loading and shows the server message when there is one.
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showStringLong(msg);
        }
    }

    @Override
    public void onRegister(String code, String msg) {
        hideLoading();
        // "20" notifies the listener and then shows a captcha. The captcha is built on first use;
        // later rounds reset captchaPassed and captchaToken before reloading, so a pass from an
        // earlier round is not reused.
        if ("20".equals(code)) {
            if (listener!=null){
                listener.onLoginCancel();
            }
            if (captchaView == null) {
                setupCaptcha();
            } else {
                captchaPassed = false;
                captchaToken = null;
                captchaView.reloadCaptcha();
            }
            captchaContainer.setVisibility(VISIBLE);
        } else if ("96".equals(code)) {
            // onConfirm does nothing. onCancel switches loginType to "1" and resubmits with the
            // phone and code still in the fields.
            DialogUtils.showConfirmUncancelable(activity, msg, "",
                    new DialogUtils.TextConfirmListener() {
                        @Override
                        public void onConfirm(String extras) {

                        }

                        @Override
                        public void onCancel(String extras) {
                            loginType = "1";
                            onLoginClick();
                        }
                    }).show();
            // Returns before the code field is cleared, so the retry in onCancel (right button) can still
            // read the entered code.
            return;
        } else if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showStringLong(msg);
        }
        // Clearing the field makes the watcher set codeValid to false, so the user must enter a
        // new 4-character code, which submits again automatically.
        codeInput.setText("");
    }

    public void cancelCountDown() {
        // The null check makes repeat calls, or calls before any countdown has started, do
        // nothing.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    public void hideLoading() {
        if (isActivityGone()) {
            return;
        }
        // Skipped once the activity is finishing or destroyed, and when the dialog was never
        // created or is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure() {
        // Hides loading and shows a short toast. It then hands off to the listener's
        // onLoginSuccess (finishLogin in LoginActivity), or finishes the activity itself when no
        // listener is set.
        hideLoading();
        ToastHelper.showResStringWithDuration(R.string.lock_screen_hot_news, Toast.LENGTH_SHORT);
        if (listener!=null){
            listener.onLoginSuccess();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // Throttled the same way as LoginActivity. The agreement and privacy links here open the
        // same URLs as the host screen's links.
        if (!ClickUtils.canClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get_smscode:
                onSendCodeClick();
                break;
            case R.id.tv_login:
                onLoginClick();
                break;
            case R.id.tv_service_agreement:
                PageNavigator.startH5ActivityWithUrl(activity, UrlConstants.taskUrl );
                break;
            case R.id.tv_privacy_policy:
                PageNavigator.startH5ActivityWithUrl(activity, UrlConstants.rankUrl );
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setMobileLoginListener(MobileLoginListener mobileListener) {
        this.listener = mobileListener;
    }

    public interface MobileLoginListener {
        //登录成功兴许操作
        void onLoginSuccess();

        /**
         * Called on result code "20", just before the captcha is shown.
         */
        void onLoginCancel();
    }

    /**
     * Inner class so its callbacks can update the outer view's SMS button and drawables.
     */
    class SmsCountDownTimer extends CountDownTimer {

        String unitSuffix = "s";

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the enabled look and the original label come back, and the
            // button is clickable again.
            smsButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
            smsButton.setBackgroundDrawable(enabledSmsBg);
            smsButton.setText(activity.getString(R.string.get_smscode));
            smsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59400 ms shows as "59s". The disabled
            // background is set again on every tick.
            long second = millisUntilFinished / 1000;
            smsButton.setText(second + unitSuffix);
            smsButton.setBackgroundDrawable(disabledSmsBg);
        }
    }
}
