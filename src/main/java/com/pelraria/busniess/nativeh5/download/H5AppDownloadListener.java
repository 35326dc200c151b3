/*
 * Callbacks through which H5AppDownloadManager reports each stage of an app's download, install
 * and launch.
 */
package com.pelraria.busniess.nativeh5.download;

import com.pelraria.busniess.nativeh5.bean.H5AppInfo;

public interface H5AppDownloadListener {

    void onStart(H5AppInfo info);

    void onProgress(H5AppInfo info);

    void onError(H5AppInfo info);

    void onInstall(H5AppInfo info);

    void onLaunch(H5AppInfo info);

}
