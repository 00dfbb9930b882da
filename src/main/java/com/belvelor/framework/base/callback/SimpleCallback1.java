package com.belvelor.framework.base.callback;

/** Callback with one result; onError does nothing unless overridden. */
public abstract class SimpleCallback1<T> {
    public abstract void onSuccess(T t);

    public void onError(int code, String msg) {
    }
}
