/*
 * Adapts RxJava's four callbacks so that subclasses only handle results and already-mapped errors.
 */
package com.calmerel.Http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for the request methods in HttpData. Subclasses override onNext and
 * onError(ApiException); every error arrives there as an ApiException.
 */
public abstract class MyObserver<T> implements Observer<T> {

    /**
     * The Disposable is not kept, so a subscription cannot be cancelled through this observer.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        // Chains without HttpResultFunc deliver the raw Throwable, so map it here.
        onError(e instanceof ApiException ? (ApiException) e : ExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {

    }

    /**
     * Receives every failure with its code and display message already set.
     */
    public abstract void onError(ApiException e);
}
