package com.belvelor.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs on the main thread: at once when already there, else posted. */
    public static void run(Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void run(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
