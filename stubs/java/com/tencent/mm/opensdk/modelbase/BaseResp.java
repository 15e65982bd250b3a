/*
 * Stand-in for the WeChat OpenSDK, which cannot load on the JVM (see BaseReq): the result WeChat
 * hands to the app's entry activity; errCode 0 paid, -1 failed, -2 cancelled.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
