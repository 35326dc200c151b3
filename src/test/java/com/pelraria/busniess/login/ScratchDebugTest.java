package com.pelraria.busniess.login;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.walkmonkey.R;
import com.pelraria.walkmonkey.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class ScratchDebugTest {
    @Test
    public void debug() throws Exception {
        Application app = TestEnv.start();
        Bundle extras = new Bundle();
        extras.putInt("login_from", 2);
        LoginNavigator.getInstance(app).launchLogin(app, extras);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, TestEnv.started(LoginActivity.class)).setup().get();
        TestEnv.nextClick();
        a.findViewById(R.id.rl_mobile).performClick();
        System.out.println("mobile view visible " + a.findViewById(R.id.view_moblie_login).getVisibility());
        ((EditText) a.findViewById(R.id.et_mobile)).setText("13800000009");
        View sms = a.findViewById(R.id.tv_get_smscode);
        System.out.println("sms enabled before " + sms.isEnabled());
        TestEnv.nextClick();
        sms.performClick();
        for (int i = 0; i < 50; i++) { AppTestEnv.idleFor(0); Thread.sleep(50); }
        System.out.println("sms enabled after " + sms.isEnabled() + " code " + StandInServer.smsCode("13800000009"));
        ((EditText) a.findViewById(R.id.et_sms_code)).setText(StandInServer.smsCode("13800000009"));
        for (int i = 0; i < 100; i++) { AppTestEnv.idleFor(0); Thread.sleep(50); }
        System.out.println("logged " + AccountManager.getInstance(app).isLoggedIn() + " finishing " + a.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
