package com.pelraria.business.share;

import android.content.Context;

/** Shares by platform name; "weChat" sends to a WeChat chat, other names share nothing. */
public class ShareClient {
    private final ShareHelper helper = new ShareHelper();

    public boolean share(Context context, ShareInfo info, String platform) {
        if ("weChat".equals(platform)) {
            return helper.shareToSession(context, info);
        }
        return false;
    }
}
