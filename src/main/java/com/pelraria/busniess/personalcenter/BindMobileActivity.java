/*
 * Binds a phone number to the current account using an SMS code. Text watchers on the phone and
 * code inputs keep phoneValid and codeValid up to date and change the look of the code and next
 * buttons. Typing a 4-character code while the phone field holds 11 or more characters submits
 * straight away. Requests go through a BindPresenter, which reports back through the
 * LoginFlow.Listener methods on this class. A shared loading dialog is shown before each request
 * and dismissed in each callback. onSuccess2 starts a 60-second countdown that keeps the code
 * button disabled until the timer's onFinish restores it.
 */
package com.pelraria.busniess.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.login.LoginFlow;
import com.pelraria.busniess.login.bind.BindPresenter;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.walkmonkey.R;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener , LoginFlow.Listener {

	private TextView nextButton;
	private EditText mobileInput;
	private ImageView clearButton;
	private TextView smsCodeButton;
	private EditText smsCodeInput;
	// 下一步的背景
	private GradientDrawable nextEnabledBackground;
	// 获取验证码背景
	private GradientDrawable smsEnabledBackground;
	private GradientDrawable smsDisabledBackground;

	/**
	 * Set only by the text watchers in bindListeners; submitBind reads both, and phoneValid also
	 * decides whether a completed code submits automatically.
	 */
	private boolean phoneValid;
	private boolean codeValid;

	/**
	 * A new timer is built on each onSuccess2; onDestroy cancels it so its ticks stop writing to
	 * the button after the screen is gone.
	 */
	private SmsCountDownTimer smsTimer;


	/**
	 * Created in initBackgrounds; every result it produces comes back to onSuccess2, onLogin,
	 * onRegister or onFailure on this activity.
	 */
	private BindPresenter bindPresenter;

	private LoadingDialog loadingDialog;
	/**
	 * Passed to showLoading: LOADING_BIND sets the binding text, while LOADING_SMS leaves the
	 * dialog text empty.
	 */
	private final int LOADING_SMS = 0x01;
	private final int LOADING_BIND = 0x02;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an
	 * activity from a non-activity context needs a task.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, BindMobileActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		// initViews must run first, because initBackgrounds and bindListeners both use the view
		// fields it fills.
		initViews();
		initBackgrounds();
		bindListeners();
	}

	private void initViews() {

		TitleBar titleBar = findViewById(R.id.titleBar);
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		nextButton = findViewById(R.id.tv_next);
		mobileInput = findViewById(R.id.et_mobile);
		clearButton = findViewById(R.id.iv_clear);
		smsCodeButton = findViewById(R.id.tv_get_smscode);
		smsCodeInput = findViewById(R.id.et_sms_code);

	}

	private void initBackgrounds() {



		bindPresenter = new BindPresenter(currentActivity, this);

		Resources resources = getResources();

		// The next button uses the login radius dimension; the code button uses 25dp, converted to
		// pixels.
		int btnRadius = (int) resources.getDimension(R.dimen.login_btn_radius);
		int smsRadius = DensityUtils.dpToPx(25);
		int nextDisabledColor = resources.getColor(R.color.login_btn_bg_cannot_use);
		int nextEnabledColor = resources.getColor(R.color.login_btn_bg_can_use);
		int smsDisabledColor = resources.getColor(R.color.login_btn_bg_cannot_use);

		// 下一步按钮的背景
		nextButton.setBackgroundDrawable(DrawableUtil.createRoundDrawable(nextDisabledColor, btnRadius));
		nextEnabledBackground = DrawableUtil.createRoundDrawable(nextEnabledColor, btnRadius);

		// 获取验证码的背景
		smsEnabledBackground = DrawableUtil.createRoundDrawable(nextEnabledColor, smsRadius);
		smsDisabledBackground = DrawableUtil.createRoundDrawable(smsDisabledColor, smsRadius);
		// Both buttons start with the disabled look; only the text watchers below switch them to
		// the enabled look.
		smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
	}

	private void bindListeners() {
		clearButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		smsCodeButton.setOnClickListener(this);

		mobileInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable == null) {
					return;
				}
				// Only the length is checked: 11 characters sets it true and 10 sets it false. The
				// code button stays clickable either way; only its colours change.
				phoneValid = (editable.length() >= 11);
				if (phoneValid) {
					smsCodeButton.setBackgroundDrawable(smsEnabledBackground);
					smsCodeButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
				} else {
					smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
					smsCodeButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
				}
			}
		});

		smsCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(editable == null) {
					return;
				}
				// Exactly 4 characters counts as valid, so a 5th character clears codeValid. The
				// next button's look is not reverted here. If the phone becomes valid after the
				// code was typed, the user must tap next.
				if (editable.length() == 4) {
					codeValid = true;
					if (phoneValid) {
						nextButton.setBackgroundDrawable(nextEnabledBackground);
						nextButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
						submitBind();
					}
				} else {
					codeValid = false;
				}
			}
		});
	}

	private void submitBind() {
		// The phone check runs before the code check, so an invalid phone is reported even when
		// the code is also wrong.
		if(!phoneValid) {
			ToastHelper.showResStringLong(R.string.player_config_info);
			return;
		}
		if(!codeValid) {
			ToastHelper.showResStringLong(R.string.please_enter_the_correct_phone_number);
			return;
		}

		// The phone is trimmed but the code is sent as typed.
		String phoneNumber = mobileInput.getText().toString().trim();
		String smsCode  = smsCodeInput.getText().toString();

		int  source = AccountManager.getInstance(currentActivity).getCurPlatform();
        // A platform value of 0 is replaced with 1 before it is sent.
        if (source == 0){
			source = 1;
		}
		// The dialog is shown before the call so that whichever callback arrives can dismiss it.
		showLoading(LOADING_BIND);
		bindPresenter.bindPhone(phoneNumber, smsCode, source);

	}

	private void requestSmsCode() {
		showLoading(LOADING_SMS);
		// The phone is trimmed for the SMS request, as in submitBind.
		String phone = mobileInput.getText().toString().trim();
		bindPresenter.sendSmsCode(phone, "bind");
	}

	@Override
	public void onSuccess2() {

		dismissLoading();

		// This 25 is passed as is, unlike smsRadius, which was converted from dp.
		int radius = 25;

		GradientDrawable backgroundDrawable = DrawableUtil.createRoundDrawable(getResources().getColor(com.pelraria.business.R.color.white), radius);
		smsCodeButton.setBackgroundDrawable(backgroundDrawable);
		smsCodeButton.setTextColor(getResources().getColor(R.color.login_text_color_get_sms_code));
		smsCodeButton.setEnabled(false);

		// 60,000 ms total with a tick every 1,000 ms; each tick also reapplies
		// smsDisabledBackground over the white background set above.
		smsTimer = new SmsCountDownTimer(60 * 1000, 1 * 1000);
		smsTimer.start();
	}


	@Override
	public void onLogin(String requestUrl, String message) {

		dismissLoading();

		if (!TextUtils.isEmpty(message)) {
			ToastHelper.showStringLong(message);
		}
	}

	@Override
	public void onRegister(String requestUrl, String message) {

		dismissLoading();

		if (!TextUtils.isEmpty(message)) {
			ToastHelper.showStringLong(message);
		}
		// Clearing the code runs the code watcher with length 0, which resets codeValid to false.
		smsCodeInput.setText("");
	}

	class SmsCountDownTimer extends CountDownTimer {

		String unitSuffix = "s";

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsCodeButton.setTextColor(getResources().getColor(com.pelraria.business.R.color.white));
			smsCodeButton.setBackgroundDrawable(smsEnabledBackground);
			smsCodeButton.setText(currentActivity.getString(R.string.get_smscode));
			smsCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Integer division drops the remainder: 59,400 ms left is shown as "59s".
			long count = millisUntilFinished / 1000;
			smsCodeButton.setText(count + unitSuffix);
			smsCodeButton.setBackgroundDrawable(smsDisabledBackground);
		}
	}

	public void showLoading(int type) {
		if(isActivityGone()) {
			return;
		}
		if(loadingDialog == null) {
			// The dialog is created on the first call and reused for both loading types.
			loadingDialog = ToastDialogFactory.createDialog(this);
		}
		String message = "";
		if(type == LOADING_BIND){
			message = getString(R.string.binding);
		}
		loadingDialog.setText(message);
		loadingDialog.show();
	}

	public void dismissLoading() {
		// Does nothing once the activity is finishing or destroyed, so the dialog is not touched
		// on a window that is going away.
		if(isActivityGone()) {
			return;
		}
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure() {
		dismissLoading();
		ToastHelper.showResStringLong(R.string.bind_susscess);
		finish();
	}

	private boolean isActivityGone() {
		// isDestroyed only exists from API 17, hence the version check; older versions rely on
		// isFinishing alone.
		return  isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
	}

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy so no tick or finish callback reaches the views
		// afterwards.
		if (smsTimer != null) {
			smsTimer.cancel();
			smsTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// The tracking hook runs before the throttle check, so dropped clicks are still recorded.
		TrackMethodHook.onClick(view);
		if (!ClickUtils.canClick()) {
			return;
		}
		int id = view.getId();
		switch (id) {
			case R.id.tv_get_smscode:
				requestSmsCode();
				break;
			case R.id.iv_clear:
				// Clearing the phone runs its watcher, which sets phoneValid to false and restores
				// the disabled code button look.
				mobileInput.setText("");
				break;
			case R.id.tv_next:
				submitBind();
				break;
		}
	}

}
