/*
 * Holds one update's details as plain strings (notes, package size, target version name, download
 * link and update type), read back through getters whose names differ from the field names. It is
 * Serializable, so it can be passed whole between components.
 */
package com.pelraria.business.update.bean;

import java.io.Serializable;

/**
 * 升级的java bean 数据类
 *
 */

public class OtaInfo implements Serializable {
    private String des; //更新详情
    private String size; //apk的大小
    private String update2v; //升级到的版本名称
    private String update_type;

    public String getDescription() {
        return des;
    }

    public String getTitle() {
        return "";
    }

    public String getDownloadUrl() {
        return url;
    }

    public String getImgUrl() {
        return "";
    }

    /**
     * Download link, written only by setDownloadUrl and read by getDownloadUrl.
     */
    private String url; //下载的超链接


    public String getSize() {
        return size;
    }

    public String getVersionName() {
        return update2v;
    }


    public void setDescription(String description1) {
        des = description1;
    }

    public void setDownloadUrl(String url1) {
        url = url1;
    }



    public void setSize(String size1) {
        size = size1;
    }

    public void setVersionName(String update2v1) {
        update2v = update2v1;
    }

    public String getUpdate_type() {
        return update_type;
    }

}
