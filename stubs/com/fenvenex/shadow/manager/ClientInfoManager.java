package com.fenvenex.shadow.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.fenvenex.shadow.base.HostApiProxy;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

/**
 * Stand-in for the ad SDK's client facts: app version and channel of the host, device brand,
 * model and OS version. start() reads them from the host context.
 */
public class ClientInfoManager {

    private static final ClientInfoManager INSTANCE = new ClientInfoManager();
    private String appVersion = "";
    private String channel = "";

    public static ClientInfoManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Context context = HostApiProxy.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            appVersion = "";
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        channel = channelInfo != null ? channelInfo.getChannel() : "";
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
