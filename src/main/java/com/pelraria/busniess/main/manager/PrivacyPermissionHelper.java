/*
 * Runs the first-launch consent flow. The policy dialog is shown while the stored flag is set; a
 * refusal opens a second dialog that either goes back to the policy or exits the process.
 * Agreement clears the flag, requests any denied permissions and then makes the calls that depend
 * on consent. Once the flag is cleared, later launches go straight to the permission request.
 */
package com.pelraria.busniess.main.manager;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.my.sdk.stpush.STPushManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.busniess.main.view.dialog.PrivacyAgainDialog;
import com.pelraria.busniess.main.view.dialog.PrivacyPolicyDialog;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.walkmonkey.R;
import com.sh.sdk.shareinstall.a_2;
import com.xm.xmcommon.b_2;

import java.util.List;

/**
 * 隐私政策和权限申请类
 */
public class PrivacyPermissionHelper {

    /**
     * 如果还没有隐私协议授权，弹出隐私协议授权框，如果已授权，申请授权
     */
    public static void showPrivacyOrRequestPermissions(Activity activity) {
        // The flag defaults to true, so a fresh install sees the policy; it is cleared only in
        // onAgree below.
        if (SpUtils.getBoolean2("key_show_bdd_privacy_policy", true)) {
            showPrivacyPolicyDialog(activity);
        } else {
            requestPermissions(activity);
        }
    }

    /**
     * 存在未授予的权限时调用，当前为空实现
     */
    public static void onPermissionsMissing(Activity activity) {
    }

    /**
     * 检查一遍权限授权状况
     */
    public static boolean checkPermissions(Activity activity) {
        List<String> list = PermissionUtils.getDeniedPermissions(activity);
        // A null list counts as nothing denied.
        if (list == null || list.isEmpty()) {
            return true;
        }
        onPermissionsMissing(activity);
        return false;
    }

    /**
     * 申请权限
     */
    private static void requestPermissions(Activity activity) {
        List<String> list = PermissionUtils.getDeniedPermissions(activity);
        if (list != null && !list.isEmpty()) {
            String[] permissions = new String[list.size()];
            list.toArray(permissions);
            // Request code 1000 identifies this request in the activity's permission-result
            // callback; nothing is requested when no permission is denied.
            ActivityCompat.requestPermissions(activity, permissions, 1000);
        }
    }

    /**
     * 隐私协议弹框
     */
    private static void showPrivacyPolicyDialog(final Activity activity) {
        final PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, R.style.WeslyDialog);
        dialog.setListener(new PrivacyPolicyDialog.PolicyDialogListener() {
            @Override
            public void onAgree() {
                // Reached from PrivacyPolicyDialog's delayed agree callback. The flag is written
                // with the synchronous put before anything else, so consent is stored before the
                // later calls run.
                dialog.dismiss();
                SpUtils.putBooleanSync("key_show_bdd_privacy_policy", false);
                // Below API 23 permissions are granted at install time, so event 14 is posted
                // instead of making a runtime request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    EventDispatcher.getInstance().postEvent(14);
                } else {
                    requestPermissions(activity);
                }
                b_2.a().a(activity.getApplicationContext());
                a_2.a().a(true);
                STPushManager.getInstance().enableGetMac(true);
            }
            @Override
            public void onDisagree() {
                dialog.dismiss();
                showPrivacyAgainDialog(activity);
            }
        });
        // The show is delayed 300 ms on the main handler, and a failure to show is printed instead
        // of thrown.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * 拒绝隐私协议后的弹框
     */
    private static void showPrivacyAgainDialog(final Activity activity) {
        final PrivacyAgainDialog dialog = new PrivacyAgainDialog(activity, R.style.WeslyDialog);
        dialog.setCallback(new PrivacyAgainDialog.AgreementDialogCallback() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                // Agreeing here builds a fresh policy dialog, so the user can loop between the two
                // dialogs until agreeing or exiting.
                showPrivacyPolicyDialog(activity);
            }

            @Override
            public void onDisagree() {
                dialog.dismiss();
                // Refusing a second time ends the process.
                System.exit(0);
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
