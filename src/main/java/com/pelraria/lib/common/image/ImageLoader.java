package com.pelraria.lib.common.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/** Fresco loading into SimpleDraweeView; animated images play by themselves. */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onLoadSuccess();

        void onLoadFailed();
    }

    public static void loadImage(Context context, SimpleDraweeView view, int resId) {
        loadImage(view, resId, 0, null);
    }

    /** Loads a drawable resource, showing the placeholder (0 for none) until it is there. */
    public static void loadImage(SimpleDraweeView view, int resId, int placeholderResId, final ImageLoadCallback callback) {
        if (placeholderResId != 0) {
            view.getHierarchy().setPlaceholderImage(placeholderResId);
        }
        load(UriUtil.getUriForResourceId(resId), view, callback);
    }

    /** True for the URI schemes Fresco reads itself (network, file, content, asset, res, data). */
    public static boolean canLoadDirectly(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return UriUtil.isNetworkUri(uri) || UriUtil.isLocalFileUri(uri) || UriUtil.isLocalContentUri(uri)
                || UriUtil.isLocalAssetUri(uri) || UriUtil.isLocalResourceUri(uri) || UriUtil.isDataUri(uri);
    }

    public static void load(String url, SimpleDraweeView view) {
        load(Uri.parse(url), view, null);
    }

    private static void load(Uri uri, SimpleDraweeView view, final ImageLoadCallback callback) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (callback != null) {
                            callback.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                })
                .build());
    }
}
