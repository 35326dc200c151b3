/*
 * Holds one GuideBitmapRes for a button and a list of further GuideBitmapRes entries. The
 * constructor and setters store the references they are given, so the list may be null and is
 * shared with the caller.
 */
package com.pelraria.common.bean;

import java.io.Serializable;
import java.util.List;

public class GuideResBean implements Serializable {
    private GuideBitmapRes btnBitmapRes;
    private List<GuideBitmapRes> bitmapResList;

    public GuideResBean(GuideBitmapRes btnBitmapRes, List<GuideBitmapRes> bitmapResList) {
        this.btnBitmapRes = btnBitmapRes;
        this.bitmapResList = bitmapResList;
    }

    public List<GuideBitmapRes> getBitmapResList() {
        return bitmapResList;
    }

    public GuideBitmapRes getBtnBitmapRes() {
        return btnBitmapRes;
    }

    public void setBitmapResList(List<GuideBitmapRes> bitmapResList) {
        this.bitmapResList = bitmapResList;
    }

    public void setBtnBitmapRes(GuideBitmapRes btnBitmapRes) {
        this.btnBitmapRes = btnBitmapRes;
    }
}
