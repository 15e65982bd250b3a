/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android 6.8.34), which is on
 * the class path but cannot load on the JVM: its classes are class-file version 51 without stack
 * map frames, so the verifier refuses them (VerifyError). Only the members the app calls.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public abstract boolean checkArgs();
}
