package com.belvelor.framework.base.callback;

public interface CommonCallback1<T> {
    void onSuccess(T t);

    void onError(int code, String msg);
}
