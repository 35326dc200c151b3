/*
 * Configures the common SDK at application start: it collects the app type id, channel, small
 * version and main-page info from resources and ChannelHelper, attaches AccountProvider as the
 * source of user data, and then starts the log manager after the common manager.
 */
package com.pelraria.busniess.b.init;

import android.app.Application;
import android.content.Context;

import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.b.account.AccountProvider;
import com.pelraria.walkmonkey.R;
import com.xm.xmcommon.XmCommonConfig;
import com.xm.xmcommon.XmCommonManager;
import com.xm.xmcommon.provider.UserInfoProvider;
import com.xm.xmcommon.provider.model.AppExtraInfo;
import com.xm.xmlog.XmLogManager;

public class XmInitializer {
    public static void init(Application application) {
        Context context = application.getApplicationContext();
        String xmAppTypeId = context.getResources().getString(R.string.apptypeid);
        boolean CName = false;
        // Privacy mode is the inverse of the stored policy flag, which defaults to true, so
        // privacy stays off until that flag has been saved as false.
        boolean privateEnable = !SpUtils.getBoolean2("key_show_bdd_privacy_policy", true);
        //扩展信息
        AppExtraInfo extraInfo = new AppExtraInfo();
        extraInfo.setShowInMainPage(context.getString(R.string.show_in_main_page));//首页位置
        extraInfo.setPackageName(context.getPackageName());//包名

        //用户信息提供者
        final UserInfoProvider userInfoProvider = new AccountProvider();
        //初始化相关
        XmCommonConfig config = new XmCommonConfig.Builder()
                .setAppTypeId(xmAppTypeId)
                .setChannel(ChannelHelper.getChannel(context))
                .setSmallVersion(ChannelHelper.getSmallVersion(context))
                .setCNameShow(CName)
                .setPrivacyEnabled(privateEnable)
                .setUserInfoProvider(userInfoProvider)
                .setExtraInfo(extraInfo)
                .build();
        XmCommonManager.getInstance().init(application, config);
        //日志
        XmLogManager.getInstance().init(application);
    }
}
