/*
 * Profile screen showing the avatar, nickname and invite code, and whether a phone login (key 1)
 * and a third-party login (key 2) are bound. start opens it only for logged-in non-guest users and
 * sends everyone else to login. refreshUi reads AccountManager once in onCreate. Later changes
 * arrive through the EventDispatcher observer registered in onCreate and removed in onDestroy,
 * where ActionParam types 12 and 15 update the phone row and the name. Tapping the third-party row
 * runs WeChat authorization and then BindPhoneLogin.bind, with one loading dialog covering both
 * steps.
 */
package com.pelraria.busniess.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.widget.CircularWithBoxImage;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.bind.BindPhoneLogin;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 个人信息界面
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener, Observer {

	private TitleBar titleBar;
	// 昵称点击layout
	private RelativeLayout nameLayout;
	// 已绑定手机号layout
	private RelativeLayout phoneBindLayout;
	// 已绑定第三方账号layout
	private RelativeLayout thirdBindLayout;
	// 头像
	private CircularWithBoxImage portraitView;
	// 昵称
	private TextView nameText;
	// 邀请码
	private TextView inviteCodeText;
	// 已绑定手机号
	private TextView phoneBindValue;
	// 已绑定第三方登录
	private TextView thirdBindValue;
	private ImageView phoneBindArrow;
	private ImageView thirdBindArrow;

	/**
	 * Null means no third-party login is bound; this also gates nickname editing in onClick.
	 */
	private LoginInfo thirdLoginInfo;

	private LoginInfo phoneLoginInfo;

	private LoadingDialog loadingDialog;



	private void initViews() {

		titleBar = findViewById(R.id.titleBar_personal_center);
		nameLayout = findViewById(R.id.rl_personal_name);
		phoneBindLayout = findViewById(R.id.rl_personal_phone_bind);
		thirdBindLayout = findViewById(R.id.rl_personal_third_bind);
		portraitView = findViewById(R.id.iv_personal_portrait);
		nameText = findViewById(R.id.tv_personal_name);
		inviteCodeText = findViewById(R.id.tv_personal_invite_code);
		phoneBindValue = findViewById(R.id.tv_personal_phone_bind_value);
		thirdBindValue = findViewById(R.id.txt_personal_third_bind_value);
		phoneBindArrow = findViewById(R.id.img_personal_phone_bind_arrow);
		thirdBindArrow = findViewById(R.id.img_personal_third_bind_arrow);
	}


	public static void start(Context context) {
		// Both conditions must hold; a guest who is logged in is still sent to login.
		if (AccountManager.getInstance(context).isLoggedIn() && !AccountManager.getInstance(context).isGuest()) {
			ActivityUtils.startActivity(context,PersonalCenterActivity.class);
		} else {
			Bundle bundle  = new Bundle();
			// The login screen receives login_from = 2 in its bundle.
			bundle.putInt("login_from", 2);
			LoginNavigator.getInstance(context).launchLogin(context, bundle);
		}
	}

	private void refreshUi() {

		titleBar.setTitelText(getString(R.string.person_space_empty_hint));
		titleBar.setBottomDividerVisible(false);
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});

		AccountManager accountManager = AccountManager.getInstance(currentActivity);

		ImageLoader2.loadImage(currentActivity, portraitView, accountManager.getAvatarUrl(), R.drawable.login_user_default);
		nameText.setText(accountManager.getNickname());
		inviteCodeText.setText(accountManager.getInviteCode());

		phoneLoginInfo = accountManager.getLoginInfo(1);

		// An unbound row shows the go-to-bind text with an arrow; a bound row shows the bound text
		// and hides the arrow, and its click then does nothing.
		if (phoneLoginInfo == null) {
			phoneBindValue.setText(currentActivity.getString(R.string.goto_bind));
			phoneBindArrow.setVisibility(View.VISIBLE);
		} else {
			phoneBindValue.setText(currentActivity.getString(R.string.binded));
			phoneBindArrow.setVisibility(View.GONE);
		}

		thirdLoginInfo = accountManager.getLoginInfo(2);
		if (thirdLoginInfo == null) {
			thirdBindValue.setText(currentActivity.getString(R.string.goto_bind));
			thirdBindArrow.setVisibility(View.VISIBLE);
		} else {
			thirdBindValue.setText(currentActivity.getString(R.string.binded));
			thirdBindArrow.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		nameLayout.setOnClickListener(this);
		phoneBindLayout.setOnClickListener(this);
		thirdBindLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		TrackMethodHook.onClick(view);
		if (!ClickUtils.canClick()) {
			return;
		}
		switch (view.getId()) {
			case R.id.rl_personal_name:
				// The nickname can only be edited while no third-party login is bound.
				if (thirdLoginInfo == null) {
					ModifyNickNameActivity.start(currentActivity);
				}
				break;
			case R.id.rl_personal_phone_bind:
				if (phoneLoginInfo == null) {
					PhoneLoginHelper.getInstance(currentActivity).startBindPhone(currentActivity);
				}
				break;
			case R.id.rl_personal_third_bind:
				if (thirdLoginInfo == null) {
					// 第三方授权回调之后，上报后台当前绑定信息
					showLoading();
					WechatAuthManager.getInstance().requestAuth(new LoginCallback() {
						@Override
						public void onLoginResult(int type , int code, String message) {
							dismissLoading();
						}

						@Override
						public void onLogin(LoginInfo loginInfo) {
							BindPhoneLogin bindPhoneLogin = new BindPhoneLogin(currentActivity);
							// Second stage: the authorized login info is bound to the account,
							// with its own callback.
							bindPhoneLogin.bind(loginInfo, new LoginCallback() {
								@Override
								public void onLoginResult(int type , int code, String message) {
									dismissLoading();
								}

								@Override
								public void onLogin(LoginInfo loginInfo) {
									// Reads key 2 back from AccountManager rather than using the
									// callback argument. The avatar and name are then replaced
									// with that login's values.
									thirdLoginInfo = AccountManager.getInstance(currentActivity).getLoginInfo(2);
									thirdBindValue.setText(currentActivity.getString(R.string.binded));
									thirdBindArrow.setVisibility(View.GONE);
									ImageLoader2.loadImage(currentActivity, portraitView, thirdLoginInfo.getFigureurl(), R.drawable.mine_user_portrait_default);
									nameText.setText(thirdLoginInfo.getNickname());
									ToastHelper.showStringLong(currentActivity.getString(R.string.bind_susscess));
									dismissLoading();
								}
							});
						}
					});
				}
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initViews();
		refreshUi();
		bindListeners();
		// Registered after the views are filled, because update writes to them.
		EventDispatcher.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered so no update reaches this activity's views after it is destroyed.
		EventDispatcher.getInstance().deleteObserver(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void showLoading() {
		if (isFinishingOrDestroyed()) {
			return;
		}
		// The dialog is created on first use and reused for later binds.
		if (loadingDialog == null) {
			loadingDialog = ToastDialogFactory.createDialog(this);
			loadingDialog.show();
		}
		loadingDialog.show();
	}

	private void dismissLoading() {
		if (isFinishingOrDestroyed()) {
			return;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void update(Observable observable, Object o) {
		// Anything other than an ActionParam is ignored.
		if (o == null || !(o instanceof ActionParam)) {
			return;
		}
		int type = ((ActionParam) o).getType();
		switch (type) {
			// Type 12 marks the phone row as bound and caches the key 1 login info.
			case 12:
				phoneLoginInfo = AccountManager.getInstance(currentActivity).getLoginInfo(1);
				phoneBindValue.setText(currentActivity.getString(R.string.binded));
				phoneBindArrow.setVisibility(View.GONE);
				break;
			// Type 15 is what ModifyNickNameActivity saves with; the name is re-read from key 1,
			// so that entry must exist.
			case 15:
				phoneLoginInfo = AccountManager.getInstance(currentActivity).getLoginInfo(1);
				nameText.setText(phoneLoginInfo.getNickname());
				break;
		}
	}
}
