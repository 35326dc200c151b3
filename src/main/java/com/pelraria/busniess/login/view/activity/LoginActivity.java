/*
 * Login screen with two paths. The weixin button starts a login through LoginManager with type 2.
 * The mobile button reveals the embedded MobileLoginView for phone and SMS-code login. Both paths
 * end in finishLogin, which hides the loading dialog, has LoginNavigator redirect using the extras
 * this activity was started with, and then finishes the activity. Clicks are throttled, the two
 * login buttons are reported to TaskReporter, and the agreement and privacy links open H5 pages.
 * The back key first closes the phone panel if it is showing.
 */
package com.pelraria.busniess.login.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.manager.LoginManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.view.widget.MobileLoginView;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone login panel declared in the layout. MobileLoginView hides itself on creation and is
     * shown only by the mobile button.
     */
    private MobileLoginView mobileLoginView;
    private RelativeLayout mobileButton;
    private LoadingDialog loadingDialog;
    private RelativeLayout weixinButton;
    private TextView privacyView;
    private TextView agreementView;
    private ImageView backButton;

    /**
     * Goes through LoginNavigator with null extras instead of starting this activity directly.
     */
    public static void startLogin(Context context) {
        LoginNavigator.getInstance(context).launchLogin(context, null );
    }


    /**
     * Must run after setContentView, because every view here comes from the inflated layout. The
     * panel's onLoginSuccess reuses finishLogin. onLoginCancel is left empty, so the panel stays
     * open when it shows its captcha.
     */
    private void initViews() {
        RelativeLayout title = findViewById(R.id.rl_titlebar);
        ScreenUtils.fitStatusBar(this, title);

        weixinButton = findViewById(R.id.rl_weixin);
        mobileButton = findViewById(R.id.rl_mobile);
        int radius = (int) getResources().getDimension(R.dimen.login_btn_radius);
        weixinButton.setBackgroundDrawable(DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_weixin), radius));
        mobileButton.setBackgroundDrawable(DrawableUtil.createRoundDrawable(getResources().getColor(R.color.login_btn_bg_mobile), radius));

        agreementView = findViewById(R.id.tv_service_agreement);
        privacyView = findViewById(R.id.tv_privacy_policy);
        mobileLoginView = findViewById(R.id.view_moblie_login);
        backButton = findViewById(R.id.iv_back);

        mobileLoginView.setMobileLoginListener(new MobileLoginView.MobileLoginListener() {
            @Override
            public void onLoginSuccess() {
                finishLogin();
            }

            @Override
            public void onLoginCancel() {

            }
        });
    }


    private void bindClicks() {
        weixinButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected boolean shouldWrapContent() {
        return false;
    }

    /**
     * Shows the loading dialog before the install check, so both branches must hide it. When the
     * check fails, only a toast is shown and no login starts.
     */
    private void loginWeixin() {
        showLoading();
        if (LoginStateChecker.getInstance(currentActivity).isInstalled()) {
            LoginManager.getInstance().startLogin(this, 2, new LoginCallback() {
                @Override
                public void onLoginResult(int accountType, int errorCode, String errorMessage) {
                    // Runs for both errors and cancellations. The loading dialog is always hidden
                    // here, but a toast appears only when errorMessage is non-empty.
                    hideLoading();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastHelper.showStringLong(errorMessage);
                    }
                }

                @Override
                public void onLogin(LoginInfo info) {
                    ToastHelper.showResStringWithDuration(R.string.lock_screen_hot_news,
                            Toast.LENGTH_SHORT);
                    // On success a short toast is shown first, and finishLogin then redirects and
                    // closes the screen.
                    finishLogin();
                }
            });
        } else {
            hideLoading();
            ToastHelper.showResStringLong(R.string.nickname_cannot_be_empty);
        }
    }

    private void finishLogin() {
        // Must come before finish(): hideLoading returns early once isFinishingOrDestroyed is
        // true, so calling it after finish() would leave the dialog on screen.
        hideLoading();
        LoginNavigator.getInstance(currentActivity).redirectAfterLogin(currentActivity, getIntent
                ().getExtras());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and bindClicks must follow
        // initViews because it uses the fields initViews assigns.
        setContentView(R.layout.activity_login);
        initViews();
        bindClicks();
    }

    public void showLoading() {
        if (isFinishingOrDestroyed()) {
            return;
        }

        // The dialog is created on first use and reused after that.
        if (loadingDialog == null) {
            loadingDialog = ToastDialogFactory.createDialog(this);
            loadingDialog.show();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the panel's SMS countdown so its timer does not keep updating views after the
        // activity is gone.
        mobileLoginView.cancelCountDown();
    }

    @Override
    public void onBackPressed() {
        // When the phone panel is open, back only hides the keyboard and the panel; the activity
        // finishes only when the panel is already hidden.
        if (mobileLoginView.getVisibility() == View.VISIBLE) {
            ScreenUtils.hideKeyboard(this);
            mobileLoginView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // Handling continues only when ClickUtils.canClick() returns true.
        if (!ClickUtils.canClick()){
            return;
        }
        // position defaults to "1" and becomes "2" only for the mobile button. rl stays null for
        // the back, agreement and privacy targets, so only the two login buttons are reported.
        String position = "1";
        RelativeLayout rl = null;
        RelativeLayout rl2 = null;
        boolean openH5 = false;
        String h5Url = null;
        switch (v.getId()) {
            case R.id.iv_back:
                // Routing through onBackPressed makes the back icon close the open phone panel
                // before it ever finishes the activity.
                onBackPressed();
                break;
            case R.id.rl_mobile:
                mobileLoginView.setVisibility(View.VISIBLE);
                position = "2";
                rl2 = rl = mobileButton;
                break;
            case R.id.rl_weixin:
                loginWeixin();
                rl2 = rl = weixinButton;
                break;
            case R.id.tv_service_agreement:
                openH5 = true;
                h5Url = UrlConstants.taskUrl;
                break;
            case R.id.tv_privacy_policy:
                openH5 = true;
                h5Url = UrlConstants.rankUrl;
                break;
        }
        if (rl!=null){
            TaskReporter.reportClickWithFlag("登录页面按钮","b4b0135b729a3ab0",position,rl2, false);
        }

        if (openH5){
            PageNavigator.startH5ActivityWithUrl(this, h5Url );
        }

    }


}
