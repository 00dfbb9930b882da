package com.belvelor.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    /** One worker thread, so requests run in the order they were made. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void request(Runnable r) {
        executor.execute(r);
    }
}
