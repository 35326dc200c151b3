package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.coloros.mcssdk.callback.PushAdapter;

import java.util.List;

/**
 * Stand-in for the OPPO push SDK's manager. Push is supported only where the phone has the OPPO
 * push service app; registration needs that service, so register answers failure (-1) with no
 * id, and the other calls do nothing.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String[] SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    public void register(Context context, String appKey, String appSecret, PushAdapter callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public void unRegister() {
    }

    public void resumePush() {
    }

    public void pausePush() {
    }

    public String getRegisterID() {
        return null;
    }

    public void setPushTime(List<Integer> weekDays, int startHour, int startMinute, int endHour, int endMinute) {
    }
}
