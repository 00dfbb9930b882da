package com.belvelor.framework.rx.subscriber;

import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Subscribes only to run the stream; errors are logged. */
public class OnNoneSubscriber<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("OnNoneSubscriber", String.valueOf(e), e);
    }

    @Override
    public void onComplete() {
    }
}
