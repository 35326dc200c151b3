package com.pelraria.busniess.nativeh5.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.walkmonkey.R;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * savePictureAsync: saves the page's picture ("url": an http(s) address or a base64 data URL)
 * into the public picture folder (as the app's other pictures), lets the gallery know, then
 * answers complete or fail.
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
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequester.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        answer(write());
                    }
                });
            }

            @Override
            public void onDenied() {
                callback.fail("没有存储权限");
            }
        });
    }

    private File write() {
        try {
            byte[] bytes;
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                bytes = response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
                response.close();
            } else {
                String data = url.contains("base64,") ? url.substring(url.indexOf("base64,") + 7) : url;
                bytes = Base64.decode(data, Base64.DEFAULT);
            }
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    ResourceUtils.getString(R.string.default_qid));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + (url.contains("image/png") || url.endsWith(".png") ? ".png" : ".jpg"));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void answer(final File file) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    callback.fail("保存失败");
                    return;
                }
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                callback.complete();
            }
        });
    }
}
