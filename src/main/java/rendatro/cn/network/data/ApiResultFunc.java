/*
 * RxJava mapping step that unwraps ResultData. It returns data when the status is 200; otherwise
 * it logs the request params and the response and throws ApiException.
 */
package rendatro.cn.network.data;

import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.Map;

public class ApiResultFunc<T extends Serializable> implements Function<ResultData<T>, T> {

    private Map<String, String> params;
    private StackTraceElement[] stackTrace;

    public ApiResultFunc(Map<String, String> params) {
        this.params = params;
        stackTrace = new Exception().getStackTrace();
    }

    public ApiResultFunc() {
        stackTrace = new Exception().getStackTrace();
    }

    @Override
    public T apply(ResultData<T> result) throws Exception {
        // A nested state decides when present, otherwise the top-level code does. Example: code
        // 200 with state.code 500 fails, and state null with code 200 passes.
        if ((result.state == null && result.code != 200) || (result.state != null && result.state.code != 200)) {
            LogUtil.e("网络请求错误 --> \n\n" + "params:" + LogUtil.getFormatJson(JSONUtil.toJson(params)) + "\n" + "response:" + LogUtil.getFormatJson(JSONUtil.toJson(result)));
            throw new ApiException(result);
        }
        return result.data;
    }

}
