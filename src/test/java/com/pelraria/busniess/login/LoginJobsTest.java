package com.pelraria.busniess.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.request.LoginWorker;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.login.view.widget.MobileLoginView;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.walkmonkey.R;
import com.pelraria.walkmonkey.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login jobs from LoginActivity as the app opens it (LoginNavigator), against the stand-in
 * server and the WeChat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginJobsTest {

    private Application app;
    private AccountManager accounts;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
        accounts = AccountManager.getInstance(app);
    }


    private void click(Activity activity, int id) {
        AppTestEnv.click(activity.findViewById(id));
    }

    @Test
    public void phoneLoginSavesTheAccountPostsLoginAndFollowsLoginFrom() {
        List<Integer> events = AppTestEnv.recordEvents();
        LoginActivity activity = AppTestEnv.openLogin(2);
        AppTestEnv.phoneLogin(activity, "13710000101", false);

        assertTrue(accounts.isLoggedIn());
        assertEquals(1, accounts.getCurPlatform());
        assertEquals("13710000101", accounts.getMobile());
        assertFalse(accounts.getLoginTokenIfOnline().isEmpty());
        assertTrue(events.contains(2));
        AppTestEnv.started(null, PersonalCenterActivity.class);
    }

    @Test
    public void phoneOfAnotherAccountAsksAndSwitchesToIt() {
        // the phone's account exists on the server; this device is a guest
        LoginActivity first = AppTestEnv.openLogin(0);
        AppTestEnv.phoneLogin(first, "13710000102", false);
        final String phoneAccid = accounts.getAccid();
        new LoginWorker().login();
        AppTestEnv.waitFor("the visitor login", new Callable<Boolean>() {
            public Boolean call() {
                return accounts.isGuest();
            }
        });

        // the account check asks; right button: log in to the phone's account
        AppTestEnv.phoneLogin(AppTestEnv.openLogin(0), "13710000102", true);
        assertEquals(1, accounts.getCurPlatform());
        assertEquals(phoneAccid, accounts.getAccid());
    }

    /** WeChat's answer to the auth request just sent, as the user openId (null: the stand-in's user). */
    private void authorize(String openId) {
        Intent wx = AppTestEnv.started(null, WXEntryActivity.class);
        if (openId != null) {
            wx.putExtra("_wxapi_baseresp_openId", openId);
        }
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
    }

    /** WeChat login from the login screen; returns when the login answered. */
    private void wechatLogin(String openId) {
        final LoginActivity login = AppTestEnv.openLogin(0);
        click(login, R.id.rl_weixin);
        authorize(openId);
        AppTestEnv.waitFor("the WeChat login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void wechatLoginOfAGuestBindsItAndTheSameUserLogsInAgainToIt() {
        AppTestEnv.login();
        assertTrue(accounts.isGuest());
        String guest = accounts.getAccid();
        wechatLogin(null);
        assertEquals(guest, accounts.getAccid());
        assertEquals(2, accounts.getCurPlatform());
        LoginInfo wechat = accounts.getLoginInfo(2);
        assertFalse(wechat.getUnionid().isEmpty());

        wechatLogin(null);
        assertEquals(guest, accounts.getAccid());
    }

    @Test
    public void phoneUserBindsWechatInThePersonalCentreAndTheBoundPhoneJoinsItFromAnotherWechat() {
        // a phone account binds a WeChat id in the personal centre; the row shows it bound
        AppTestEnv.phoneLogin(AppTestEnv.openLogin(0), "13710000105", false);
        String phoneAccid = accounts.getAccid();
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        click(centre, R.id.rl_personal_third_bind);
        authorize("oPhoneOwner");
        AppTestEnv.waitForText(centre.getWindow().getDecorView(), R.id.txt_personal_third_bind_value, centre.getString(R.string.binded));
        // another WeChat user's account alone takes the phone: the app asks, 立即绑定 joins them
        wechatLogin("oAnotherUser");
        AppTestEnv.phoneLogin(AppTestEnv.openLogin(0), "13710000105", true);
        assertEquals(phoneAccid, accounts.getAccid());
    }

    @Test
    public void cancelledWechatAuthLeavesTheScreenWithoutLogin() {
        LoginActivity activity = AppTestEnv.openLogin(0);
        click(activity, R.id.rl_weixin);
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent wx = AppTestEnv.started(null, WXEntryActivity.class);
        wx.putExtra("_wxapi_baseresp_errcode", -2);
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        AppTestEnv.waitFor("the login screen hears the cancel", new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertFalse(activity.isFinishing());
        assertFalse(accounts.isLoggedIn());
    }

    @Test
    public void visitorLoginAtStartThenSilentRenewalOfTheSession() {
        AppTestEnv.login();
        assertTrue(accounts.isLoggedIn());
        assertTrue(accounts.isGuest());
        String guest = accounts.getAccid();

        // the guest takes a phone number on the login screen: it is bound to the same account
        AppTestEnv.phoneLogin(AppTestEnv.openLogin(0), "13710000104", false);
        assertEquals(guest, accounts.getAccid());
        assertEquals(1, accounts.getCurPlatform());
        String token = accounts.getLoginTokenIfOnline();

        // the next start renews that session without the user
        final List<Integer> events = AppTestEnv.recordEvents();
        AutoLoginHelper.refreshLogin(app);
        AppTestEnv.waitFor("the silent login", new Callable<Boolean>() {
            public Boolean call() {
                return events.contains(2);
            }
        });
        assertEquals(token, accounts.getLoginTokenIfOnline());
        assertEquals(1, accounts.getCurPlatform());
        assertTrue(accounts.isLoggedIn());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity activity = AppTestEnv.openLogin(0);
        click(activity, R.id.tv_service_agreement);
        Intent agreement = AppTestEnv.started(null, CommonH5Activity.class);
        assertEquals(UrlConstants.taskUrl, agreement.getStringExtra("url"));
        click(activity, R.id.tv_privacy_policy);
        assertEquals(UrlConstants.rankUrl, AppTestEnv.started(null, CommonH5Activity.class).getStringExtra("url"));
        // the phone panel's own links
        click(activity, R.id.rl_mobile);
        MobileLoginView panel = AppTestEnv.find(activity.getWindow().getDecorView(), MobileLoginView.class);
        AppTestEnv.click(panel.findViewById(R.id.tv_service_agreement));
        assertEquals(UrlConstants.taskUrl, AppTestEnv.started(null, CommonH5Activity.class).getStringExtra("url"));
        AppTestEnv.click(panel.findViewById(R.id.tv_privacy_policy));
        assertEquals(UrlConstants.rankUrl, AppTestEnv.started(null, CommonH5Activity.class).getStringExtra("url"));
    }
}
