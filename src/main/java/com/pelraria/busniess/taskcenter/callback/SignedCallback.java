/*
 * Listener for a sign-in reset and for a loaded SignedInfo result.
 */
package com.pelraria.busniess.taskcenter.callback;

import com.pelraria.busniess.taskcenter.bean.SignedInfo;

/**
 * 签到回调
 */
public interface SignedCallback {

    void onSignedReset();

    void onSignedLoaded(SignedInfo signedInfo);
}
