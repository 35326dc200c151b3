package com.pelraria.busniess.nativeh5.handler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ThreadUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * savePictureAsync: saves the page's picture ("url": an http(s) address or a base64 data URL) to
 * the gallery, then answers complete or fail.
 */
public class PictureSaver {
    private final Activity activity;
    private final String url;
    private final DsBridgeCallback callback;

    public PictureSaver(Activity activity, JSONObject object, DsBridgeCallback callback) {
        this.activity = activity;
        JSONObject params = object == null ? null : object.optJSONObject("params");
        this.url = params == null ? "" : params.optString("url");
        this.callback = callback;
    }

    public void save() {
        if (TextUtils.isEmpty(url)) {
            callback.fail("图片地址为空");
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    byte[] bytes;
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                        bytes = response.body() == null ? null : response.body().bytes();
                        response.close();
                    } else {
                        String data = url.contains("base64,") ? url.substring(url.indexOf("base64,") + 7) : url;
                        bytes = Base64.decode(data, Base64.DEFAULT);
                    }
                    Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                "IMG_" + System.currentTimeMillis(), "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved != null;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.complete();
                        } else {
                            callback.fail("保存失败");
                        }
                    }
                });
            }
        });
    }
}
