/*
 * Sends the two walk-match network calls through WalkMatchApi and turns each reply into a call on
 * the one WalkMatchContract.Callback given at construction. Successful text is parsed with
 * JsonUtils into a WalkMatchBean or an EnlistWalkMatchBean; empty text becomes a null bean
 * instead, so the callbacks must accept null. A load failure goes to onMatchLoadFailed, while an
 * enlist failure goes to onError.
 */
package com.pelraria.busniess.walkmatch.presenter;

import android.text.TextUtils;

import com.pelraria.business.http.HttpCallback;
import com.pelraria.busniess.walkmatch.WalkMatchContract;
import com.pelraria.busniess.walkmatch.api.WalkMatchApi;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.lib.common.utils.JsonUtils;

/**
 * Description: 达标赛数据请求
 */
public class WalkMatchRequest {
    /**
     * Assigned only in the constructor and used by every reply; a null callback would make any
     * reply throw.
     */
    private WalkMatchContract.Callback mCallback;

    public WalkMatchRequest(WalkMatchContract.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 获取达标赛信息
     *
     * @param activityType 活动类型
     */
    public void loadWalkMatch(int activityType) {
        WalkMatchApi.getChallengeEntrance(activityType, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // TextUtils.isEmpty is true for both a null and a zero-length reply, so either one
                // skips parsing and reports a null bean.
                if (!TextUtils.isEmpty(data)) {
                    mCallback.onMatchLoaded(JsonUtils.fromJson(data, WalkMatchBean.class));
                } else {
                    mCallback.onMatchLoaded((WalkMatchBean) null);
                }
            }

            @Override
            public void onFailure(String data) {
                mCallback.onMatchLoadFailed(data);
            }
        });
    }

    /**
     * 报名活动
     *
     * @param activityType 活动类型
     * @param period       期数
     */
    public void enlistWalkMatch(int activityType, String period) {

        // An empty period never reaches the server. The caller gets onError with a fixed
        // retry message, the same path a network failure uses.
        if (TextUtils.isEmpty(period)) {
            mCallback.onError("报名失败，请稍后重试");
            return;
        }

        WalkMatchApi.enlist(activityType, period, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    mCallback.onEnlisted(JsonUtils.fromJson(data, EnlistWalkMatchBean.class));
                } else {
                    mCallback.onEnlisted((EnlistWalkMatchBean) null);
                }
            }

            @Override
            public void onFailure(String data) {
                // The raw failure text is forwarded unchanged, unlike the fixed message used for
                // an empty period.
                mCallback.onError(data);
            }
        });
    }

}
