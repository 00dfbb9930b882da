/*
 * Logs each OkHttp request line and body before sending it, and a short status line after the
 * response arrives, leaving the request and response unchanged. The request prefix is built once
 * and reused in every later log line. Response bodies are fully buffered only to decide whether
 * they are readable text; their content is never written to the log.
 */
package rendatro.cn.network.interceptor;

import com.belvelor.framework.utils.log.LogUtil;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 请求日志拦截器
 */
public final class MHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = StandardCharsets.UTF_8;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String prefix;
        // Upload requests leave the body out of the log line; other requests append the body,
        // pretty-printed when it is JSON.
        if(request.url().toString().contains("/super/sftp/upFile")) {
            prefix = "--> " + request.method()+ " " + request.url().toString().replaceFirst("http", "") + " ";
        }else {
            prefix = "--> " + request.method()+ " " + request.url().toString().replaceFirst("http", "") + "---" + MHttpLoggingInterceptor.bodyToString(request) + " ";
        }
        Response response;

        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            LogUtil.d("<-- HTTP FAILED: " + prefix + "----" + e);
            throw e;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        // hasBody treats responses to HEAD requests, and 204 or 304 replies without a length or
        // chunked encoding, as having no body.
        if (!HttpHeaders.hasBody(response)) {
            LogUtil.d("<-- END HTTP" + prefix);
        } else if (bodyEncoded(response.headers())) {
            LogUtil.d("<-- END HTTP (encoded body omitted)" + prefix);
        } else {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            // source.buffer() exposes the buffered bytes without consuming them, so the caller can
            // still read the full body afterwards.
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    LogUtil.d("");
                    LogUtil.d("Couldn't decode the response body; charset is likely malformed.");
                    LogUtil.d("<-- END HTTP" + prefix);

                    return response;
                }
            }
            if (!isPlaintext(buffer)) {
                LogUtil.d("");
                LogUtil.d("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)" + prefix);
                return response;
            }
            // contentLength is -1 when the length is unknown, so chunked replies count as success;
            // only an explicit zero length logs the empty-response error.
            if (responseBody.contentLength() != 0) {
                LogUtil.d("");
                LogUtil.d(prefix  + "---- 请求成功"  );
            } else {
                LogUtil.e(prefix + "---- 返回了一个空字符串" );
            }
            LogUtil.d("<-- END HTTP "  );
        }
        return response;
    }

    /**
     * 判断字符是否是可读
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // At most the first 64 bytes and 16 code points are inspected; a control character
            // other than whitespace, such as a NUL byte, marks the body as binary.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    private static String bodyToString(Request request) {

        try {
            Request copy = request.newBuilder().build();
            //判断是否包含Body
            if (copy.body() == null) {
                return "";
            }
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return MHttpLoggingInterceptor.getJsonString(buffer.readUtf8());
        } catch (Exception e) {
            // Any failure while reading becomes a small JSON-like string carrying the exception
            // message, so building the log line never breaks the request.
            return "{\"err\": \"" + e.getMessage() + "\"}";
        }
    }

    static String getJsonString(String msg) {
        String message;
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                // toString(3) pretty-prints with three-space indentation; text that only starts
                // with a brace but is not valid JSON falls back to the raw string.
                message = jsonObject.toString(3);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(3);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        return message;
    }
}
