package com.belvelor.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Keeps the stack of live activities, newest first (activitys.peek() is the top one).
 */
public class BaseApplication extends Application {

    public static Context context;
    public final LinkedList<Activity> activitys = new LinkedList<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activitys.addFirst(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activitys.remove(activity);
            }
        });
    }

    public Activity getTopActivity() {
        return activitys.peek();
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activitys) {
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every activity of that class. */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new LinkedList<>(activitys)) {
            if (activity.getClass() == cls) {
                activitys.remove(activity);
                activity.finish();
            }
        }
    }

    /** Finishes every activity except those of the given class. */
    public void finishAllActivity(Class<?> except) {
        Iterator<Activity> it = activitys.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() != except) {
                it.remove();
                activity.finish();
            }
        }
    }

    /** Finishes all activities. */
    public void exit() {
        while (!activitys.isEmpty()) {
            activitys.poll().finish();
        }
    }

    /** Finishes activities from the top until one with that simple class name, which stays open. */
    public void exitToActivity(String simpleName) {
        while (!activitys.isEmpty() && !activitys.peek().getClass().getSimpleName().equals(simpleName)) {
            activitys.poll().finish();
        }
    }

    /** Like exitToActivity, but the activity with that simple class name is finished too. */
    public void exitToActivityBefore(String simpleName) {
        if (simpleName == null) {
            return;
        }
        while (!activitys.isEmpty()) {
            Activity activity = activitys.poll();
            activity.finish();
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                break;
            }
        }
    }

    /** Screen-capture protection setting; the app overrides it. */
    public int getScreenContentProtection() {
        return 0;
    }

    public boolean isAppOnBackground() {
        return false;
    }

    /** Status of a gift/red-packet message; the app overrides it with its stored value. */
    public int getGiftStatus(String messageId) {
        return 0;
    }
}
