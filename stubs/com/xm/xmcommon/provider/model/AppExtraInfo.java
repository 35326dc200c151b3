package com.xm.xmcommon.provider.model;

/**
 * Stand-in for the common SDK's extra app information (main page position, package name).
 */
public class AppExtraInfo {

    private String showInMainPage;
    private String packageName;

    public void setShowInMainPage(String showInMainPage) {
        this.showInMainPage = showInMainPage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
