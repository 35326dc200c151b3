/*
 * Implements each method of f by returning one fixed endpoint address. None takes arguments, so
 * every call to a method returns the same string. The endpoints cover user data, area code, user
 * activity, ad data and fix files, SDK report logs and an app-list report.
 */
package android.shadow.branch.network;

import com.fenvenex.shadow.base.f;

/**
 * 业务接口地址
 */
public class ApiUrls implements f {

    @Override
    public String a() {
        return "https://urec.service.example/querydata/query/getUserData";
    }

    @Override
    public String b() {
        return "https://adctrlpre.service.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String c() {
        return "https://hispos.service.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    /**
     * d, e and f share one host and differ only in the log path.
     */
    @Override
    public String d() {
        return "https://advsdkreport.service.example/apppubliclogs/sdkreport";
    }

    @Override
    public String e() {
        return "https://advsdkreport.service.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String f() {
        return "https://advsdkreport.service.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String g() {
        return "https://adctrlbsc.service.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String h() {
        return "https://adctrlpre.service.example/app-fix/adv/advFix.data";
    }

    @Override
    public String i() {
        return "https://exportapplist.media.example/applist/applist.report";
    }
}
