/*
 * Carries a response whose data block holds integer style choices for several reward and pop-up
 * dialogs, which ShareStyleLoader reads after JSON parsing. Each getter returns the matching value
 * from data, or 0 when data is absent, so a response without data yields style 0 everywhere.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;

public class StyleBean implements Serializable {

    int code;
    String message;
    /**
     * Null when the response has no data block, which is why every getter checks it first.
     */
    Data data;

    public int getRewardVideoStyle() {
        if (data != null) {
            return data.jlsp;
        }
        return 0;
    }

    public int getDiaStyle() {
        if (data != null) {
            return data.tcgg;
        }
        return 0;
    }

    public int getAfterVideoFullScreenDialogStyle() {
        if (data != null) {
            return data.video_after_style;
        }
        return 0;
    }

    public int getPopStepFullScreenDialogStyle() {
        if (data != null) {
            return data.popstep;
        }
        return 0;
    }

    public int getPopTaskFullScreenDialogStyle() {
        if (data != null) {
            return data.task_style;
        }
        return 0;
    }

    public int getMoveEveryDayBigFullScreenDialogStyle() {
        if (data != null) {
            return data.popsport;
        }
        return 0;
    }

    public int getSignFullScreenDialogStyle() {
        if (data != null) {
            return data.popcheckin;
        }
        return 0;
    }

    public int getCommonDia1Style() {
        if (data != null) {
            return data.bigtongyong1;
        }
        return 0;
    }

    public int getCommonDia2Style() {
        if (data != null) {
            return data.bigtongyong2;
        }
        return 0;
    }

    /**
     * Has no setters and no constructor logic. Its int fields stay at 0 unless the JSON parsing in
     * ShareStyleLoader sets them.
     */
    private static class Data implements Serializable {
        int jlsp; //奖励视频
        int tcgg; //金币弹窗
        int video_after_style; //激励视频结束后全屏弹窗
        int popstep; //步数全屏弹窗
        int task_style; //任务全屏弹窗
        int popsport; //每日运动全屏弹窗
        int bigtongyong1;//通用大弹窗1
        int bigtongyong2;//通用大弹窗2
        int popcheckin; //签到全屏弹窗
    }
}
