// Stand-in for RxLife (com.rxjava.rxlife): ends an Observable when its LifecycleOwner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxLife {

    private RxLife() {
    }

    /**
     * For Observable.as(...): the stream is disposed (no more events reach the subscriber) when
     * the owner reaches ON_DESTROY.
     */
    public static <T> ObservableConverter<T, Observable<T>> as(final LifecycleOwner owner) {
        return upstream -> upstream.takeUntil(destroyed(owner));
    }

    private static Observable<Object> destroyed(final LifecycleOwner owner) {
        return Observable.create(emitter -> {
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            final LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }
}
