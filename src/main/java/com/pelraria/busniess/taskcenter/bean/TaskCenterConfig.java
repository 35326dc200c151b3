/*
 * Shared constants for the task center: button state codes, task list types, sign flags, per-day
 * sign-in display states, sign versions and list item styles. Several groups reuse the same
 * values, such as "1" for TASK_TYPE_SINGLE, SIGNED and SIGN_VER_OLD, so a value only has meaning
 * within the field it is read from.
 */
package com.pelraria.busniess.taskcenter.bean;

public class TaskCenterConfig {


    public static final int BUTTON_TYPE_GOTO_FINISH = 0;//去完成

    /**
     * Value 1 in the same button-state series as GOTO_FINISH (0) and FINISH (2).
     */
    public static final int BUTTON_TYPE_RECEIVE = 1;
    public static final int BUTTON_TYPE_FINISH = 2;//2已完成，可领取，后端提供按钮文字
    public static final int BUTTON_TYPE_FINISH_SHOW = 3;//2已完成，不可领取，后端提供按钮文字
    public static final int BUTTON_TYPE_RECEIVE_COUNTDOWN = 4;//2已完成，带倒计时的，可领取，后端提供按钮文字

    public static final String TASK_TYPE_SINGLE = "1";    //单次任务列表类型
    public static final String TASK_TYPE_EVERY_DAY = "2"; //每日任务列表

    /**
     * These flags are strings, so checks must use equals, because == on strings compares
     * references.
     */
    public static final String SIGNED = "1";    //已签到或已获取额外金币
    public static final String UN_SIGNED = "0"; //未签到或未获取额外金币

    public static final int SIGN_TODAY_GOLD_NOT_DOUBLE = 8;     //今日签到获取普通的金币
    public static final int SIGN_TODAY_GOLD_DOUBLE = 10;        //今日签到获取double金币
    public static final int SIGN_TODAY_GIFT_NOT_DOUBLE = 9;         //今日签到获取打折券
    public static final int SIGN_TODAY_GIFT_DOUBLE = 11;        //今日签到获取double打折券
    public static final int SIGN_HISTORY_GOLD_DOUBLE = 2;       //以前签到获取double金币 历史
    public static final int SIGN_HISTORY_GOLD_NOT_DOUBLE = 3;   //以前签到获取普通金币 历史
    public static final int SIGN_HISTORY_GIFT_DOUBLE = 4;   //以前签到获取double打折券 历史
    public static final int SIGN_HISTORY_GIFT_NOT_DOUBLE = 5;   //以前签到获取普通打折券 历史
    public static final int NOT_SIGN_GOLD = 6;                  //金币未签到（不可点击）

    public static final int NOT_SIGN_GIFT = 7;                  //打折券未签到 不可点击

    /**
     * It is negative, so it never collides with the sign-state codes 2 to 11 above.
     */
    public static final int SIGN_DEFAULT = -1;                  //默认状态

    public static final String SIGN_VER_OLD = "1";             //老版本的签到

    public static final String SIGN_VER_NEW = "2";             //新版本的签到

    public static final int TYPE_TASK_MAIN_ITEM = 1;            //任务中心主页显示任务列表的样式
    public static final int TYPE_TASK_MAIN_ITEM_DSC = 2;
}
