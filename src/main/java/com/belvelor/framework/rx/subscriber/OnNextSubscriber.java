package com.belvelor.framework.rx.subscriber;

/** Only onNext must be written; errors are logged. */
public abstract class OnNextSubscriber<T> extends OnNoneSubscriber<T> {
    @Override
    public abstract void onNext(T t);
}
