/*
 * Moves third-party push tokens and messages onto the main thread. setToken stores tokens through
 * ThirdTokenManager. addPenetrateMsg and addNotifyPenetrateMsg pack a source code, the payload and
 * a pass-through flag into a ThirdMsgBundle and dispatch it through IntentUtils.
 * enqueuePenetrateMsg reads those three values back from a bundle, parses them into a Msg and
 * hands it to PushMsgHandler. processThirdMsg feeds the st_payload extra into the notification
 * route, and runOnMainThread chooses between running a task inline and posting it.
 */
package com.my.sdk.stpush.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.my.sdk.core_framework.utils.EmptyUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.utils.MsgUtils;
import com.my.sdk.stpush.common.utils.IntentUtils;
import com.my.sdk.stpush.common.inner.token.ThirdTokenManager;
import com.my.sdk.stpush.common.inner.ThirdMsgBundle;
import com.my.sdk.stpush.common.inner.PushMsgHandler;
import com.my.sdk.stpush.common.inner.ThirdPushHelper;

public final class ThirdMsgManager {
    private static final String TAG = "STLOG_STPushActivity ";
    private static volatile ThirdMsgManager instance;
    /**
     * The handler is bound to the main looper, so posted tasks run on the UI thread whichever
     * thread schedules them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ThirdMsgManager() {

    }

    public static ThirdMsgManager getInstance() {
        if (instance == null) {
            synchronized (ThirdMsgManager.class) {
                if (instance == null) {
                    instance = new ThirdMsgManager();
                }
            }
        }
        return instance;
    }

    public void setToken(final Context context, final int supportMsgSource, final String tokenIn) {
        // Nothing is stored when the context is empty, trimToEmptyNull flags the token, or the
        // source is unsupported.
        if (EmptyUtils.isEmpty(context)
                || EmptyUtils.trimToEmptyNull(tokenIn)
                || ThirdPushHelper.isUnsupported(supportMsgSource)) {
            return;
        }
        LogUtils.e(TAG + "supportMsgSource>>" + supportMsgSource + "tokenIn>>" + tokenIn);
        runOnMainThread(new MainThreadTask() {
            @Override
            public void execute() {
                try {
                    ThirdTokenManager.getInstance().setToken(context, supportMsgSource, tokenIn);
                } catch (Throwable e) {
                    Log.e(TAG, "setToken failed, supportMsgSource>>" + supportMsgSource, e);
                }
            }
        });
    }

    public void addPenetrateMsg(final Context context, final int supportMsgSource, final String msg) {
        // This log runs before validation, so rejected messages still appear in it.
        LogUtils.e(TAG + "\nsupportMsgSource>>" + supportMsgSource + "\nmsg>>" + msg);
        if (EmptyUtils.isEmpty(context)
                || ThirdPushHelper.isUnsupported(supportMsgSource)) {
            return;
        }
        runOnMainThread(new MainThreadTask() {

            @Override
            public void execute() {
                try {
                    // The true flag marks the bundle as pass-through; addNotifyPenetrateMsg passes
                    // false. enqueuePenetrateMsg reads the flag with ThirdMsgBundle.isPenetrate to
                    // choose between parsePenetrateMsg and parseNotifyMsg.
                    IntentUtils.dispatch(context, ThirdMsgBundle.create(supportMsgSource, msg, true));
                } catch (Throwable e) {
                }
            }
        });
    }

    public void addNotifyPenetrateMsg(final Context context, final int supportMsgSource, final String msg) {
        Log.e(TAG, "\nsupportMsgSource>>" + supportMsgSource + "\nmsg>>" + msg);
        if (EmptyUtils.isEmpty(context)
                || ThirdPushHelper.isUnsupported(supportMsgSource)) {
            return;
        }
        runOnMainThread(new MainThreadTask() {

            @Override
            public void execute() {
                try {
                    IntentUtils.dispatch(context, ThirdMsgBundle.create(supportMsgSource, msg, false));
                } catch (Throwable e) {
                }
            }
        });
    }

    public void enqueuePenetrateMsg(final Context context, Intent intent, Bundle bundleIn, String st_payload) {
        if (EmptyUtils.isEmpty(context)) {
            return;
        }
        // An explicit bundle wins, and the intent's extras are used only when no bundle was given.
        if (EmptyUtils.isEmpty(bundleIn) && !EmptyUtils.isEmpty(intent)) {
            bundleIn = IntentUtils.getExtras(intent);
        }
        if (EmptyUtils.isEmpty(bundleIn)) {
            return;
        }
        // The value is copied to a final local because the anonymous task cannot capture the
        // reassigned parameter.
        final Bundle msgBundle = bundleIn;
        runOnMainThread(new MainThreadTask() {

            @Override
            public void execute() {
                try {
                    int supportMsgSource = ThirdMsgBundle.getMsgSource(msgBundle);
                    String msg = ThirdMsgBundle.getMsg(msgBundle);
                    boolean isPenetrateMsg = ThirdMsgBundle.isPenetrate(msgBundle);
                    Log.e(TAG, "\nsupportMsgSource>>" + supportMsgSource + "\nmsg>>" + msg);
                    // The source is read from the bundle, so it can only be validated here, inside
                    // the task.
                    if (EmptyUtils.isEmpty(context)
                            || ThirdPushHelper.isUnsupported(supportMsgSource)) {
                        return;
                    }
                    Msg thirdPenetrateMsg;
                    if (isPenetrateMsg) {
                        thirdPenetrateMsg = MsgUtils.parsePenetrateMsg(supportMsgSource, msg);
                    } else {
                        thirdPenetrateMsg = MsgUtils.parseNotifyMsg(supportMsgSource, msg);
                    }
                    // A payload that parses to nothing is dropped rather than handled.
                    if (EmptyUtils.isEmpty(thirdPenetrateMsg)) {
                        return;
                    }
                    Log.e(TAG, "\nthirdPenetrateMsg>>" + thirdPenetrateMsg);
                    PushMsgHandler.getInstance(context).handle(thirdPenetrateMsg);
                } catch (Throwable e) {
                    Log.e(TAG, "enqueuePenetrateMsg failed", e);
                }
            }
        });
    }

    public void processThirdMsg(Context context, Intent intent, Bundle bundle) {

        // The intent is rendered with toUri only for this log line.
        LogUtils.e(TAG + "\nprocessThirdMsg>>" + (EmptyUtils.isEmpty(intent) ? "" : intent.toUri(Intent.URI_INTENT_SCHEME))
                + "\nst_payload>>" + (EmptyUtils.isEmpty(bundle) ? "" : bundle.getString("st_payload")));
        if (EmptyUtils.isEmpty(context)
                || EmptyUtils.isEmpty(bundle)) {
            return;
        }
        String st_payload = bundle.getString("st_payload");
        // The source code is derived from the payload itself, and this payload always takes the
        // notification route, with the pass-through flag false.
        addNotifyPenetrateMsg(context, MsgUtils.getMsgSource(st_payload), st_payload);
    }

    public void runOnMainThread(final MainThreadTask task) {
        // On the main thread the task runs synchronously, so the caller sees its effects when this
        // returns. From any other thread it is posted and runs later, in order with other posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!EmptyUtils.isEmpty(task)) {
                task.execute();
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!EmptyUtils.isEmpty(task)) {
                    task.execute();
                }
            }
        });
    }

    /**
     * This is the callback type for runOnMainThread; each task created in this class catches its
     * own Throwables.
     */
    public interface MainThreadTask {
        void execute();
    }
}
