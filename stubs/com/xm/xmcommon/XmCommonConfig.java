package com.xm.xmcommon;

import com.xm.xmcommon.provider.UserInfoProvider;
import com.xm.xmcommon.provider.model.AppExtraInfo;

/**
 * Stand-in for the common SDK's configuration: app type id, channel, small version, flags, user
 * information provider and extra information, set through its Builder.
 */
public class XmCommonConfig {

    String appTypeId;
    String channel;
    String smallVersion;
    boolean cNameShow;
    boolean privacyEnabled;
    UserInfoProvider userInfoProvider;
    AppExtraInfo extraInfo;

    public static class Builder {
        private final XmCommonConfig config = new XmCommonConfig();

        public Builder setAppTypeId(String appTypeId) {
            config.appTypeId = appTypeId;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setSmallVersion(String smallVersion) {
            config.smallVersion = smallVersion;
            return this;
        }

        public Builder setCNameShow(boolean show) {
            config.cNameShow = show;
            return this;
        }

        public Builder setPrivacyEnabled(boolean enabled) {
            config.privacyEnabled = enabled;
            return this;
        }

        public Builder setUserInfoProvider(UserInfoProvider provider) {
            config.userInfoProvider = provider;
            return this;
        }

        public Builder setExtraInfo(AppExtraInfo extraInfo) {
            config.extraInfo = extraInfo;
            return this;
        }

        public XmCommonConfig build() {
            return config;
        }
    }
}
