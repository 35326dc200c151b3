package com.pelraria.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** Glide 3 loading into ImageViews, and bitmaps/files by URL. */
public class ImageLoader2 {

    public static void loadImage(Context context, ImageView view, String url) {
        Glide.with(context).load(url).into(view);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholderResId) {
        Glide.with(context).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }

    public static void loadImage(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadGif(Context context, ImageView view, int resId) {
        Glide.with(context).load(resId).asGif().into(view);
    }

    /** Loads the URL's bitmap and hands it over on the main thread. */
    public static void loadBitmap(Context context, String url, final ImageLoadCallback callback) {
        Glide.with(context.getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                callback.onLoadFailed();
            }
        });
    }

    /** The URL's bitmap at size x size, or null; blocks, so call it off the main thread. */
    public static Bitmap getBitmap(Context context, String url, int size) {
        try {
            return Glide.with(context.getApplicationContext()).load(url).asBitmap().into(size, size).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads the URL into Glide's disk cache and hands the file to the target. */
    public static void download(Context context, String url, Target<File> target) {
        Glide.with(context).load(url).downloadOnly(target);
    }
}
