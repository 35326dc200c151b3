/*
 * Lazily creates one process-wide instance. On initialize, it loads an IGTPushManager
 * implementation by the class name com.adplus.sdk.AdPlusManager through PushManagerLoader and
 * initializes it. The initialized flag is set only when loading returns a manager, so after a
 * failed load the next call tries again.
 */
package com.my.sdk.stpush.support;

import android.content.Context;

import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.stpush.support.control.IGTPushManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能描述：按类名加载并初始化 IGTPushManager 实现
 */
public class ReflectivePushManager implements IGTPushManager {

    private static volatile ReflectivePushManager instance;

    private IGTPushManager pushManager;

    AtomicBoolean initialized = new AtomicBoolean(false);

    private ReflectivePushManager() {
    }

    /**
     * Double-checked locking on the volatile field gives every caller the same instance.
     */
    public static ReflectivePushManager getInstance() {
        if (instance == null) {
            synchronized (ReflectivePushManager.class) {
                if (instance == null) {
                    instance = new ReflectivePushManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(Context context) {
        if (initialized.get()) {
            return;
        }
        pushManager = PushManagerLoader.load(context, "com.adplus.sdk.AdPlusManager");
        if (!EmptyUtils.isEmpty(pushManager)) {
            pushManager.initialize(context);
            initialized.set(true);
        }
    }

}
