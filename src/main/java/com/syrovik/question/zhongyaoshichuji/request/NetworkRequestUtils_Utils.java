/*
 * Singleton client for the main app server. Its base URL comes from the question.appBaseUrl system
 * property, with a fixed default. getService builds a new Retrofit from the base class on each
 * call. The server-error handler fails the stream with a ServerException, holding the bean's code
 * and message, whenever a BaseBean_CommonBean reports success false.
 */
package com.syrovik.question.zhongyaoshichuji.request;

import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean;
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.Interceptor;

/**
 * 网络请求工具类
 */
public class NetworkRequestUtils_Utils extends ANetworkRequest_Request {
    // 单例
    private static volatile NetworkRequestUtils_Utils instance;

    /** 获取实例 */
    public static NetworkRequestUtils_Utils getInstance() {
        // The unlocked fast path returns an existing instance; the volatile field and the recheck
        // inside the lock ensure only one is created.
        if (instance != null) return instance;
        synchronized (NetworkRequestUtils_Utils.class) {
            if (instance == null) {
                instance = new NetworkRequestUtils_Utils();
            }
        }
        return instance;
    }

    /** 初始化 */
    private NetworkRequestUtils_Utils() {
        // The system property question.appBaseUrl points the app at another server.
        super(System.getProperty("question.appBaseUrl", "https://app.example/"));
    }

    /** 初始化 */
    public NetworkRequestUtils_Utils(String baseUrl) {
        // Creates an independent client for the given URL, apart from the singleton and with its
        // own subscription container.
        super(baseUrl);
    }

    /** 获取Retrofit请求服务对象 */
    @Override
    public <T> T getService(Class<T> tClass) {
        return getRetrofit().create(tClass);
    }

    @Override
    protected <T> Function<T, T> getServerErrorHandler() {
        // The check runs inside the base class's map step, so a thrown ServerException goes to
        // onErrorResumeNext; any other response type passes through untouched.
        return (T t) -> {
            if (t instanceof BaseBean_CommonBean) {
                BaseBean_CommonBean bean = (BaseBean_CommonBean) t;
                if (!bean.getSuccess()) {
                    HandleHttpException_Exception.ServerException exception = new HandleHttpException_Exception.ServerException();
                    exception.code = bean.getCode();
                    exception.message = bean.getMessage();
                    throw exception;
                }
            }
            return t;
        };
    }

    @Override
    public Interceptor getCustomInterceptor() {
        // Keeps the base default of null, so getOkHttpClient adds only the request and logging
        // interceptors.
        return super.getCustomInterceptor();


    }


}
