package com.pelraria.busniess.nativeh5.bean;

/**
 * An app a page downloads. Status: 0 not downloaded, 1 started, 2 downloading, 3 downloaded,
 * 4 failed, 5 installed.
 */
public class H5AppInfo {
    private String pkgName;
    private String downloadUrl;
    private int status;
    private int progress;
    private String errorMessage;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
