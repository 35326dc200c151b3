package com.pelraria.busniess.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.pager.MinePager;
import com.pelraria.walkmonkey.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Random;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Steps the mine tests share: a phone login as the login screen does it, and the mine tab. */
final class MineTestSupport {

    /** The main screen's lifecycle, for tests that leave it for another screen and come back. */
    static ActivityController<MainActivity> mainController;

    private MineTestSupport() {
    }

    /** Logs the visitor in with a new phone number through the login screen; returns the phone. */
    static String phoneLogin() {
        final String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        Bundle extras = new Bundle();
        extras.putInt("login_from", 9);
        LoginNavigator.getInstance(RuntimeEnvironment.getApplication()).launchLogin(RuntimeEnvironment.getApplication(), extras);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                AppTestEnv.started(null, LoginActivity.class)).setup().get();
        AppTestEnv.click(login.findViewById(R.id.rl_mobile));
        enterSmsCode(login, phone);
        AppTestEnv.waitFor("the phone login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(AccountManager.getInstance(login).getMobile());
            }
        });
        return phone;
    }

    /** Types the phone, asks the stand-in server for the SMS code and types the code it sent. */
    static void enterSmsCode(Activity screen, final String phone) {
        ((EditText) screen.findViewById(R.id.et_mobile)).setText(phone);
        AppTestEnv.click(screen.findViewById(R.id.tv_get_smscode));
        AppTestEnv.waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.smsCode(phone) != null;
            }
        });
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(StandInServer.smsCode(phone));
    }

    /** Starts the main screen and taps the mine tab. */
    static MinePager openMine(MainActivity[] holder) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mainController.get();
        holder[0] = activity;
        AppTestEnv.click(activity.findViewById(R.id.rl_mine_tab));
        final MinePager pager = AppTestEnv.find(activity.getWindow().getDecorView(), MinePager.class);
        AppTestEnv.waitFor("the mine sections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.findViewById(R.id.rl_setting) != null && pager.findViewById(R.id.tv_login) != null;
            }
        });
        return pager;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
