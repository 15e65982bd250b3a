/*
 * Fixed request settings for this app: constant app code and version strings, with debug off, so
 * the logging interceptor logs nothing.
 */
package com.syrovik.question.zhongyaoshichuji.request;

import android.app.Application;

public class QuestionRequestInfo_Bean implements INetworkRequestInfo_Request {
    @Override
    public String getAppCode() {
        return "ycjzys";
    }

    @Override
    public String getVersion() {
        return "ycjzys_v1.0.0";
    }

    @Override
    public boolean isDeBug() {
        return false;
    }

    @Override
    public Application getAppContext() {
        return null;
    }
}
