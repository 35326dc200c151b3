package com.pelraria.business.update.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.update.bean.OtaInfo;
import com.pelraria.business.update.callback.UpdateCallback;
import com.pelraria.business.update.dialog.EnforcementUpdateDialog;
import com.pelraria.business.update.dialog.InstallUpdateDialog;
import com.pelraria.business.update.dialog.NotEnforcementUpdateDialog;
import com.pelraria.business.utils.PackageUtils;
import com.pelraria.business.utils.UpdateStatus;
import com.pelraria.lib.common.download.DownloadCallback;
import com.pelraria.lib.common.download.Downloader;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.JsonUtils;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * App update: asks androidUpdateUrl for an OtaInfo and shows the forced dialog (update_type "1")
 * or the optional one; confirming downloads the apk and offers the install dialog.
 * MainActivity registers itself and starts the automatic check; Settings checks by hand (from 1),
 * which also tells when there is nothing new.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    private WeakReference<Activity> activityRef;
    private boolean started;
    private boolean checking;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The automatic check, once per start, only when the privacy consent and tasks allow it. */
    public void start() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (started || activity == null || !UpdateStatus.canShowUpdate()) {
            return;
        }
        started = true;
        checkUpdate(activity, 0);
    }

    public void stop() {
        started = false;
        activityRef = null;
    }

    public void checkUpdate(final Activity activity, final int from) {
        if (checking) {
            return;
        }
        checking = true;
        UpdateStatus.pendingUpdate = true;
        HttpRequest.postEncrypted(UrlConstants.androidUpdateUrl, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                checking = false;
                OtaInfo info = parse(result);
                if (info == null || activity.isFinishing()) {
                    UpdateStatus.pendingUpdate = false;
                    if (from == 1) {
                        ToastHelper.showStringLong("已是最新版本");
                    }
                    return;
                }
                showUpdateDialog(activity, info);
            }

            @Override
            public void onFailure(String error) {
                checking = false;
                UpdateStatus.pendingUpdate = false;
            }
        });
    }

    /** The OtaInfo of a code-"0" answer that names a download; null otherwise. */
    static OtaInfo parse(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(result);
            JSONObject data = root.optJSONObject("data");
            if (!"0".equals(root.optString("code")) || data == null) {
                return null;
            }
            OtaInfo info = JsonUtils.fromJson(data.toString(), OtaInfo.class);
            if (info == null || TextUtils.isEmpty(info.getDownloadUrl()) || TextUtils.isEmpty(info.getVersionName())) {
                return null;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private void showUpdateDialog(final Activity activity, final OtaInfo info) {
        if ("1".equals(info.getUpdate_type())) {
            EnforcementUpdateDialog.EnforcementDialogBuilder builder = new EnforcementUpdateDialog.EnforcementDialogBuilder(activity);
            final EnforcementUpdateDialog dialog = builder.createDialog();
            builder.setVersion(info.getVersionName());
            builder.setDescription(info.getDescription());
            dialog.setCancelable(false);
            builder.setListener(new EnforcementUpdateDialog.EnforcementDialogBuilder.OnUpdateClickListener() {
                @Override
                public void onUpdateClick() {
                    download(activity, info);
                }
            });
            UpdateStatus.forceUpdateShown = true;
            dialog.show();
        } else {
            NotEnforcementUpdateDialog.NotEnforcementDialogBuilder builder = new NotEnforcementUpdateDialog.NotEnforcementDialogBuilder(activity);
            NotEnforcementUpdateDialog dialog = builder.createDialog();
            builder.setAppVersion(info.getVersionName());
            builder.setAppSize(info.getSize());
            builder.setAppDescription(info.getDescription());
            builder.setCallback(new UpdateCallback() {
                @Override
                public void onConfirm() {
                    UpdateStatus.updateDialogShown = false;
                    download(activity, info);
                }

                @Override
                public void onCancel() {
                    UpdateStatus.updateDialogShown = false;
                    UpdateStatus.pendingUpdate = false;
                }
            });
            UpdateStatus.updateDialogShown = true;
            dialog.show();
        }
    }

    private void download(final Activity activity, final OtaInfo info) {
        final File apk = new File(FileUtils.getDir(activity, "update"), "update_" + info.getVersionName() + ".apk");
        ToastHelper.showStringLong("正在下载新版本");
        Downloader.download(info.getDownloadUrl(), apk, new DownloadCallback() {
            @Override
            public void onFinish() {
                showInstallDialog(activity, info, apk);
            }

            @Override
            public void onError() {
                UpdateStatus.pendingUpdate = false;
                ToastHelper.showStringLong("下载失败");
            }
        });
    }

    private void showInstallDialog(final Activity activity, OtaInfo info, final File apk) {
        if (activity.isFinishing()) {
            return;
        }
        InstallUpdateDialog.InstallDialogBuilder builder = new InstallUpdateDialog.InstallDialogBuilder(activity);
        InstallUpdateDialog dialog = builder.createDialog();
        builder.setVersion(info.getVersionName());
        builder.setDescription(info.getDescription());
        builder.setCallback(new UpdateCallback() {
            @Override
            public void onConfirm() {
                PackageUtils.installApk(activity, apk, activity.getPackageName());
            }

            @Override
            public void onCancel() {
                UpdateStatus.pendingUpdate = false;
            }
        });
        dialog.show();
    }
}
