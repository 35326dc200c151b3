package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * Stand-in for the common SDK's request description: url, params, retry count (extra attempts)
 * and method ("get", otherwise post).
 */
public class RequestInfo {

    String url;
    Map<String, String> params;
    int retryCount;
    String method;

    public static class Builder {
        private final RequestInfo info = new RequestInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            info.params = params;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            info.retryCount = retryCount;
            return this;
        }

        public Builder setMethod(String method) {
            info.method = method;
            return this;
        }

        public RequestInfo build() {
            return info;
        }
    }
}
