/*
 * Callback pair that reports either loaded data or a failure message.
 */
package rendatro.cn.presenter.callback;

public interface LoadCallBack<T> {

    void onLoad(T data);

    void onLoadFail(String message);
}
