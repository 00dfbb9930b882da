package com.belvelor.framework.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds back a result until a minimum time has passed since its task began (e.g. so an animation can finish).
 */
public class TimingWorker {
    private static final Map<String, long[]> tasks = new HashMap<>();

    /** Starts the clock for key; minTime is in ms. */
    public static synchronized void addMinTimeTask(String key, int minTime) {
        tasks.put(key, new long[]{System.currentTimeMillis(), minTime});
    }

    /** Runs r on the main thread once the key's minimum time is over (at once for an unknown key). */
    public static void executeMinTimeTask(String key, Runnable r) {
        long[] task;
        synchronized (TimingWorker.class) {
            task = tasks.remove(key);
        }
        long wait = task == null ? 0 : task[0] + task[1] - System.currentTimeMillis();
        UIHandler.run(r, Math.max(0, wait));
    }
}
