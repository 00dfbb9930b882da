/*
 * Turns a Retrofit response body into the requested type with Gson, after first reading the body
 * as a HttpCodeResult to spot server error envelopes. A 203 or one of the listed 400 codes becomes
 * a HttpCodeException. Any other non-blank error becomes a ServerException carrying the raw body,
 * which ResponseSubscriber later sorts by exception type.
 */
package rendatro.cn.network;

import com.google.gson.Gson;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.network.errorcode.HttpCodeResult;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }


    @Override public T convert(ResponseBody value) throws IOException {
        // The body stream can be read only once, so its text is kept here and parsed twice: once
        // as the envelope and once as the target type.
        String result = value.string();
        HttpCodeResult httpCodeResult = null;
        httpCodeResult = JSONUtil.toBean(result, HttpCodeResult.class);

        String error = "";
        if (httpCodeResult != null) {
            error = httpCodeResult.getError();
            if (httpCodeResult.getHttpCode() == 203
                    && ErrorCode.ERROR_CODE_0000002.equals(httpCodeResult.getCode())) {
                throw new HttpCodeException(error, 203);
            } else if (httpCodeResult.getHttpCode() == 400
                    && (ErrorCode.ERROR_CODE_1000406.equals(httpCodeResult.getCode())
                    || ErrorCode.ERROR_CODE_9000030.equals(httpCodeResult.getCode())
                    || ErrorCode.ERROR_CODE_1000405.equals(httpCodeResult.getCode()))) {
                // Unlike the 203 case, the message is the whole response body, not just the error
                // text.
                throw new HttpCodeException(result, 400);
            }
        } else {
            if (StringUtils.isBlank(result)) {
                // A body that gives no envelope and is blank counts as success: the target type is
                // built from a one-field object whose code is OK.
                return gson.fromJson("{\"code\":\"OK\"}", type);
            }
        }

        if (StringUtils.isNotBlank(error)) {
            throw new ServerException(result);
        }

        return gson.fromJson(result, type);
    }
}
