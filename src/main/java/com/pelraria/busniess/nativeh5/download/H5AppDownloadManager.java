/*
 * Singleton that downloads and installs APKs for the H5 layer, keyed by package name. download
 * reuses a valid APK already in the app's external files directory or runs Downloader, moving the
 * caller's H5AppInfo through the status codes listed at getStatus and notifying every registered
 * H5AppDownloadListener at each step. queryStatus reports status and progress per package from the
 * task map, the installed packages or the file on disk, and launch marks a known package as
 * launched.
 */
package com.pelraria.busniess.nativeh5.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.utils.PackageUtils;
import com.pelraria.busniess.nativeh5.bean.H5AppInfo;
import com.pelraria.lib.common.download.DownloadCallback;
import com.pelraria.lib.common.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5AppDownloadManager {

    // 下载目录
    private final String apkDir = "H5AppDownload" + File.separator + "apk";
    // 任务池
    private Map<String, H5AppInfo> taskMap = new HashMap<>();
    // 已发起安装的包名
    private Set<String> installedPkgs = new HashSet<>();
    // 监听列表
    private List<H5AppDownloadListener> listeners = new ArrayList<>();

    private static volatile H5AppDownloadManager instance;

    private H5AppDownloadManager() {
    }

    /**
     * Double-checked locking; volatile makes sure other threads see a fully built instance.
     */
    public static H5AppDownloadManager getInstance() {
        if (instance == null) {
            synchronized (H5AppDownloadManager.class) {
                if (instance == null) {
                    instance = new H5AppDownloadManager();
                }
            }
        }
        return instance;
    }

    private void install(final Activity activity, final File file, final H5AppInfo appInfo) {
        // Progress 100 and status 3 are set and listeners notified before the system installer is
        // started.
        appInfo.setProgress(100);
        appInfo.setStatus(3);
        notifyInstall(appInfo);
        PackageUtils.installApk(activity, file, appInfo.getPkgName());
    }

    private void notifyStart(final H5AppInfo appInfo) {
        for (H5AppDownloadListener listener : listeners) {
            listener.onStart(appInfo);
        }
    }

    private boolean verifyChecksum(String path, String pkg) {
        // Returns true only when the APK at path parses to exactly the expected package name; a
        // missing or broken file gives false.
        return TextUtils.equals(pkg, PackageUtils.getPackageNameFromApk(AppGlobals.getContext(), path));
    }

    // 0未下载、1开始下载、2下载中、3已下载、4下载失败、5已安装
    private int getStatus(String pkgName) {
        // Order of checks: a tracked task wins, then an installed package (5), then a valid APK on
        // disk (3), otherwise 0; for example an untracked, uninstalled package with a matching APK
        // file yields 3.
        int status;
        if (taskMap.containsKey(pkgName)) {
            status = taskMap.get(pkgName).getStatus();
        } else {
            String apkPath = getApkPath(pkgName);
            if (PackageUtils.isPackageInstalled(AppGlobals.getContext(), pkgName)) {
                status = 5;
            } else if (verifyChecksum(apkPath, pkgName)) {
                status = 3;
            } else {
                status = 0;
            }
        }
        return status;
    }

    private void notifyProgress(H5AppInfo appInfo) {
        for (H5AppDownloadListener listener : listeners) {
            listener.onProgress(appInfo);
        }
    }

    private void notifyError(H5AppInfo appInfo) {
        for (H5AppDownloadListener listener : listeners) {
            listener.onError(appInfo);
        }
    }

    private void notifyInstall(H5AppInfo appInfo) {
        for (H5AppDownloadListener listener : listeners) {
            listener.onInstall(appInfo);
        }
    }

    private String getApkPath(String pkg) {
        String path = "";
        // getExternalFilesDir can return null when external storage is unavailable, and the path
        // then stays empty.
        File parent = AppGlobals.getContext().getExternalFilesDir(apkDir);
        if (parent != null && pkg != null) {
            File apk = new File(parent, pkg + ".apk");
            try {
                String base = parent.getCanonicalPath() + File.separator;
                // The file is accepted only if its canonical path lies inside the download
                // directory; a package name such as "../x" resolves outside it and leaves the path
                // empty.
                if (apk.getCanonicalPath().startsWith(base)) {
                    path = apk.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public JSONArray queryStatus(List<String> queryList) {
        // A null or empty list yields null; otherwise one JSON object per package with pkgName,
        // status and progress.
        JSONArray results = null;
        if (queryList != null) {
            if (queryList.isEmpty()) {
                return null;
            }
            results = new JSONArray();
            for (String pkg : queryList) {
                int status = getStatus(pkg);
                JSONObject jo = new JSONObject();
                // A fresh H5AppInfo is used only to build the JSON, so querying never changes the
                // tracked task objects.
                H5AppInfo info = new H5AppInfo();
                // Progress is copied from the task only while it is downloading (status 2).
                if (status == 2) {
                    if (taskMap.containsKey(pkg)) {
                        info.setProgress(taskMap.get(pkg).getProgress());
                    }
                } else if (status == 5){
                    // 记录为已安装但应用已不在时，重置为未下载
                    if (!PackageUtils.isPackageInstalled(AppGlobals.getContext(), pkg)) {
                        status = 0;
                    }
                }
                info.setStatus(status);
                info.setPkgName(pkg);
                try {
                    jo.put("pkgName", info.getPkgName());
                    jo.put("status", info.getStatus());
                    jo.put("progress", info.getProgress());
                    results.put(jo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    public void download(final Activity activity, final H5AppInfo appInfo) {
        final String pkg = appInfo.getPkgName();
        final String url = appInfo.getDownloadUrl();
        String path = getApkPath(pkg);
        // Invalid input is reported through onError without adding a task, so queryStatus keeps
        // its earlier answer.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(path)) {
            appInfo.setErrorMessage("param error");
            notifyError(appInfo);
            return;
        }
        // Registered before the download starts so queryStatus and launch can already see this
        // task.
        taskMap.put(pkg, appInfo);
        final File file = new File(path);
        // A valid APK already on disk is installed directly without downloading again.
        if (verifyChecksum(path, pkg)) {
            install(activity, file, appInfo);
        } else {
            Downloader.download(url, file, new DownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        appInfo.setProgress(0);
                        appInfo.setStatus(1);
                        notifyStart(appInfo);
                    }

                    @Override
                    public void onProgress(int progress) {
                        super.onProgress(progress);
                        appInfo.setStatus(2);
                        // Status is set to 2 on every tick, but listeners hear only when the
                        // percentage changes, for example two ticks at 40 notify once.
                        if (appInfo.getProgress() != progress) {
                            appInfo.setProgress(progress);
                            notifyProgress(appInfo);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The finished file must carry the expected package name; otherwise the
                        // task drops to status 4 with progress reset to 0.
                        if (verifyChecksum(file.getAbsolutePath(), pkg)) {
                            install(activity, file, appInfo);
                        } else {
                            appInfo.setProgress(0);
                            appInfo.setStatus(4);
                            notifyError(appInfo);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        appInfo.setProgress(0);
                        appInfo.setStatus(4);
                        notifyError(appInfo);
                    }
                });
        }
    }

    public void installApk(final Context context, final String path, final String pkg) {
        // Recording the package lets launch notify listeners for it even without a download task.
        installedPkgs.add(pkg);
        PackageUtils.installApk(context, path, pkg);
    }

    public void launch(final String pkg) {
        H5AppInfo info = null;
        // Unknown packages are ignored; a tracked task gets status 5 on its own object, so later
        // getStatus calls for it return 5.
        if (taskMap.containsKey(pkg)) {
            info = taskMap.get(pkg);
        } else if (installedPkgs.contains(pkg)) {
            info = new H5AppInfo();
            info.setPkgName(pkg);
        }
        if (info != null) {
            info.setStatus(5);
            for (H5AppDownloadListener listener : listeners) {
                listener.onLaunch(info);
            }
        }
    }

    public void addListener(H5AppDownloadListener listener) {
        // Null and duplicate listeners are ignored, and listeners are notified in the order they
        // were added.
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(H5AppDownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
