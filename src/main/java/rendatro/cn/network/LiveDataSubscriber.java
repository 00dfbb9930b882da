/*
 * Adapts ResponseSubscriber to LiveData: success, failure and completion each post a NetResult
 * into the given MutableLiveData, so these callbacks must run on the main thread.
 */
package rendatro.cn.network;

import androidx.lifecycle.MutableLiveData;

import com.belvelor.framework.api.NetResult;

public class LiveDataSubscriber<T> extends ResponseSubscriber<T> {

    private final MutableLiveData<NetResult<T>> liveData;

    public LiveDataSubscriber(MutableLiveData<NetResult<T>> liveData) {
        this.liveData = liveData;
    }

    @Override
    protected void onSuccess(T model) {
        liveData.setValue(NetResult.success(model));
    }

    @Override
    protected void onFail(String message) {
        // Failures always carry code 0, with the message ResponseSubscriber chose.
        liveData.setValue(NetResult.failed(0, message));
    }

    @Override
    public void onComplete() {
        liveData.setValue(NetResult.complete());
    }
}
