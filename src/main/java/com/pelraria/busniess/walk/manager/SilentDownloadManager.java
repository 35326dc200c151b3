package com.pelraria.busniess.walk.manager;

import android.text.TextUtils;

import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.utils.PackageUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.fenvenex.xm.ApkDownloader;
import com.fenvenex.xm.download.DownloadListener;

import org.json.JSONObject;

public class SilentDownloadManager {

    private static volatile SilentDownloadManager instance;

    private String downloadUrl;
    private String packageName;

    public static SilentDownloadManager getInstance() {
        if (instance == null) {
            synchronized (StepPollingTimer.class) {
                if (instance == null) {
                    instance = new SilentDownloadManager();
                }
            }
        }
        return instance;
    }

    public void startSilentDownload(final BaseActivity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity) || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(packageName)) {
            return;
        }

        if (PackageUtils.isPackageInstalled(activity, packageName)) {
            return;
        }

        if (hasCachedApk(downloadUrl)) {
            return;
        }

        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishingOrDestroyed()) {
                    return;
                }
                ApkDownloader.download(downloadUrl, packageName, new DownloadListener() {

                    @Override
                    public void onStart() {
                        ViewReporter.reportView("静默下载开始","ffd8629d684fc5fb","",packageName + "",3,null);
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onComplete(String filePath) {
                        // 通知静默下载完成
                         JSONObject object = new JSONObject();
                        try {
                            object.put("apkPath", filePath);
                            object.put("packageName", packageName);
                            EventDispatcher.getInstance().postEventWithData(87, object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ViewReporter.reportView("静默下载完成","705e5b89724cdb93","",packageName + "",3,null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }, 15 * 1000);
    }

    public boolean hasCachedApk(String url) {
        String apkPath = getCachedApkPath(url);
        return !TextUtils.isEmpty(apkPath);
    }

    public String getCachedApkPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String apkPath = ApkDownloader.getDownloadedApkPath(url);
        return apkPath;
    }
}
