/*
 * Holds one process-wide facade over the vendor push manager chosen by
 * ThirdPushHelper.createManager. init creates and initializes that delegate once, tells
 * ThirdTokenManager when there is none, and then calls register. The control calls other than
 * getToken forward to the delegate only while isAvailable holds; otherwise they do nothing or
 * return false. getToken skips the delegate and reads the token through TokenUtils.
 */
package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.utils.TokenUtils;
import com.my.sdk.stpush.common.inner.token.ThirdTokenManager;
import com.my.sdk.stpush.common.inner.ThirdPushHelper;
import com.my.sdk.stpush.support.control.IThirdPushManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能描述：三方控制
 */
public class ThirdPushManager implements IThirdPushManager {
    private static volatile ThirdPushManager instance;
    private static final String TAG = "STLOG_ThirdPushManager ";
    private IThirdPushManager thirdPushManager;
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private ThirdPushManager() {
    }

    public static ThirdPushManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPushManager.class) {
                if (instance == null) {
                    instance = new ThirdPushManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Once a delegate has initialized, later calls return here and skip register too. After an
        // attempt that yields no delegate, the whole sequence, including onThirdPushUnavailable,
        // runs again.
        if (initialized.get()) {
            return;
        }
        thirdPushManager = ThirdPushHelper.createManager(context);
        LogUtils.e(TAG, "init ");
        if (!EmptyUtils.isEmpty(thirdPushManager)) {
            LogUtils.e(TAG, "init thirdPushManagerImpl= " + thirdPushManager.getClass().getName());
            thirdPushManager.init(context);
            initialized.set(true);
        }
        // This branch is reached only when createManager produced no delegate.
        if (EmptyUtils.isEmpty(thirdPushManager)) {
            ThirdTokenManager.getInstance().onThirdPushUnavailable();
        }
        // register runs even without a delegate; in that case it does nothing because isAvailable
        // is false.
        register(context);
    }

    @Override
    public boolean isSupportDevice(Context context) {
        if (isAvailable()) {
            return thirdPushManager.isSupportDevice(context);
        }
        return false;
    }

    @Override
    public void register(Context context) {
        LogUtils.e(TAG, "init register ");
        if (isAvailable()) {
            thirdPushManager.register(context);
            LogUtils.e(TAG + "is registed");
        }
    }

    @Override
    public void unRegister(Context context) {
        if (isAvailable()) {
            thirdPushManager.unRegister(context);
        }
    }

    @Override
    public void turnOnPush(Context context) {
        if (isAvailable()) {
            thirdPushManager.turnOnPush(context);
        }
    }

    @Override
    public void turnOffPush(Context context) {
        if (isAvailable()) {
            thirdPushManager.turnOffPush(context);
        }
    }

    @Override
    public String getToken(Context context) {
        return TokenUtils.getToken(context);
    }

    @Override
    public void setSilentTime(Context context, int startHour, int endHour) {
        if (isAvailable()) {
            thirdPushManager.setSilentTime(context, startHour, endHour);
        }
    }

    private boolean isAvailable() {
        // Both conditions are needed: the delegate must exist from init, and initialized becomes
        // true only after the delegate's init returned without throwing.
        return (!EmptyUtils.isEmpty(thirdPushManager)) && initialized.get();
    }
}
