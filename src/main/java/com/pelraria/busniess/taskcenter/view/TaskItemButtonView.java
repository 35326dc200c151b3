/*
 * Renders the action button of one task-center item and reacts to taps on it. bindTask stores the
 * item and calls refreshButton, which picks the label, background and pulse animation from the
 * item's status. For status 4 with time left, refreshButton also starts a once-per-second
 * countdown on a main-looper Handler. A tap goes through TaskClickHandler, whose progress callback
 * feeds updateProgress; that method rewrites the item's status, counts and cooldown end time in
 * place, then posts event 58. Attaching restarts the animation and countdown, and detaching stops
 * both.
 */
package com.pelraria.busniess.taskcenter.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.callback.ProgressCallback;
import com.pelraria.busniess.taskcenter.helper.TaskAnimations;
import com.pelraria.busniess.taskcenter.helper.TaskClickHandler;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

public class TaskItemButtonView extends FrameLayout implements View.OnClickListener {
    private TextView doTaskButton;
    private TaskCenterItemBean taskItem;
    private Activity activity;
    private AnimatorSet animatorSet;
    /**
     * Seconds left in the cooldown: refreshButton sets it from the item's lastTaskTime and
     * countdownTick decrements it.
     */
    private long countdownSeconds;

    /**
     * Bound to the main looper so each tick runs on the UI thread and can write the TextView;
     * bindTask and detach clear its pending ticks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TaskItemButtonView(Context context) {
        super(context);
        initView(context);
    }

    public TaskItemButtonView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    /**
     * When num exceeds finish and the item has a time, the item enters status 4 with an end time
     * that many seconds ahead, so a time of 30 ends 30000 ms from now. A zero time gives status 0,
     * and otherwise the status is 2. The button is not redrawn here; only event 58 is posted.
     */
    private void updateProgress(int num, int finish) {
        if (num > finish) {
            if (taskItem.getTime() > 0) {
                // 进入冷却倒计时
                taskItem.setStatus(4);
                taskItem.setLastTaskTime(System.currentTimeMillis() + taskItem.getTime() * 1000);
            } else {
                taskItem.setStatus(0);
            }
        } else {
            taskItem.setStatus(2);
        }
        taskItem.setFinish(finish);
        taskItem.setNum(num);
        EventDispatcher.getInstance().postEvent(58);
    }

    private void initView(Context context) {
        activity = (Activity) context;
        inflate(context, R.layout.task_item_button, this);
        doTaskButton = findViewById(R.id.tv_do_task);
    }

    private void refreshButton() {
        // White is restored first because the countdown branch switches the text color, and a
        // rebound view would otherwise keep it.
        doTaskButton.setTextColor(activity.getResources().getColor(com.pelraria.business.R.color.white));
        if (taskItem.getStatus() == 1) {
            cancelAnimation();
            if (isDoneWithoutCoins()) {
                doTaskButton.setText("已完成");
                doTaskButton.setBackgroundResource(R.drawable.task_button_gray_bg);
            } else {
                doTaskButton.setText("立刻领取");
                animatorSet = TaskAnimations.startPulseAnimation(this);
                doTaskButton.setBackgroundResource(R.drawable.task_button_red_bg);
            }
        } else {
            cancelAnimation();
            // Whole seconds remaining, truncated, so 2500 ms left gives 2; a past end time clamps
            // to 0, which sends status 4 to the last branch.
            countdownSeconds = (taskItem.getLastTaskTime() - System.currentTimeMillis()) / 1000;
            if (countdownSeconds < 0) countdownSeconds = 0;
            if (taskItem.getStatus() == 2 || taskItem.getStatus() == 3) {
                // 已完成状态
                doTaskButton.setText("已完成");
                doTaskButton.setBackgroundResource(R.drawable.task_button_gray_bg);
            } else if (taskItem.getStatus() == 4 && countdownSeconds > 0) {
                // 倒计时状态
                doTaskButton.setBackgroundResource(R.drawable.task_button_gray_bg);
                doTaskButton.setText(TimeUtils.formatCountdown(countdownSeconds));
                scheduleTick();
                doTaskButton.setTextColor(activity.getResources().getColor(R.color.task_center_button_time_txt));
            } else {
                // 去完成
                doTaskButton.setText("去完成");
                doTaskButton.setBackgroundResource(R.drawable.task_button_blue_bg);
            }
        }
    }

    /**
     * Task 29 with no coins left shows as done even while its status is 1.
     */
    private boolean isDoneWithoutCoins() {
        return NumberUtils.parseInt(taskItem.getId()) == 29 && NumberUtils.parseInt(taskItem.getCoin()) == 0;
    }

    /**
     * Each tick takes one second off. At zero the tick sets status 0 and redraws without
     * rescheduling, which ends the chain; otherwise it updates the text and queues the next tick.
     * A tick that finds zero already does nothing.
     */
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    taskItem.setStatus(0);
                    refreshButton();
                } else {
                    doTaskButton.setText(TimeUtils.formatCountdown(countdownSeconds));
                    scheduleTick();
                }
            }
        }
    };

    private void scheduleTick() {
        long uptime = SystemClock.uptimeMillis();
        // Aligns to the next whole second of uptime: an uptime of 12345 gives 12345 + 655 = 13000,
        // and an uptime of exactly 13000 gives 14000, so a tick is never posted for the current
        // instant.
        long nextTick = uptime + (1000 - uptime % 1000);
        handler.postAtTime(countdownTick, nextTick);
    }

    private void restartAnimation() {
        if (taskItem == null) {
            return;
        }
        if (taskItem.getStatus() == 1
                && !isDoneWithoutCoins()) {
            cancelAnimation();
            animatorSet = TaskAnimations.startPulseAnimation(this);
        }
    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void bindTask(TaskCenterItemBean item) {
        taskItem = item;
        // Drops ticks queued for a previously bound item, so a reused view cannot run the old
        // item's countdown against the new one.
        handler.removeCallbacksAndMessages(null);
        refreshButton();
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAnimation();
        if (taskItem != null && taskItem.getStatus() == 4) {
            // The pending tick is removed because refreshButton schedules a new one; without this,
            // two chains would each subtract a second.
            handler.removeCallbacks(countdownTick);
            refreshButton();
        }
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        // Only progress updates matter here; onReset is left empty.
        TaskClickHandler.handleTaskClick(this, taskItem, activity, new ProgressCallback() {
            @Override
            public void onReset() {
            }

            @Override
            public void onProgressUpdate(int num, int finish, String taskName) {
                updateProgress(num, finish);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animation and any pending countdown ticks stop here; attaching again resumes them.
        cancelAnimation();
        handler.removeCallbacks(countdownTick);
    }
}
