package com.pelraria.busniess.login;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.login.view.widget.MobileLoginView;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.sleep.view.activity.SleepHomeActivity;
import com.pelraria.busniess.taskcenter.view.activity.SignCalendarActivity;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.walkmonkey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the login jobs rest on: the code's auto-submit length, the server codes 20 (captcha)
 * and 96 (confirm), the login_from routing, the account saved and cleared.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = AppTestEnv.start();
    }


    private LoginActivity openPhoneLogin(String phone) {
        LoginActivity activity = AppTestEnv.openLogin(0);
        AppTestEnv.click(activity.findViewById(R.id.rl_mobile));
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phone);
        return activity;
    }

    private void requestCode(LoginActivity activity) {
        final View smsButton = activity.findViewById(R.id.tv_get_smscode);
        AppTestEnv.click(smsButton);
        AppTestEnv.waitFor("the SMS code is sent", new Callable<Boolean>() {
            public Boolean call() {
                return !smsButton.isEnabled();
            }
        });
    }

    @Test
    public void theFourthDigitSubmitsTheCode() {
        LoginActivity activity = openPhoneLogin("13710000111");
        requestCode(activity);
        final EditText code = activity.findViewById(R.id.et_sms_code);
        code.setText("123");
        AppTestEnv.nextClick();
        assertEquals("123", code.getText().toString());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());

        // a wrong 4th digit goes to the server, whose refusal clears the field
        String right = StandInServer.smsCode("13710000111");
        code.setText(right.equals("0000") ? "1111" : "0000");
        AppTestEnv.waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return code.getText().length() == 0;
            }
        });
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        code.setText(right);
        AppTestEnv.waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn();
            }
        });
    }

    @Test
    public void code20ShowsTheCaptchaAndCode96AsksThenRetries() {
        LoginActivity activity = openPhoneLogin("13710000112");
        requestCode(activity);
        MobileLoginView view = activity.findViewById(R.id.view_moblie_login);
        view.onRegister("20", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_captcha).getVisibility());

        // with the captcha shown and not passed, the code is not sent
        EditText code = activity.findViewById(R.id.et_sms_code);
        code.setText(StandInServer.smsCode("13710000112"));
        AppTestEnv.waitFor("the requests settle", new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals(4, code.getText().length());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());

        LoginActivity second = openPhoneLogin("13710000113");
        requestCode(second);
        ((EditText) second.findViewById(R.id.et_sms_code)).setText(StandInServer.smsCode("13710000113"));
        MobileLoginView secondView = second.findViewById(R.id.view_moblie_login);
        secondView.onRegister("96", "该手机号已绑定其他设备，是否继续登录");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(com.pelraria.business.R.id.text_right).performClick();
        AppTestEnv.waitFor("the retried login", new Callable<Boolean>() {
            public Boolean call() {
                return AccountManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn();
            }
        });
    }

    @Test
    public void aGuestsPhoneLoginStopsWaitingWhenTheAccountCheckFails() {
        AppTestEnv.login();
        LoginActivity activity = openPhoneLogin("13710000114");
        StandInServer.stop();
        try {
            AppTestEnv.click(activity.findViewById(R.id.tv_get_smscode));
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            AppTestEnv.waitFor("the failed check hides the loading", new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
        } finally {
            AppTestEnv.startServer();
        }
    }

    private Intent redirect(int loginFrom, String url) {
        Bundle extras = new Bundle();
        extras.putInt("login_from", loginFrom);
        extras.putString("url", url);
        LoginNavigator.getInstance(app).redirectAfterLogin(app, extras);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginFromPicksThePageAfterLogin() {
        AppTestEnv.login();
        BalanceManager.getInstance().setBalance(1.5, 15000);

        assertEquals("https://localhost:18443/h5/x.html", redirect(1, "https://localhost:18443/h5/x.html").getStringExtra("url"));
        assertEquals(0, BalanceManager.getInstance().getCoins());
        assertEquals(UrlConstants.webUrlFullScreen, redirect(3, null).getStringExtra("url"));
        assertEquals(UrlConstants.webUrlNoSlide, redirect(4, null).getStringExtra("url"));
        // vip (5) and referral (6) pages want a non-guest account: a guest is sent to login again
        assertEquals(5, redirect(5, null).getIntExtra("login_from", 0));
        assertEquals(6, redirect(6, null).getIntExtra("login_from", 0));
        assertEquals(UrlConstants.challengeUrl, redirect(9, null).getStringExtra("url"));
        assertEquals(WalkMatchActivity.class.getName(), redirect(10, null).getComponent().getClassName());
        assertEquals(SignCalendarActivity.class.getName(), redirect(15, null).getComponent().getClassName());
        assertEquals(SleepHomeActivity.class.getName(), redirect(16, null).getComponent().getClassName());
        assertNull(redirect(7, null));
        assertNull(redirect(1, ""));
    }

    @Test
    public void theAccountIsSavedAndClearedOnLogout() {
        List<Integer> events = AppTestEnv.recordEvents();
        AppTestEnv.login();
        AccountManager accounts = AccountManager.getInstance(app);
        String token = accounts.getLoginTokenIfOnline();
        assertTrue(events.contains(2));
        String stored = app.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE).getString("account", "");
        assertTrue(stored.contains(token));

        accounts.logout();
        AppTestEnv.idleFor(0);
        assertFalse(accounts.isLoggedIn());
        assertEquals("", accounts.getLoginTokenIfOnline());
        assertEquals(token, accounts.getLoginTokenRaw());
        assertTrue(events.contains(6));
        assertTrue(app.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE).getString("account", "")
                .contains("\"isOnLine\":false"));
    }
}
