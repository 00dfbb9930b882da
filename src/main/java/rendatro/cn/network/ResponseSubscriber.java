/*
 * Base RxJava observer for network calls that reduces every error to a single onFail message. It
 * keeps the Disposable from onSubscribe and disposes it on the first item or on error, ending the
 * subscription after one result. Errors are sorted by type: no network first, then HTTP failures,
 * the HttpCodeException and ServerException raised by GsonResponseBodyConverter, JSON errors and
 * everything else. Server codes also reach the onError(code, error) hook.
 */
package rendatro.cn.network;

import com.google.gson.JsonSyntaxException;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import rendatro.cn.R;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.network.data.NoNetworkException;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.ErrorDeCode;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.utils.WeTalkCacheUtil;

import retrofit2.HttpException;

public abstract class ResponseSubscriber<T> implements Observer<T> {
    private Disposable mDisposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
    }

    @Override
    public void onNext(T data) {
        // Disposing before onSuccess ends the upstream once a single result arrives.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        onSuccess(data);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        // Connectivity is checked first, so any error while offline, whatever its type, reports
        // only the no-network message; this branch and the HttpException branch are the only ones
        // that also show a toast.
        if (e instanceof NoNetworkException
                || !RFNetUtil.isNetworkConnected()) {
            showMessage(getString(R.string.network_not));
            onFail(getString(R.string.network_not));
            return;
        }

        if (e instanceof HttpException) {
            showMessage(getString(R.string.request_fail_reply));
            onFail(getString(R.string.request_fail_reply));
        } else if (e instanceof HttpCodeException) {
            // 被挤下线
            if (((HttpCodeException) e).code() == 203) {
                WeTalkCacheUtil.loginOut(LoginOutReason.CrowdedOffline);
            } else {
                onFail(e.getMessage());
            }

        } else if (e instanceof ServerException) {
            HttpCodeResult httpCodeResult = null;
            // The message is the raw body kept by the converter, so it is parsed again to recover
            // the code and error.
            httpCodeResult = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
            if (httpCodeResult != null) {
                // This hook runs before onFail for every server error that parses.
                onError(httpCodeResult.getCode(), httpCodeResult.getError());
                if (ErrorCode.ERROR_CODE_0000004.equals(httpCodeResult.getCode())
                        || ErrorCode.ERROR_CODE_0000002.equals(httpCodeResult.getCode())) {
                    // 服务器的错误就提示消息
                    onFail(httpCodeResult.getError());
                    // These two codes sign the user out after the server's error text is reported.
                    WeTalkCacheUtil.loginOut(LoginOutReason.ServerError);
                } else {
                    if (StringUtils.isNotBlank(httpCodeResult.getError())) {
                        onFail(httpCodeResult.getError());
                    } else {
                        // With no error text, a description is looked up from the code instead.
                        onFail(ErrorDeCode.desc(httpCodeResult.getCode()));
                    }
                }
            } else {
                onFail(getString(R.string.request_fail_reply));
            }

        } else if (e instanceof JsonSyntaxException) {
            onFail(getString(R.string.data_error));
        } else if (e instanceof NullPointerException) {
            onFail(getString(R.string.request_fail_reply));
        } else {
            onFail(getString(R.string.request_fail_reply));
        }
    }

    /**
     * Empty hook that subclasses override to react to specific server codes.
     */
    protected void onError(String code, String error) {

    }

    protected abstract void onSuccess(T t);

    /**
     * The default only logs, so subclasses override this to show the message.
     */
    protected void onFail(String message) {
        LogUtil.e("onFail --> message:" + message);
    }


    private void showMessage(String message) {
        ToastUtils.show(message);
    }

    private String getString(int resId) {
        return AppUtils.getApplication().getResources().getString(resId);
    }
}
