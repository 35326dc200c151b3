/*
 * Holds one HTTP request's URL, method, retry count, request and response encryption modes and
 * parameter map; only RequestBuilder can create it, and HttpRequest reads it back through the
 * getters.
 */
package com.pelraria.business.http;

import android.text.TextUtils;

import java.util.Map;

public class RequestParams {

    private String url;

    private String method;

    private int retryCount;

    private String requestEncryption;

    private String responseEncryption;

    /**
     * The map is kept by reference, not copied, so HttpRequest's changes to it reach the caller's
     * map.
     */
    private Map<String, String> params;

    private RequestParams() {
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getRequestEncryption() {
        return requestEncryption;
    }

    public String getResponseEncryption() {
        return responseEncryption;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public static class RequestBuilder {

        private String url;

        private String method;

        private int retryCount;

        private String requestEncryption;

        private String responseEncryption;

        private Map<String, String> params;


        /**
         * There is one instance per builder: build fills in and returns this same object each
         * time, so building again after more setter calls changes requests already returned.
         */
        private final RequestParams request = new RequestParams();

        public RequestBuilder usePost() {
            this.method = "POST";
            return this;
        }

        public RequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setMethod(String method) {
            // Method strings are stored as given, and HttpRequest treats only GET as get.
            this.method = method;
            return this;
        }

        public RequestParams build() {
            // An unset or empty method defaults to POST; encryption modes left null mean plain
            // text in HttpRequest, and retryCount defaults to 0.
            if (TextUtils.isEmpty(method)) {
                this.method = "POST";
            }
            request.url = url;
            request.method = method;
            request.retryCount = retryCount;
            request.requestEncryption = requestEncryption;
            request.responseEncryption = responseEncryption;
            request.params = params;
            return request;
        }

        public RequestBuilder setRequestEncryption(String requestEncryption) {
            this.requestEncryption = requestEncryption;
            return this;
        }

        public RequestBuilder setResponseEncryption(String responseEncryption) {
            this.responseEncryption = responseEncryption;
            return this;
        }
    }


}
