package com.belvelor.framework.base.callback;

/** Callback without a result; onError does nothing unless overridden. */
public abstract class SimpleCallback0 {
    public abstract void onSuccess();

    public void onError(int code, String msg) {
    }
}
