package com.my.sdk.stpush.open;

import android.content.Context;

import com.my.sdk.stpush.open.message.BaseMessage;

/**
 * 功能:推送SDK对外接口
 */

public interface IPushManager {
    /**
     * 初始化推送SDK
     *
     * @param context 上下文
     */
    void init(Context context);

    /**
     * 获取SDK版本
     *
     * @param context 上下文
     * @return 版本号
     */
    String getVersion(Context context);

    /**
     * 注册接收推送消息的服务
     *
     * @param context 上下文
     * @param service 继承 STIntentService 的接收服务
     */
    <T extends STIntentService> void registerPushIntentService(Context context, Class<T> service);

    /**
     * 是否允许推送服务唤起应用
     *
     * @param context 上下文
     * @param flag    是否允许唤起
     */
    void isNeedWakeUpApp(Context context, boolean flag);

    /**
     * 是否允许获取Mac地址
     *
     * @param enable 是否允许
     */
    void enableGetMac(boolean enable);

    /**
     * 通过别名添加用户
     *
     * @param context 上下文
     * @param alias   别名
     * @return 结果码
     */
    int bindAlias(Context context, String alias);

    /**
     * 通过appId和别名 添加用户
     *
     * @param context 上下文
     * @param appId   appid
     * @param alias   别名
     * @return 结果码
     */
    int bindAlias(Context context, String appId, String alias);

    /**
     * 解除别名
     *
     * @param context 上下文
     * @return 结果码
     */
    int unBindAlias(Context context);

    /**
     * 解除别名
     *
     * @param context 上下文
     * @param aliasFrom 别名
     * @return 结果码
     */
    int unBindAlias(Context context, String aliasFrom);

    /**
     * 设置标签
     *
     * @param context 上下文
     * @param tags    标签
     */
    int setTag(Context context, Tag... tags);

    /**
     * 设置标签
     *
     * @param context 上下文
     * @param appId   appid
     * @param tags    标签
     */
    int setTag(Context context, String appId, Tag... tags);

    /**
     * 删除标签
     *
     * @param context 上下文
     * @param tags    标签
     */
    int deleteTag(Context context, Tag... tags);

    /**
     * 删除标签
     *
     * @param context 上下文
     * @param appId   appid
     * @param tags    标签
     */
    int deleteTag(Context context, String appId, Tag... tags);

    /**
     * 查询标签
     *
     * @param context 上下文
     */
    int queryTag(Context context);

    /**
     * 查询标签
     *
     * @param context 上下文
     * @param appId   appid
     */
    int queryTag(Context context, String appId);

    /**
     * 获取用户别名
     *
     * @param context 上下文
     */
    int queryAlias(Context context);

    /**
     * 获取用户别名
     *
     * @param context 上下文
     * @param appId   appId
     */
    int queryAlias(Context context, String appId);

    /**
     * 上报透传消息
     *
     * @param context   上下文
     * @param msgSource 消息来源
     * @param str       消息内容
     */
    void reportPenetrateMsg(Context context, int msgSource, String str);

    /**
     * 上报透传消息
     *
     * @param context   上下文
     * @param msgSource 消息来源
     * @param message   消息
     */
    void reportPenetrateMsg(Context context, int msgSource, BaseMessage message);

    /**
     * 是否由推送唤醒
     */
    boolean isGtWakeUp();

    /**
     * 重置唤醒状态
     */
    void resetGtWakeState();

    /**
     * 关闭推送服务
     *
     * @param context 上下文
     */
    void turnOffPush(Context context);

    /**
     * 开启推送服务
     *
     * @param context 上下文
     */
    void turnOnPush(Context context);
}
