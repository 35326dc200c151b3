package com.pelraria.busniess.mine;

import android.app.Activity;
import android.content.Intent;

import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.pager.MinePager;
import com.pelraria.walkmonkey.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Steps the mine tests share: the mine tab and the screens it opens. */
final class MineTestSupport {

    /** The main screen's lifecycle, for tests that leave it for another screen and come back. */
    static ActivityController<MainActivity> mainController;

    private MineTestSupport() {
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
