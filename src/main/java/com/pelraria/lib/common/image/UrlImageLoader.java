package com.pelraria.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

/** Loads what Fresco does not read itself through Glide (ImageLoader2), which also takes plain paths. */
public class UrlImageLoader {

    public static void loadUrl(Context context, ImageView view, String url) {
        ImageLoader2.loadImage(context, view, url);
    }
}
