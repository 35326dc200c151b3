/*
 * Sets up process-wide state that later startup steps read: the AppGlobals application and
 * context, URL and account id config, the first-open flag and the encryption helper's debug mode.
 * init must run before code that reads AppGlobals or ChannelHelper.
 */
package com.pelraria.common.init;

import android.app.Application;
import android.content.Context;

import com.pelraria.business.AppGlobals;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.account.config.AccountIdConfig;
import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.business.crypto.EncryptHelper2;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.common.view.widget.dialog.OpenWidgetDialog;

/**
 * 通用性的初始化
 */
public class CommonBootstrap {

    public static void init(Application application) {
        Context context = application.getApplicationContext();

        initSdks(application, context);

        UrlConfig.init(context, false);
        AccountIdConfig.init(context);

        // 初始化首次启动的设置
        applyFirstOpenSettings();

        EncryptHelper2.setDebugMode(false);
    }

    private static void initSdks(Application application, Context context) {
        // Ready is cleared before the application and context are stored.
        AppGlobals.setReady(false);
        AppGlobals.setApplication(application);
        AppGlobals.setContext(context);
    }

    /**
     * 应用首次打开的配置
     */
    private static void applyFirstOpenSettings() {
        // A missing key counts as a first open. The key is cleared at once, so only this launch
        // enables ChannelHelper.
        boolean isFirstOpen = SpUtils.getBoolean2("is_app_first_open", true);
        if (isFirstOpen) {
            // The synchronous write persists the false value before init returns.
            SpUtils.putBooleanSync("is_app_first_open", false);
        }
        // On a fresh install the read returns the default true, false is written and ChannelHelper
        // is enabled; on the next launch the read returns false and it is disabled.
        ChannelHelper.setEnabled(isFirstOpen);
        // Called on every launch, whatever the first-open result.
        OpenWidgetDialog.consumeFirstOpen();
    }
}
