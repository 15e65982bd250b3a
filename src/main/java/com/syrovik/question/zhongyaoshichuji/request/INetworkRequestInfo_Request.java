/*
 * Configuration that the network base reads: app code, version, debug flag and the Application.
 */
package com.syrovik.question.zhongyaoshichuji.request;

import android.app.Application;

public interface INetworkRequestInfo_Request {
    /** 获取APPCode */
    String getAppCode();
    /** 获取模块版本号 */
    String getVersion();
    /** 是否为调试模式 */
    boolean isDeBug();

    Application getAppContext();
}
