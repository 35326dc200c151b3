package com.xm.xmcommon.business.http;

/**
 * Stand-in for the common SDK's request callback: the response body, or an error text.
 */
public interface RequestCallback {

    void onSuccess(String result);

    void onError(String error);
}
