package com.pelraria.busniess.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.pager.MinePager;
import com.pelraria.busniess.taskcenter.TaskMineEnv;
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
                TaskMineEnv.started(null, LoginActivity.class)).setup().get();
        TaskMineEnv.click(login.findViewById(R.id.rl_mobile));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        TaskMineEnv.click(login.findViewById(R.id.tv_get_smscode));
        TaskMineEnv.waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.smsCode(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.et_sms_code)).setText(StandInServer.smsCode(phone));
        TaskMineEnv.waitFor("the phone login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(AccountManager.getInstance(login).getMobile());
            }
        });
        return phone;
    }

    /** Starts the main screen and taps the mine tab. */
    static MinePager openMine(MainActivity[] holder) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = mainController.get();
        holder[0] = activity;
        TaskMineEnv.click(activity.findViewById(R.id.rl_mine_tab));
        final MinePager pager = find(activity.getWindow().getDecorView(), MinePager.class);
        TaskMineEnv.waitFor("the mine sections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.findViewById(R.id.rl_setting) != null && pager.findViewById(R.id.tv_login) != null;
            }
        });
        return pager;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
