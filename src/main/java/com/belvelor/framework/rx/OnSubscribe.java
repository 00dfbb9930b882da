package com.belvelor.framework.rx;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** Emits the value of get() (nothing when it is null) and completes; an exception from get() is the error. */
public abstract class OnSubscribe<T> implements ObservableOnSubscribe<T> {

    protected abstract T get();

    @Override
    public void subscribe(ObservableEmitter<T> emitter) {
        try {
            T t = get();
            if (t != null) {
                emitter.onNext(t);
            }
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.tryOnError(e);
        }
    }
}
