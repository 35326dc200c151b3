package com.pelraria.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads what Fresco does not read itself through Glide, which also takes plain paths. */
public class UrlImageLoader {

    public static void loadUrl(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }
}
