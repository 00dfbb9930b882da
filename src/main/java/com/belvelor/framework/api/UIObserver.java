package com.belvelor.framework.api;

import androidx.lifecycle.Observer;

import com.belvelor.framework.base.BaseMvvmActivity;
import com.belvelor.framework.utils.ToastUtils;

/**
 * Observes NetResults for a screen: data goes to onSucceed, a failure is toasted, and the screen's loading
 * indicator is hidden on failure and completion.
 */
public abstract class UIObserver<T> implements Observer<NetResult<T>> {
    private final BaseMvvmActivity<?, ?> activity;

    public UIObserver(BaseMvvmActivity<?, ?> activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(NetResult<T> result) {
        if (result == null) {
            return;
        }
        if (result.state == NetResult.SUCCESS) {
            onSucceed(result.data);
        } else if (result.state == NetResult.FAILED) {
            activity.hideLoading();
            onFailed(result.code, result.message);
        } else {
            activity.hideLoading();
        }
    }

    protected abstract void onSucceed(T result);

    protected void onFailed(int code, String message) {
        ToastUtils.show(message);
    }
}
