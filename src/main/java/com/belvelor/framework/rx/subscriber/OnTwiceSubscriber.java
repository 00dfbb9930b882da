package com.belvelor.framework.rx.subscriber;

/** onNext and onError must be written. */
public abstract class OnTwiceSubscriber<T> extends OnNoneSubscriber<T> {
    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);
}
