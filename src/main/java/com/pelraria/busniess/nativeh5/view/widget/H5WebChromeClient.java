/*
 * Lets a web page's file input pick an image from a content picker or take a photo.
 * onShowFileChooser stores the page's callback and asks for camera and storage permission. On
 * grant, it opens a chooser with request code 1 that lists the content picker plus each camera
 * app, all cameras writing to one prepared file URI. The host activity must forward its
 * onActivityResult here, which turns the result into URIs, answers the stored callback and clears
 * it; a permission denial answers null.
 */
package com.pelraria.busniess.nativeh5.view.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelraria.business.file.FileUriProvider;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.walkmonkey.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class H5WebChromeClient extends WebChromeClient {

    private Activity activity;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Output URI that camera apps write to; it is used when a result carries no data, which is how
     * a camera capture comes back.
     */
    private Uri cameraImageUri;

    public H5WebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    private void launchImageChooser() {
        final String[] permissions;
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // On denial the page is answered with null at once; on grant it is answered later from
        // onActivityResult.
        PermissionRequester.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                String qid = ResourceUtils.getString(R.string.default_qid);
                File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), qid);
                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }
                // The name uses the current time in milliseconds, so each chooser launch prepares
                // a different file in a folder under Pictures named from the default_qid string.
                File file = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                cameraImageUri = FileUriProvider.getUriForFile(activity, file);
                List<Intent> cameraIntents = new ArrayList<>();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // One explicit intent is built per installed camera activity, each with
                // EXTRA_OUTPUT set so the photo lands at cameraImageUri.
                List<ResolveInfo> listCam = activity.getPackageManager().queryIntentActivities(captureIntent, 0);
                for (ResolveInfo res : listCam) {
                    String packageName = res.activityInfo.packageName;
                    Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(packageName);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    cameraIntents.add(intent);
                }

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");

                Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
                // Request code 1 is the only one handleLollipopResult accepts.
                startChooser(chooserIntent, 1);
            }

            @Override
            public void onDenied() {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

        });
    }

    private void startChooser(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleLollipopResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes, or no pending array callback, do nothing here and leave any
        // callback pending.
        if ((requestCode == 1) && (this.filePathCallback != null)) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // Example of the outcome: OK with no intent gives [cameraImageUri]. OK with clip
                // data of 3 items gives those 3 URIs, unless the intent also has a data string,
                // which then replaces them with that single URI. A cancelled result gives null.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{cameraImageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int s = 0; s < clipData.getItemCount(); s++) {
                            results[s] = clipData.getItemAt(s).getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                this.filePathCallback.onReceiveValue(results);
            } else {
                this.filePathCallback.onReceiveValue(null);
            }
            // Cleared after one reply, so the next onShowFileChooser starts fresh.
            this.filePathCallback = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that arrive with no pending callback, such as those from unrelated activities,
        // are ignored.
        if (uploadMessage == null && filePathCallback == null) {
            return;
        }
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        // The array callback is served first. The single-URI callback is used only when no array
        // callback is pending, and a missing or failed result then falls back to cameraImageUri.
        if (this.filePathCallback != null) {
            // 多文件选择回调
            handleLollipopResult(requestCode, resultCode, intent);
        } else {
            if (uploadMessage != null) {
                if (result == null) {
                    uploadMessage.onReceiveValue(cameraImageUri);
                } else {
                    uploadMessage.onReceiveValue(result);
                }
                uploadMessage = null;
            }
        }
    }

    /**
     * Returning true tells the WebView that this client handles the request and will answer
     * filePathCallback itself.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        launchImageChooser();
        return true;
    }
}
