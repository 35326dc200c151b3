/*
 * Lets an H5 page request reward videos and reward dialogs through JavaScript-callable methods,
 * and reports outcomes back through a DsBridgeCallback, mostly as a JSONObject with an integer
 * "code". videoAsync maps the page's position to a slot id and hands it to loadRewardVideo.
 * dialogAsync fills a RewardInfo from the page's params and picks a dialog path from dialog_type
 * and position. videoConfirmAsync first goes through c_2 and then shows a RewardDialog3 whose
 * confirm button plays the video. All of them share the Activity given to the constructor, and the
 * callbacks run asynchronously after the bridge method has returned.
 */
package com.pelraria.busniess.nativeh5.dsbridge.js;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.walk.share.ShareStyleLoader;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialog3;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogCallback;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListenerAdapter;
import com.fenvenex.shadow.mediation.a.h;
import com.fenvenex.shadow.mediation.a.p;
import com.fenvenex.shadow.mediation.c_2;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.b;
import com.fenvenex.shadow.mediation.source.i;
import com.fenvenex.shadow.mediation.source.j;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：广告交互
 */
public class JsAdBridge {

    /**
     * Host for every dialog and video call; the asynchronous callbacks check
     * isFinishing/isDestroyed on it before showing any UI.
     */
    private Activity activity;
    private String pendingPosition;

    public JsAdBridge(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public JSONObject imageSync(JSONObject msg) {
        JSONObject backJs = new JSONObject();
        return backJs;
    }

    /**
     * Needs msg to carry a "params" object. Codes come from loadRewardVideo: 0 for a reported
     * success or when verification mode is on, -2 when the loaded result's a() is false, and -1 on
     * a video error.
     */
    @JavascriptInterface
    public void videoAsync(JSONObject msg, final DsBridgeCallback callback) {
        JSONObject params = msg.optJSONObject("params");
        String position = params.optString("position");
        // Starts as the raw position, so positions not listed below pass through unchanged:
        // "walkRewardVideo" becomes "rewardvideolc", while "foo" stays "foo".
        String positionID = position;

        //步数
        if ("walkRewardVideo".equals(position)) {
            positionID = "rewardvideolc";
        } else if ("rewardvideodaka".equals(position)) {//普通活动
            positionID = "rewardvideoacti";
        } else if ("LuckDrawRewardVideo".equals(position)) {//幸运抽奖
            positionID = "rewardvideochj";
        } else if ("challengeEnlistVideo".equals(position)) {//报名挑战
            positionID = "rewardvideochallenge";
        } else if ("achievementvideo".equals(position)) {//成就视频广告
            positionID = "rewardvideocj";
        }
        if (positionID != null) {
            pendingPosition = null;
            loadRewardVideo(positionID, callback);
        } else {
            ToastHelper.showStringLong("广告位不支持");
        }
    }

    /**
     * Copies the page's numbers and texts into a RewardInfo and then picks one of two paths: an
     * H5-defined dialog when dialog_type is 1, or a dialog chosen by position otherwise. Missing
     * int keys read as 0 and missing strings read as "".
     */
    @JavascriptInterface
    public void dialogAsync(JSONObject msg, final DsBridgeCallback callback) {
        JSONObject params = msg.optJSONObject("params");
        String position = params.optString("position");
        RewardInfo rewardInfo = new RewardInfo();
        int dialogType = params.optInt("dialog_type");
        int type = params.optInt("type");
        rewardInfo.goldCount = params.optInt("gold");
        rewardInfo.stepCount = params.optInt("step");
        rewardInfo.totalGoldCount = params.optInt("total_coin");
        // optDouble yields NaN, not 0, when "total" is absent.
        rewardInfo.totalMoney = params.optDouble("total");
        rewardInfo.rewardTip = params.optString("text");
        rewardInfo.actionId = params.optString("act_type");
        rewardInfo.extra = params.optInt("num");
        rewardInfo.buttonText = params.optString("desc");

        // Both the request slot and rewardInfo.popType default to "popgetcash". The popsport,
        // bigtongyong and popcurrenccy branches overwrite them, while achievement keeps the
        // default.
        j positionReq = new j();
        positionReq.a("popgetcash");
        positionReq.a(4);
        rewardInfo.popType = "popgetcash";

        // Here the page's own position becomes popType unchanged. Closing reports code 2, and a
        // load error reports the exception's message string instead of a JSONObject.
        if (dialogType == 1) {//H5自定义弹窗
            rewardInfo.popType = position;
            RewardDialogHelper.showAdReward(activity, rewardInfo, new RewardDialogCallback() {
                @Override
                public void onClose() {
                    JSONObject back = new JSONObject();
                    putJsonValue(back, "code", 2);
                    callback.onResult(back);
                }

                @Override
                public void onError(LoadMaterialError e) {
                    callback.onResult(e.getMessage());
                }

                @Override
                public void onShow() {

                }
            });
        } else {//SDK自带弹窗
            // The third RewardInfo.type depends on the inputs: type 1 gives 8; otherwise sports 99
            // gives 7; anything else gives 6. For example, type 0 with sports 99 yields 7.
            if (position.equals("popsport")) {//运动
                positionReq.a("popsport");
                rewardInfo.popType = "popsport";
                if (type == 1) {
                    rewardInfo.type = 8;
                } else if (99 == params.optInt("sports")) {
                    rewardInfo.type = 7;
                } else {
                    rewardInfo.type = 6;
                }
                // A null listener is passed, so this branch and the achievement, bigtongyong and
                // popcurrenccy branches never call the page's callback.
                RewardDialogHelper.loadAndShow(activity, positionReq, true, rewardInfo, null);
            } else if (position.equals("achievement")) {//成就
                rewardInfo.type = 9;
                RewardDialogHelper.loadAndShow(activity, positionReq, true, rewardInfo, null);
            } else if ("LuckDraw".equals(position)) {//幸运抽奖
                // type 1 maps to 13, type 2 to 14, and any other value to 10. Confirm reports code
                // 0 and close reports code 1.
                if (type == 1) {
                    rewardInfo.type = 13;
                } else if (type == 2) {
                    rewardInfo.type = 14;
                } else {
                    rewardInfo.type = 10;
                }
                RewardDialogHelper.showDrawReward(activity, rewardInfo, new RewardListenerAdapter() {
                    @Override
                    public void onConfirm() {
                        JSONObject back = new JSONObject();
                        putJsonValue(back, "code", 0);
                        callback.onResult(back);
                    }

                    @Override
                    public void onClose() {
                        JSONObject back = new JSONObject();
                        putJsonValue(back, "code", 1);
                        callback.onResult(back);
                    }
                });
            } else if ("rewardvideochj".equals(position)) {

            } else if ("bigtongyong1".equals(position) || "bigtongyong2".equals(position)) {
                // These two positions use the position itself as both slot and popType, and they
                // are the only ones that pass false as loadAndShow's third argument.
                rewardInfo.type = 3;
                rewardInfo.popType = position;
                positionReq.a(position);
                RewardDialogHelper.loadAndShow(activity, positionReq, false, rewardInfo, null);
            } else if (position.equals("popcurrenccy")) {
                positionReq.a("popcurrenccy");
                rewardInfo.type = 12;
                rewardInfo.popType = "popcurrenccy";
                RewardDialogHelper.loadAndShow(activity, positionReq, true, rewardInfo, null);
            }
        }
    }

    /**
     * Only the position "rewardvideosport" leads anywhere. For any other position the method
     * returns without calling the callback.
     */
    @JavascriptInterface
    public void videoConfirmAsync(JSONObject msg, final DsBridgeCallback callback) {
        JSONObject params = msg.optJSONObject("params");
        final String position = params.optString("position");
        final int type = params.optInt("type");
        final RewardInfo rewardInfo = new RewardInfo();
        rewardInfo.totalGoldCount = params.optInt("total_coin");
        rewardInfo.totalMoney = params.optDouble("total");
        rewardInfo.goldCount = params.optInt("gold");
        rewardInfo.actionId = params.optString("act_type");

        if (position.equals("taskSign") && type == 1) {
            rewardInfo.type = 3;
        }

        String positionId = null;
        if ("rewardvideosport".equals(position)) {
            positionId = "rewardvideosport";
        }
        if (!TextUtils.isEmpty(positionId)) {
            j positionReq = new j();
            positionReq.a("popsport");
            positionReq.b((int) com.android.a.a.a.a(com.android.a.a.a.h()));
            positionReq.c((int) com.android.a.a.a.a(com.android.a.a.a.i()));
            // Both listener outcomes end in showRewardDialog: the error path passes null in place
            // of a b object, and the success path passes the received b.
            c_2.a().a("popsport", true, positionReq, new p<b>() {
                @Override
                public void a(LoadMaterialError error) {
                    // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older
                    // versions check isFinishing alone.
                    if (!activity.isFinishing()
                            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        showRewardDialog(null, rewardInfo, position, callback);
                    }
                }

                @Override
                public boolean a(b iRewardAdvance) {
                    // When the activity is gone this returns false and shows nothing; otherwise it
                    // shows the dialog and returns true.
                    if (activity.isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                        return false;
                    }
                    showRewardDialog(iRewardAdvance, rewardInfo, position, callback);

                    return true;
                }
            });
        }
    }

    /**
     * Builds a RewardDialog3 that shows the current coin and money balances beside the reward.
     * Only the dialog's buttons produce a result: confirm plays the reward video for positon, and
     * cancel reports -2.
     */
    private void showRewardDialog(b iRewardAdvance, final RewardInfo rewardInfo,
                                  final String positon, final DsBridgeCallback callback) {
        final RewardDialog3 rewardDialog = new RewardDialog3(activity);
        rewardDialog.setTotalTip(BalanceManager.getInstance().getCoins(), BalanceManager.getInstance().getMoney());
        rewardDialog.setRewardInfo(rewardInfo);
        rewardDialog.setRewardEnabled(true);
        rewardDialog.setListener(new RewardDialog3.ButtonListener() {

            @Override
            public void onConfirm() {
                android.shadow.branch.g.a.a(activity, positon, new h() {
                    @Override
                    public void a(i iRewardVideoLoadedWrap) {
                        JSONObject back = new JSONObject();
                        putJsonValue(back, "code", iRewardVideoLoadedWrap.a() ? 0 : -2);
                        callback.onResult(back);
                    }

                    @Override
                    public void a(RewardVideoError error) {
                        // Unlike loadRewardVideo, an error whose code is 2 counts as success: code
                        // 2 reports 0, and any other code reports -1.
                        int code = error.code == 2 ? 0 : -1;
                        JSONObject back = new JSONObject();
                        putJsonValue(back, "code", code);
                        callback.onResult(back);
                    }
                });
            }

            @Override
            public void onCancel() {
                JSONObject back = new JSONObject();
                putJsonValue(back, "code", -2);
                callback.onResult(back);
            }
        });
        // If the activity is finishing, the dialog is not shown and the callback is never invoked.
        if (!activity.isFinishing()) {
            rewardDialog.loadAndShow(iRewardAdvance, ShareStyleLoader.getRewardVideoStyle());
        }
    }

    @JavascriptInterface
    public void handleExposure(JSONObject msg){

    }

    @JavascriptInterface
    public void handleExposureAsync(JSONObject msg, DsBridgeCallback callback){

    }

    @JavascriptInterface
    public void loadAd(JSONObject msg){

    }

    @JavascriptInterface
    public void handleClick(JSONObject msg){

    }

    @JavascriptInterface
    public void handleClickAsync(JSONObject msg, DsBridgeCallback callback){

    }

    /**
     * While PollingConfig.isVerifyCodeEnabled() is true, this reports code 0 at once without
     * playing any video.
     */
    private void loadRewardVideo(final String position, final DsBridgeCallback callback) {
        if(PollingConfig.isVerifyCodeEnabled()){
            JSONObject back = new JSONObject();
            putJsonValue(back, "code", 0);
            callback.onResult(back);
        }else{

            android.shadow.branch.g.a.a(activity, position, new h() {
                @Override
                public void a(i iRewardVideoLoadedWrap) {
                    JSONObject back = new JSONObject();
                    putJsonValue(back, "code", iRewardVideoLoadedWrap.a() ? 0 : -2);
                    callback.onResult(back);
                }

                @Override
                public void a(RewardVideoError error) {
                    JSONObject back = new JSONObject();
                    putJsonValue(back, "code", -1);
                    callback.onResult(back);
                }
            });
        }
    }

    /**
     * JSONObject.put declares a checked JSONException, thrown for example on a NaN double. It is
     * printed and swallowed here so callers need no try block, and on failure the key is simply
     * missing.
     */
    private static <T> void putJsonValue(JSONObject obj, String key, T value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
