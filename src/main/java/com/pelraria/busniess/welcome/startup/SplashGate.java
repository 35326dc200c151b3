/*
 * Runs background tasks as soon as the splash starts and schedules ServiceStarter on the main
 * thread 3500 ms later. The static splashShown flag makes the delayed start run at most once per
 * process, even if the splash is shown again.
 */
package com.pelraria.busniess.welcome.startup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SplashGate {

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static boolean splashShown;

    public static void startSplash(Context context) {
        // 后台（启动的）任务
        BackgroundTasks.startBackgroundTasks();
        // 延迟启动服务，只执行一次
        scheduleSplashJump(context);
    }

    private static void scheduleSplashJump(Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashShown) {
                    return;
                }
                splashShown = true;
                ServiceStarter.startServices(context);
            }
        }, 3500);
    }
}
