package com.syrovik.question.zhongyaoshichuji.request.exception;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Turns every error of a request into the ResponseException that BaseObserver_Obs hands to onFail.
 */
public class HttpExceptionHandler_Exception<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(HandleHttpException_Exception.handle(throwable));
    }
}
