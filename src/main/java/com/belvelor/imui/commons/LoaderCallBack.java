package com.belvelor.imui.commons;

/**
 * Result of an asynchronous lookup made through {@link ImageLoader}.
 */
public interface LoaderCallBack {

    void onSuccess(String data);

    default void onError(String error) {
    }
}
