package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's base request.
 */
public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}
