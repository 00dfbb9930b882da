package com.belvelor.framework.api;

/** One outcome of a request, for LiveData: a success with data, a failure with code and message, or completion. */
public class NetResult<T> {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int COMPLETE = 2;

    public final int state;
    public final T data;
    public final int code;
    public final String message;

    private NetResult(int state, T data, int code, String message) {
        this.state = state;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public static <T> NetResult<T> success(T data) {
        return new NetResult<>(SUCCESS, data, 0, null);
    }

    public static <T> NetResult<T> failed(int code, String message) {
        return new NetResult<>(FAILED, null, code, message);
    }

    public static <T> NetResult<T> complete() {
        return new NetResult<>(COMPLETE, null, 0, null);
    }
}
