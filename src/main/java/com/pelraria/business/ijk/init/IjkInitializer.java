package com.pelraria.business.ijk.init;

import android.content.Context;

/**
 * Start-up hook of the ijkplayer video engine. The engine is not part of this build and nothing
 * in the app plays through it (MediaPlayerService binds nothing), so there is nothing to load.
 */
public class IjkInitializer {

    public static void init(Context context) {
    }
}
