package com.calririo.smartclient.request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for one request: the answer goes to onMyNext, any failure (no connection, HTTP error,
 * unreadable body) to onMyError.
 */
public abstract class MyObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onMyNext(t);
    }

    @Override
    public void onError(Throwable e) {
        onMyError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onMyNext(T t);

    public abstract void onMyError(Throwable throwable);
}
