package com.belvelor.framework.base.callback;

/** Callback with two results (e.g. progress: finished, total); onError does nothing unless overridden. */
public abstract class SimpleCallback2<A, B> {
    public abstract void onSuccess(A a, B b);

    public void onError(int code, String msg) {
    }
}
