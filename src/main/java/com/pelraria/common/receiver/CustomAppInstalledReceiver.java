package com.pelraria.common.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.pelraria.business.utils.PackageUtils;
import com.pelraria.busniess.nativeh5.download.H5AppDownloadManager;

/**
 * Registered at start (AppBootstrap): when an app this one just had installed arrives, the H5
 * download manager reports it ready to open.
 */
public class CustomAppInstalledReceiver extends BroadcastReceiver {

    public static void register(Application application) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        application.registerReceiver(new CustomAppInstalledReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName != null && PackageUtils.isRecentlyInstalled(context, packageName)) {
            H5AppDownloadManager.getInstance().launch(packageName);
        }
    }
}
