package com.my.sdk.stpush.support.control;

import android.content.Context;

/**
 * Stand-in for the push SDK's pluggable push core contract.
 */
public interface IGTPushManager {

    void initialize(Context context);
}
