/*
 * Keeps one application Context and two Handlers for the whole process: one on the main looper and
 * one on a background HandlerThread that this class starts. Other code uses post to run work on
 * either thread. initialize is the only place that creates the background handler, so it must run
 * before any asynchronous post and before getApplicationContext can return non-null.
 */
package com.belvelor.voip.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ContextUtils {
    private static final String TAG = "ContextUtils";

    private static Context applicationContext;
    private static Handler handler;
    private static HandlerThread handlerThread;
    private static Handler whandler;

    public static void initialize(Context applicationContext) {
        if(applicationContext == null) {
            throw new IllegalArgumentException("Application context cannot be null for ContextUtils.initialize.");
        }
        // Each handler is created only once; calling initialize again only replaces the stored
        // context.
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if(handlerThread == null) {
            // 后台线程，用于异步执行任务
            handlerThread = new HandlerThread("BlackCubeCallKitAsync");
            handlerThread.start();
            whandler = new Handler(handlerThread.getLooper());
        }
        ContextUtils.applicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void post(Runnable runnable) {
        post(runnable, false);
    }
    public static void post(Runnable runnable, boolean isAsync) {
        if(isAsync) {
            whandler.post(runnable);
        }
        else {
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        }
    }
}
