/*
 * Singleton client for a second server. Its base URL comes from the question.commonBaseUrl system
 * property, with a fixed default. getService builds a Retrofit from the base class for each call.
 * Its server-error handler turns any BaseBean_CommonBean response whose success flag is false into
 * a ServerException carrying the bean's code and message.
 */
package com.syrovik.question.zhongyaoshichuji.request;

import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean;
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception;
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.Interceptor;

public class CommonNetworkRequestUtils_Utils extends ANetworkRequest_Request {

    // 单例
    private static volatile CommonNetworkRequestUtils_Utils instance;

    /** 获取实例 */
    public static CommonNetworkRequestUtils_Utils getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible to other
        // threads, and the second null check inside the lock stops two threads from each creating
        // one.
        if (instance != null) return instance;
        synchronized (CommonNetworkRequestUtils_Utils.class) {
            if (instance == null) {
                instance = new CommonNetworkRequestUtils_Utils();
            }
        }
        return instance;
    }

    /** 初始化 */
    private CommonNetworkRequestUtils_Utils() {
        // The system property question.commonBaseUrl points the app at another server.
        super(System.getProperty("question.commonBaseUrl", "https://appconf.example/"));
    }

    /** 初始化 */
    public CommonNetworkRequestUtils_Utils(String baseUrl) {
        // This public constructor bypasses the singleton, giving an object with its own base URL
        // and its own CompositeDisposable.
        super(baseUrl);
    }

    @Override
    public CommonNetworkRequestUtils_Utils relationActivity(Base_Super_Activity<?> activity) {
        // The cast is sound because super returns this; overriding keeps the subclass type for
        // call chains.
        return (CommonNetworkRequestUtils_Utils) super.relationActivity(activity);
    }

    @Override
    public <T> T getService(Class<T> tClass) {
        return getRetrofit().create(tClass);
    }

    @Override
    protected <T> Function<T, T> getServerErrorHandler() {
        // Responses that are not BaseBean_CommonBean pass through unchanged; only a bean with
        // success false is turned into an error.
        return (T t) -> {
            if (t instanceof BaseBean_CommonBean) {
                BaseBean_CommonBean bean = (BaseBean_CommonBean) t;
                if (!bean.getSuccess()) {
                    HandleHttpException_Exception.ServerException exception = new HandleHttpException_Exception.ServerException();
                    exception.code = bean.getCode();
                    exception.message = bean.getMessage();
                    // Throwing inside the map step ends the stream with an error, which the base
                    // class's onErrorResumeNext then hands to the exception handler.
                    throw exception;
                }
            }
            return t;
        };
    }

    @Override
    public Interceptor getCustomInterceptor() {
        // Returns the base default of null, so no custom interceptor is added for this client.
        return super.getCustomInterceptor();
    }

}
