/*
 * OkHttp interceptor that copies every outgoing request and adds the app code, version and login
 * token headers before passing it on.
 */
package com.syrovik.question.zhongyaoshichuji.request.interceptor;

import com.syrovik.question.zhongyaoshichuji.request.INetworkRequestInfo_Request;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器
 */
public class RequestInterceptor_Interceptor implements Interceptor {

    private INetworkRequestInfo_Request requestInfo;

    public RequestInterceptor_Interceptor(INetworkRequestInfo_Request info){
        this.requestInfo = info;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        request.addHeader("appCode",requestInfo.getAppCode());
        request.addHeader("versionNo",requestInfo.getVersion());
        // The token is read from preferences on each request, so a new login takes effect without
        // rebuilding the client; the same value is sent under both token and accessToken.
        request.addHeader("token", PreferenceUtils_Utils.getInstance().getLoginToken());
        request.addHeader("accessToken", PreferenceUtils_Utils.getInstance().getLoginToken());
        return chain.proceed(request.build());
    }
}
