/*
 * Shares a web link to a session or timeline through ShareHelper, using parameters sent by a page,
 * with a thumbnail image attached. open() stores the title, description, link, image URL and share
 * type, decodes the app icon as the fallback thumbnail, and for type 1 or 2 checks the network.
 * loadAndShare then either loads the remote image through Glide or goes straight to doShare with
 * the fallback bytes, and doShare picks session or timeline by shareType. The loading flag lets
 * only the first Glide callback of a load trigger a share.
 */
package com.pelraria.busniess.walk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.share.ShareHelper;
import com.pelraria.business.share.ShareInfo;
import com.pelraria.lib.common.utils.BitmapUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.walkmonkey.R;

import org.json.JSONObject;

public class WebShareHandler {

    private Activity activity;

    private int shareType;

    private ShareInfo shareData;

    private String imageUrl;
    /**
     * Type 1 shares to a session and type 2 to a timeline; open() ignores every other value.
     */
    private final int TYPE_FIRST = 1;
    private final int TYPE_SECOND = 2;

    private ShareHelper shareHelper;

    /**
     * Icon bytes decoded in open() before any share runs. They are used when there is no image URL
     * or the image fails to load.
     */
    private byte[] defaultImage;

    /**
     * True from loadImage until the first Glide callback. The callbacks share only while it is
     * set, so one load yields at most one share.
     */
    private boolean loading = false;

    /**
     * Shows a toast and stops when the network is unavailable, so no share is attempted offline.
     */
    private void checkNetworkAndShare() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.showStringLong("网络异常");
            return;
        }
        loadAndShare();
    }

    private void loadImage(final Context context, final String url) {
        loading = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Glide is started through MainHandler because its into() call must run on the
                // main thread. The 60 by 60 target keeps the thumbnail small, and the bytes are
                // compressed in the format BitmapUtils derives from the URL.
                Glide.with(context.getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(60, 60) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                        if (loading) {
                            byte[] data = BitmapUtils.compressToBytes(bitmap, BitmapUtils.getFormat(url));
                            doShare(data);
                        }
                        loading = false;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        if (loading) {
                            doShare(defaultImage);
                        }
                        loading = false;
                    }
                });
            }
        };
        MainHandler.getInstance().post(runnable);
    }


    /**
     * Sets the thumbnail and share type 3 on the stored ShareInfo. ShareHelper is created on first
     * use and reused after that.
     */
    private void doShare(byte[] data) {
        shareData.setThumbData(data);
        shareData.setShareType(3);
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }
        switch (shareType) {
            case TYPE_FIRST:
                shareHelper.shareToSession(activity, shareData);
                break;
            case TYPE_SECOND:
                shareHelper.shareToTimeline(activity, shareData);
                break;
            default:
                break;
        }
    }

    private void loadAndShare() {
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage(activity, imageUrl);
        } else {
            doShare(defaultImage);
        }
    }

    /**
     * Must run before any share, because it sets the activity and shareData that the later steps
     * use. A missing params object throws inside the try and is logged, so nothing is shared.
     */
    public void open(Activity activity, JSONObject data) {
        this.activity = activity;
        try {
            shareData = new ShareInfo();
            JSONObject params = data.optJSONObject("params");
            shareData.setTitle(params.optString("title"));
            shareData.setDescription(params.optString("des"));
            shareData.setUrl(params.optString("url"));
            imageUrl = params.optString("image");
            shareType = params.optInt("type");
            defaultImage = BitmapUtils.toBytes(BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_walk));
            switch (shareType) {
                case TYPE_FIRST:
                case TYPE_SECOND:
                    checkNetworkAndShare();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
