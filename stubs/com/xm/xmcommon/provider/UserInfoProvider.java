package com.xm.xmcommon.provider;

import java.util.Map;

/**
 * Stand-in for the common SDK's user information contract, implemented by the host.
 */
public interface UserInfoProvider {

    String getToken();

    String getUserId();

    String getNickname();

    boolean isLogin();

    String getMobile();

    String getImei();

    String getAndroidId();

    String getOaid();

    String getPlatform();

    Map<String, String> getExtraParams();
}
