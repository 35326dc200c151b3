/*
 * An Android service with no behavior of its own; binding to it returns a null binder.
 */
package com.pelraria.business.ijk.ijkplayer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediaPlayerService extends Service {

    public MediaPlayerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
