/*
 * Fixed UrlProvider whose getters each return a constant endpoint string. MediationProvider uses
 * it when the supplied config has no url provider of its own.
 */
package com.fenvenex.shadow.mediation.entry;

import com.fenvenex.shadow.base.UrlProvider;

/**
 * Holds no state: each getter returns a string literal, so instances are interchangeable and
 * nothing here contacts the network.
 */
public class ApiUrls implements UrlProvider {

    @Override
    public String getUserDataUrl() {
        return "https://urec-def.adsdk.example/querydata/query/getUserData";
    }

    @Override
    public String getAreaCodeUrl() {
        return "https://adctrlpre-def.adsdk.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String getUserSphereUrl() {
        return "https://advsdkreport-def.adsdk.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String getReportUrl() {
        return "https://advsdkreport-def.adsdk.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getNewRequestUrl() {
        return "https://advsdkreport-def.adsdk.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnUrl() {
        return "https://advsdkreport-def.adsdk.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String getAdDataUrl() {
        return "https://adctrlbsc-def.adsdk.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String getAdFixUrl() {
        return "https://adctrlpre-def.adsdk.example/app-fix/adv/advFix.data";
    }

    @Override
    public String getAppListUrl() {
        return "https://sdkexportapplist-def.adsdk.example/applist/applist.report";
    }

}
