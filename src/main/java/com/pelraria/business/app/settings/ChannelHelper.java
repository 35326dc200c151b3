/*
 * Reads the distribution channel and an optional smallVersion value from the Walle channel info in
 * the installed package, and keeps an in-memory enabled flag.
 */
package com.pelraria.business.app.settings;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.pelraria.business.R;
import com.pelraria.lib.common.utils.NumberUtils;

import java.util.Map;

public class ChannelHelper {
    /**
     * The flag is static and not persisted, and it stays false until setEnabled is called.
     */
    private static boolean enabled;
    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        String qid = "";
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if (channelInfo != null) {
            qid = channelInfo.getChannel();
        }
        // When there is no channel info, or NumberUtils.isEmpty reports its channel empty, the
        // default_qid string resource is returned instead.
        if (NumberUtils.isEmpty(qid)) {
            qid = context.getString(R.string.default_qid);
        }
        return qid;
    }

    public static void setEnabled(boolean status) {
        enabled = status;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String getSmallVersion(Context context) {
        if (context == null) {
            return null;
        }
        // The result stays null unless context, channel info and a smallVersion extra key are all
        // present.
        String smallVersion = null;
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context);
        if (channelInfo != null) {
            Map<String, String> extraInfo = channelInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.size() > 0) {
                if (extraInfo.containsKey("smallVersion")) {
                    smallVersion = extraInfo.get("smallVersion");
                }
            }
        }
        return smallVersion;
    }

    public static boolean isSpecialChannel() {
        // String.valueOf turns a null app id into the text null, so a missing id returns false
        // rather than throwing.
        return String.valueOf(CommonParams.getAppId()).equals("100003");
    }
}
