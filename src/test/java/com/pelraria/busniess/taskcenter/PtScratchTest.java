package com.pelraria.busniess.taskcenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.taskcenter.view.TaskCenterHeadView;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp", shadows = com.pelraria.walkmonkey.ShadowSoLoader.class, instrumentedPackages = "com.facebook.soloader")
public class PtScratchTest {
    @Before public void setUp() { TaskMineEnv.setUp(); TaskMineEnv.visitorLogin(); }
    @After public void tearDown() { TaskMineEnv.tearDown(); }

    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
        System.out.println(s);
        if (v instanceof ViewGroup && !(v instanceof RecyclerView && ind.length() > 40)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
        }
    }

    @Test
    public void a() {
        final MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = act.getWindow().getDecorView();
        TaskMineEnv.waitFor("badge", () -> act.findViewById(R.id.tv_makemoney_sign) == null || act.findViewById(R.id.tv_makemoney_sign).getVisibility() == View.VISIBLE);
        System.out.println("BADGE " + TaskMineEnv.text(root, R.id.tv_makemoney_sign));
        TaskMineEnv.click(act.findViewById(R.id.rl_makemoney_tab));
        TaskMineEnv.waitFor("x", () -> "10".equals(TaskMineEnv.text(root, R.id.tv_gold)));
        TaskMineEnv.WAIT_MS = 5000; try { TaskMineEnv.waitFor("tasks", () -> false); } catch (Throwable t) {}
        shadowIdle();
        dump(act.findViewById(R.id.task_head_view), "");
        dump(act.findViewById(R.id.recyclerView), "");
    }
    static void shadowIdle() { TaskMineEnv.click(new View(RuntimeEnvironment.getApplication())); }
}
