/*
 * Declares a nested Callback with four notifications: a loaded WalkMatchBean, an
 * EnlistWalkMatchBean result, a load-failure string and an error string.
 */
package com.pelraria.busniess.walkmatch;

import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;

public interface WalkMatchContract {
    interface Callback {

        void onMatchLoaded(WalkMatchBean data);

        void onEnlisted(EnlistWalkMatchBean bean);

        void onMatchLoadFailed(String data);

        void onError(String s);
    }
}
