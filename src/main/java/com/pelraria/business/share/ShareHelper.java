package com.pelraria.business.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelraria.business.utils.wxapi.LoginStateChecker;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/** Shares a ShareInfo to WeChat, to a chat (session) or to the moments (timeline). */
public class ShareHelper {
    private static final int THUMB_SIZE = 150;

    public boolean shareToSession(Context context, ShareInfo info) {
        return share(context, info, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean shareToTimeline(Context context, ShareInfo info) {
        return share(context, info, SendMessageToWX.Req.WXSceneTimeline);
    }

    private boolean share(Context context, ShareInfo info, int scene) {
        IWXAPI api = LoginStateChecker.getInstance(context).getApi();
        if (info == null || api == null || !api.isWXAppInstalled()) {
            return false;
        }
        WXMediaMessage message;
        if (info.isImageShare() || info.getShareType() == 2) {
            WXImageObject image = new WXImageObject();
            if (info.getImageFile() != null && info.getImageFile().exists()) {
                image.imagePath = info.getImageFile().getAbsolutePath();
            } else if (info.getBitmap() != null) {
                image = new WXImageObject(info.getBitmap());
            }
            message = new WXMediaMessage(image);
            Bitmap bitmap = info.getBitmap();
            if (bitmap != null) {
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
            }
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = info.getUrl();
            message = new WXMediaMessage(page);
            message.title = info.getTitle();
            message.description = info.getDescription();
            message.thumbData = info.getThumbData();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
