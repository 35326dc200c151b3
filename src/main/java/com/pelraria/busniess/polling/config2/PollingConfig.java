/*
 * Reads two boolean feature switches from preferences through SpUtils.getBoolean2, passing false
 * as the default for each key.
 */
package com.pelraria.busniess.polling.config2;

import com.pelraria.business.common.prefs.SpUtils;

public class PollingConfig {

    public static boolean isVerifyCodeEnabled() {
        return SpUtils.getBoolean2("polling_verify_code_onff", false);
    }

    public static boolean isXiaoshipingEnabled() {
        return SpUtils.getBoolean2("polling_xiaoshiping_onff", false);
    }
}
