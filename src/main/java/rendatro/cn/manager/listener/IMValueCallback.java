package rendatro.cn.manager.listener;

/**
 * Result of an asynchronous request; onError is optional.
 */
public abstract class IMValueCallback<T> {

    public abstract void onSuccess(T t);

    public void onError(int code, String msg) {
    }
}
