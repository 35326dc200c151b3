/*
 * Starts APK installs through the system installer, remembers the last install, launches apps and
 * checks whether packages are installed, and reads the package name from an APK file. installApk
 * saves the package name and the time of a started install in preferences, and isRecentlyInstalled
 * reads those two values back. The other methods work alone through PackageManager.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.lib.common.utils.FileUtils;

import java.io.File;

/**
 * 安装包工具类
 *
 */

public class PackageUtils {


    /**
     * An empty or null path only shows a toast. Otherwise the File overload does the work, and its
     * boolean result is dropped.
     */
    public static void installApk(Context mContext, String apkPath, String packageName) {
        if (TextUtils.isEmpty(apkPath)) {
            ToastHelper.showStringLong("安装包不存在");
        } else {

            File apkFile = new File(apkPath);
            installApk(mContext, apkFile, packageName);
        }
    }

    public static boolean installApk(Context context, File apkFile, String packageName) {
        try {
            // The install goes ahead only when the file is non-null and the second element of
            // FileUtils.checkFile's result is true.
            if (apkFile != null && FileUtils.checkFile(apkFile)[1]) {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    fileUri = FileProvider.getUriForFile(context, context.getPackageName()
                            + ".fileprovider", apkFile);
                } else {
                    fileUri = Uri.fromFile(apkFile);
                }
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                intent.putExtra("key_app_install_from_zdd", true);
                context.startActivity(intent);
                // Time and package are saved right after the installer is launched, not when the
                // install finishes.
                SpUtils.putLong2("install_time", System.currentTimeMillis());
                SpUtils.putString3("install_package", packageName);
                return true;
            } else {
                ToastHelper.showStringLong("安装包不存在");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True if the stored package equals the given one, or if any install was started less than 60
     * seconds ago. With nothing stored the time defaults to 0, so the gap is huge and the result
     * is false.
     */
    public static boolean isRecentlyInstalled(Context context, String packageName) {
        String lastInstallPackage = SpUtils.getString3("install_package", "");
        if (!TextUtils.isEmpty(lastInstallPackage) && lastInstallPackage.equals(packageName)) {
            return true;
        }
        long lastInstallTime = SpUtils.getLong2("install_time", 0L);
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastInstallTime) < 60000;
    }


    /**
     * 启动应用程序
     */
    public static boolean launchApp(Context context, String packageName) {
        boolean start = false;
        try {
            //  启动应用
            PackageManager packageManager = context.getPackageManager();
            Intent resolveIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                //  注意：如果在Service中启动Activity，需要给Intent设置对应的Flags：Intent.FLAG_ACTIVITY_NEW_TASK
                if (!(context instanceof Activity)) {
                    resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The launch intent is sent through a one-shot PendingIntent. Non-Activity
                // contexts need FLAG_ACTIVITY_NEW_TASK to start an activity. A null intent or any
                // exception gives false.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        resolveIntent, PendingIntent.FLAG_ONE_SHOT);
                pendingIntent.send();
                start = true;
            } else {
                start = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            start = false;
        }

        return start;
    }

    /**
     * 判断包包名是否已安装
     *
     * @param packageName
     * @return
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws for a package that is not installed, and the catch turns that
            // into false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    public static String getPackageNameFromApk(Context mContext, String apkPath) {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            // An unreadable or non-APK path gives an empty string rather than null.
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.publicSourceDir = apkPath;
            return packageInfo.packageName;
        } else {
            return "";
        }
    }
}
