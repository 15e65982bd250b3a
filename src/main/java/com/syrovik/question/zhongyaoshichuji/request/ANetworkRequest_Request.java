/*
 * Base for Retrofit clients that share one static INetworkRequestInfo_Request, set through init,
 * and keep a per-object CompositeDisposable. getRetrofit builds a fresh OkHttpClient on each call
 * with 30-second timeouts and three interceptors: the request interceptor, an optional subclass
 * interceptor, and logging. schedulersTransform moves work to an io thread, delivers results on
 * the main thread, runs the subclass's server-error check, routes errors to
 * HttpExceptionHandler_Exception, subscribes the given observer and records it. After
 * relationActivity has registered the object on an activity's lifecycle, that activity's
 * ON_DESTROY clears every recorded subscription.
 */
package com.syrovik.question.zhongyaoshichuji.request;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syrovik.question.zhongyaoshichuji.request.exception.HttpExceptionHandler_Exception;
import com.syrovik.question.zhongyaoshichuji.request.interceptor.RequestInterceptor_Interceptor;
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ANetworkRequest_Request implements LifecycleObserver {

    // Retrofit基础URL
    private String baseUrl;

    // 管理请求的订阅
    private CompositeDisposable compositeDisposable;

    // 网络请求信息
    private static INetworkRequestInfo_Request networkRequestInfo;

    public ANetworkRequest_Request(String baseUrl) {
        this.baseUrl = baseUrl;
        compositeDisposable = new CompositeDisposable();
    }

    public static void init(INetworkRequestInfo_Request info) {
        networkRequestInfo = info;
    }

    public INetworkRequestInfo_Request getNetworkRequestInfo() {
        return networkRequestInfo;
    }

    /**
     * The object observes the activity's lifecycle so that onDestroy runs when the activity is
     * destroyed; a null activity registers nothing but still returns this for chaining.
     */
    public ANetworkRequest_Request relationActivity(Base_Super_Activity<?> activity) {
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
        return this;
    }

    /** 获取Retrofit对象 */
    public Retrofit getRetrofit() {
        // A new Retrofit and OkHttpClient are built on every call, so getService callers do not
        // share a client.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()); //使用RxJava3适配器
        return builder.build();
    }

    /** 获取OkHttpClient对象 */
    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // 添加请求拦截器和日志拦截器
        builder.addInterceptor(new RequestInterceptor_Interceptor(networkRequestInfo));
        // The default getCustomInterceptor returns null, so this branch adds nothing unless a
        // subclass overrides it.
        if (getCustomInterceptor() != null) {
            builder.addInterceptor(getCustomInterceptor());
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Full request and response bodies and headers are logged in debug mode only.
        loggingInterceptor.setLevel(networkRequestInfo.isDeBug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    /** 切换线程、处理错误，并用给定的observer订阅，订阅交由compositeDisposable管理 */
    public <T> ObservableTransformer<T, T> schedulersTransform(DisposableObserver<T> observer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // map comes after observeOn, so the server-error check runs on the main thread.
                // onErrorResumeNext comes after map, so a ServerException thrown by that check
                // reaches the exception handler too.
                Observable observable = upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(getServerErrorHandler())
                        .onErrorResumeNext(new HttpExceptionHandler_Exception<>());
                // The observer is subscribed here inside apply, so the request starts as soon as
                // compose applies this transformer.
                observable.subscribe(observer);
                // Recording the observer lets onDestroy dispose of it, which stops delivery of a
                // response that arrives after the activity is gone.
                compositeDisposable.add(observer);
                return observable;
            }
        };
    }


    /** 界面销毁时，取消所有请求 */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.v("onDestroy", "dispose--------------------------------");
        // clear disposes every recorded observer but leaves the container usable, so the same
        // object can take new subscriptions afterwards.
        compositeDisposable.clear();
    }

    /** 获取自定义拦截器，子类可以重写该方法添加自定义拦截器 */
    public Interceptor getCustomInterceptor() {
        return null;
    }

    /** 处理服务器异常BaseBean中Success 为false的情况 */
    protected abstract <T> Function<T, T> getServerErrorHandler();

    /** 获取Retrofit接口类的Service */
    public abstract <T> T getService(Class<T> tClass);

}
