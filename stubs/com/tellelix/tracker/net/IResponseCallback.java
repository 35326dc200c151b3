package com.tellelix.tracker.net;

/**
 * Stand-in for the tracker SDK's response callback.
 */
public interface IResponseCallback {

    void onResponse(String body);

    void onFailure(String error);
}
