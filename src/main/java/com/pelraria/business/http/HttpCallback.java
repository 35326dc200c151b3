package com.pelraria.business.http;

/** Result of an HttpRequest call: the (decoded) body, or the failure text. */
public interface HttpCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
