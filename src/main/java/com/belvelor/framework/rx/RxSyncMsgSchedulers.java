package com.belvelor.framework.rx;

import java.util.concurrent.Executors;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** One background thread for message sync, so sync jobs run one after another. */
public class RxSyncMsgSchedulers {
    private static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Scheduler io() {
        return scheduler;
    }

    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}
