package com.pelraria.busniess.taskcenter;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;
import com.pelraria.busniess.taskcenter.holder.TaskSignHolder;
import com.pelraria.busniess.taskcenter.manager.TaskCenterConfig;
import com.pelraria.busniess.taskcenter.view.TaskItemButtonView;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the task center's jobs rest on: the task list's filter, order and cooldown, the
 * countdown of a task button, the sign cells' states and what a tap on each does.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppTestEnv.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    private List<TaskCenterItemBean> loadTasks() {
        final List<TaskCenterItemBean> list = new ArrayList<>();
        final boolean[] done = new boolean[1];
        TaskCenterConfig.getInstance().loadTaskList(new TaskListCallback() {
            @Override
            public void onTaskListEmpty() {
                done[0] = true;
            }

            @Override
            public void onTaskListLoaded(List<TaskCenterItemBean> itemList) {
                list.addAll(itemList);
                done[0] = true;
            }
        });
        AppTestEnv.waitFor("the task list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return list;
    }

    private void claim(String taskId) {
        final boolean[] done = new boolean[1];
        TaskApi.claimTaskReward(taskId, new RewardCallback() {
            @Override
            public void onRewardReset() {
                done[0] = true;
            }

            @Override
            public void onRewardGranted(String name, String eventName, int state, int coin, int currencyType, int wealth) {
                done[0] = true;
            }
        });
        AppTestEnv.waitFor("the claim", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    private static TaskCenterItemBean task(List<TaskCenterItemBean> list, String id) {
        for (TaskCenterItemBean t : list) {
            if (id.equals(t.getId())) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void taskListPutsClaimableFirstDropsClaimedOneTimeTasksAndCoolsDownRepeatables() {
        AppTestEnv.login();
        List<TaskCenterItemBean> list = loadTasks();
        assertEquals(2, list.get(0).getItemType());
        // status 1 (claimable) rows come before status 0 rows, whatever the server's order
        assertEquals("1", list.get(1).getId());
        assertEquals("17", list.get(2).getId());
        for (int i = 3; i < list.size(); i++) {
            assertFalse(list.get(i).getStatus() == 1);
        }

        claim("1");
        claim("17");
        list = loadTasks();
        // a claimed one-time task (type 1) leaves the list
        assertEquals(null, task(list, "1"));
        // a repeatable task (type 2) with attempts left and a cooldown turns into a countdown
        TaskCenterItemBean steps = task(list, "17");
        assertEquals(4, steps.getStatus());
        long left = steps.getLastTaskTime() - System.currentTimeMillis();
        assertTrue(left > 590000 && left <= 600000);
    }

    @Test
    public void aTaskOnCooldownCountsDownAndThenOffersToDoIt() {
        AppTestEnv.login();
        TaskCenterItemBean item = new TaskCenterItemBean();
        item.setId("17");
        item.setStatus(4);
        TaskItemButtonView button = new TaskItemButtonView(activity);
        activity.setContentView(button);
        // the button counts from the wall clock: set just before it reads it
        item.setLastTaskTime(System.currentTimeMillis() + 2900);
        button.bindTask(item);
        assertEquals("00:02", AppTestEnv.text(button, R.id.tv_do_task));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("去完成", AppTestEnv.text(button, R.id.tv_do_task));
        assertEquals(0, item.getStatus());
    }

    @Test
    public void aLoggedOutUserTappingATaskIsSentToLogin() {
        TaskCenterItemBean placeholder = TaskCenterConfig.getInstance().getDefaultTaskList().get(1);
        TaskItemButtonView button = new TaskItemButtonView(activity);
        activity.setContentView(button);
        button.bindTask(placeholder);
        AppTestEnv.click(button);
        AppTestEnv.started(activity, LoginActivity.class);
    }

    private TaskSignHolder cell(int state, int index, int extrarate) {
        FrameLayout parent = new FrameLayout(activity);
        TaskSignHolder holder = TaskSignHolder.create(LayoutInflater.from(activity), parent);
        TaskCenterSignItemBean bean = new TaskCenterSignItemBean();
        bean.setLocalSignType(state);
        bean.setIndex(index);
        bean.setDay(index + 1);
        bean.setRewardnum("30");
        bean.setExtrarate(extrarate);
        holder.bind(activity, bean);
        return holder;
    }

    private static String desc(TaskSignHolder holder) {
        return AppTestEnv.text(holder.itemView, R.id.tv_icon_dsc);
    }

    @Test
    public void signCellsShowTheirStateAndTapsActByState() {
        // -1 local placeholder: its day; the seventh shows the chest instead of a number
        assertEquals("3天", desc(cell(-1, 2, 1)));
        assertEquals(View.INVISIBLE, cell(-1, 6, 1).itemView.findViewById(R.id.tv_main_icon).getVisibility());
        // 3 signed, not doubled; 8 today, can be doubled (extrarate above 1 shows the factor)
        assertEquals("未翻倍", desc(cell(3, 0, 1)));
        assertEquals("未翻3倍", desc(cell(3, 0, 2)));
        assertEquals("可翻倍", desc(cell(8, 0, 1)));
        assertEquals("翻3倍", desc(cell(9, 6, 2)));
        // 10 and 11 doubled; 6 still to come
        assertEquals("已签", desc(cell(10, 0, 1)));
        assertEquals("已签", desc(cell(11, 6, 1)));
        assertEquals("2天", desc(cell(6, 1, 1)));

        // a logged-out user's tap on a placeholder goes to login
        AppTestEnv.click(cell(-1, 0, 1).itemView.findViewById(R.id.tv_icon_dsc));
        AppTestEnv.started(activity, LoginActivity.class);
    }
}
