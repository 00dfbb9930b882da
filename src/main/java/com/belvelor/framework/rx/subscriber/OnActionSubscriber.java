package com.belvelor.framework.rx.subscriber;

/** Each value is handed to call(); errors are logged. */
public abstract class OnActionSubscriber<T> extends OnNoneSubscriber<T> {
    public abstract void call(T t);

    @Override
    public void onNext(T t) {
        call(t);
    }
}
