/*
 * Base RxJava observer for API calls: it logs each emitted result as JSON, then forwards it to
 * onSuccess, and hands errors to onFail.
 */
package com.syrovik.question.zhongyaoshichuji.request.base;

import com.google.gson.Gson;
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * 接口请求监听器父类
 */
public abstract class BaseObserver_Obs<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T result) {
        LogUtils_Utils.logInfo("result: " + new Gson().toJson(result));
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        // The upstream must already have converted errors with
        // HandleHttpException_Exception.handle; any other Throwable fails this cast with a
        // ClassCastException and never reaches onFail.
        onFail((HandleHttpException_Exception.ResponseException) e);
    }

    @Override
    public void onComplete() {

    }

    //接口请求成功，返回的data字段里的数据
    public abstract void onSuccess(T result);

    //接口请求失败，返回的异常信息
    public abstract void onFail(HandleHttpException_Exception.ResponseException e);

}
