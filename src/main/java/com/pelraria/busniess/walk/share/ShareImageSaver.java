/*
 * Takes a base64 image sent from a web page through the bridge, writes it as a JPEG to external
 * storage, then shares it or opens WeChat, and reports the outcome back over the bridge. The
 * constructor parses the request. share() then checks readiness, decodes the image, asks for write
 * permission and saves the file on a worker thread. Back on the main thread it shares and sends
 * code 0; a failed step sends code 1 instead. The path written in share() must match getShareFile,
 * because the share reads the image file from there.
 */
package com.pelraria.busniess.walk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.share.ShareClient;
import com.pelraria.business.share.ShareInfo;
import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.lib.common.utils.BitmapUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.walkmonkey.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存分享图片到本地
 **/
public class ShareImageSaver {
    private Activity activity;
    private int type;
    private String content;
    /**
     * Written under the bdd_invite_code directory by share() and read back by getShareFile, so
     * both must use this same name.
     */
    private String fileName = "bdd_share_step_pic.jpg";
    private DsBridgeCallback bridge;

    private int wxType;
    private String callbackId;

    /**
     * Parsing errors are caught and logged, and unset fields keep their defaults. If params is
     * missing, content stays null and type stays 0.
     */
    public ShareImageSaver(JSONObject data, Activity md, DsBridgeCallback bridge) {
        this.bridge = bridge;
        activity = md;
        try {
            callbackId = data.optString("callback");
            JSONObject paramsJsonObject = (JSONObject) data.get("params");
            content = paramsJsonObject.optString("content");
            String actId = paramsJsonObject.optString("actid");
            String from = paramsJsonObject.optString("from");
            String picId = paramsJsonObject.optString("picId");
            String strType = paramsJsonObject.optString("type");
            // -1 is the fallback passed for a type that cannot be parsed. Any value other than 0
            // or 1 fails isStorageReady, so share() sends code 1.
            type = NumberUtils.parseInt(strType, -1);
            wxType = paramsJsonObject.optInt("wx_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Strips a data-URI prefix: for "data:image/jpeg;base64,XYZ", indexOf finds "base64," and
     * adding its 7 characters leaves "XYZ". Strings without the marker, and null or empty ones,
     * are returned as they are.
     */
    private String getBase64Data(String content) {
        if (!TextUtils.isEmpty(content) && content.contains("base64,")) {
            return content.substring(content.indexOf("base64,") + 7);
        }
        return content;
    }



    /**
     * Sends {"code": code} to the page; share() uses 0 for success and 1 for each failure. Does
     * nothing when there is no bridge.
     */
    private void sendCode(int code) {
        if (bridge == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            bridge.onCallback(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on the main thread through the save callback. Type 0 hands the saved file and the
     * bitmap to ShareClient with the "weChat" target; type 1 only opens WeChat, so the saved image
     * is not attached.
     */
    private void shareBitmap(final Bitmap bitmap) {
        switch (type) {
            case 0: {
                ShareClient share = new ShareClient();
                ShareInfo data = buildShareInfo(bitmap);
                data.setImageShare(true);
                share.share(activity, data, "weChat");
            }
            break;
            case 1:
                PageNavigator.openWeChat(activity);
                break;
            default:
                break;
        }
    }

    private void saveBitmapAsync(final Bitmap bitmap, final Context context, final String strDirName, final String strPicName, final ShareCallback callback) {
        // Moves compression and file writing off the calling thread; saveBitmap posts the callback
        // results back through MainHandler.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                saveBitmap(bitmap, context, strDirName, strPicName, callback);
            }
        });
    }

    private ShareInfo buildShareInfo(Bitmap bitmap) {
        File imageFile = getShareFile();
        ShareInfo shareData = new ShareInfo();
        shareData.setImageFile(imageFile);
        shareData.setBitmap(bitmap);
        shareData.setShareType(2);
        return shareData;
    }

    /**
     * Compresses at JPEG quality 100 into memory first, then writes the bytes in one call. mkdir
     * creates only the last directory level below external storage. Success or failure is posted
     * to the main thread, and the stream is closed in finally on both paths.
     */
    private void saveBitmap(Bitmap bitmap, Context context, String strDirName, String strPicName, final ShareCallback callback) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        File file = new File(Environment.getExternalStorageDirectory(), strDirName);
        if (!file.exists()) {
            file.mkdir();
        }
        File fileName = new File(file, strPicName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(baos.toByteArray());
            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure();
                    }
                });
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns true only for types 0 and 1, and only when LoginStateChecker reports isInstalled and
     * external storage is mounted. Any other type skips both checks and returns false. A toast is
     * shown when the isInstalled check fails.
     */
    private boolean isStorageReady(int type) {
        boolean storageReady = false;
        boolean checkWechatLoginReady = false;

        switch (type) {
            case 0:
            case 1:
                checkWechatLoginReady = LoginStateChecker.getInstance(activity).isInstalled();
                if (!checkWechatLoginReady) {
                    ToastHelper.showResStringLong(R.string.nickname_cannot_be_empty);
                }
                break;
        }

        if (checkWechatLoginReady) {
            storageReady = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        return storageReady;
    }

    private File getShareFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "bdd_invite_code");
        File shareFile = new File(file, fileName);
        return shareFile;
    }

    /**
     * The order of steps matters. Readiness and decoding are checked before the permission
     * request, so those failures report code 1 at once. shareBitmap runs only after the file is
     * written, because buildShareInfo points ShareInfo at that file.
     */
    public void share() {
        if (!isStorageReady(type)) {
            sendCode(1);
            return;
        }
        final Bitmap bitmap = createShareBitmap();
        if (bitmap == null) {
            sendCode(1);
            ToastHelper.showResStringLong(R.string.setting);
            return;
        }
        String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionRequester.getInstance().requestPermissions(activity, perms, new PermissionCallback() {
            @Override
            public void onGranted() {
                saveBitmapAsync(bitmap, activity, "bdd_invite_code", fileName, new ShareCallback() {
                    @Override
                    public void onSuccess() {
                        shareBitmap(bitmap);
                        sendCode(0);
                    }

                    @Override
                    public void onFailure() {
                        sendCode(1);
                        ToastHelper.showResStringLong(R.string.setting);
                    }
                });
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Returns null when content is null or empty after the prefix is stripped. Otherwise it
     * returns the result of BitmapUtils.fromBase64, and share() treats a null result as a failure
     * too.
     */
    public Bitmap createShareBitmap() {
        String base64Data = getBase64Data(content);
        if (!TextUtils.isEmpty(base64Data)) {
            return BitmapUtils.fromBase64(base64Data);
        }
        return null;
    }
    /**
     * When a callback is given, saveBitmap calls it once per save on the main thread: onSuccess
     * after the write, onFailure if opening or writing throws.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure();
    }
}
