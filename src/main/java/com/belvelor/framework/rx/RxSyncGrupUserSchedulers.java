package com.belvelor.framework.rx;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** One background thread for group-member sync, so those jobs run one after another. */
public class RxSyncGrupUserSchedulers {
    private static final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Scheduler io() {
        return scheduler;
    }
}
