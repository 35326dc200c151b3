package com.pelraria.lib.common.image;

import android.graphics.Bitmap;

/** Result of loading a bitmap by URL. */
public interface ImageLoadCallback {
    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed();
}
