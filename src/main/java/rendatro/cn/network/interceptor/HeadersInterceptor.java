/*
 * Adds authorization, app, device and locale headers to every outgoing OkHttp request, and
 * replaces the JSON body of POST requests with an AES-encrypted, signed envelope. The token and
 * device data are read from shared caches and singletons on each call. Login, registration and
 * device start-up URLs also get device and location headers. Requests with no body, the
 * version-check URL, blank bodies and bodies that already hold a signature key are sent with
 * headers only.
 */
package rendatro.cn.network.interceptor;

import android.text.TextUtils;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.SecretUtils;
import com.belvelor.framework.utils.StringUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.manager.DeviceAndUserInfoManager;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.utils.DeviceInfoUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 头部信息拦截器
 */
public class HeadersInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        // With no network the header value stays empty; with a network but no cached token it is
        // just "Bearer " with a trailing space.
        String authorization = "";
        String token = WeTalkCacheUtil.getToken();
        if (RFNetUtil.isNetworkConnected()) {
            authorization = "Bearer ";
            if (!TextUtils.isEmpty(token)) {
                authorization += token;
            }
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so a request that already set one of these names
        // carries both values.
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");
        builder.addHeader("Authorization", authorization);
        builder.addHeader("version", AppUtils.getAppVersion());
        // Hardware and identity headers are sent only after the privacy policy has been shown.
        if (CacheAppData.getPrivacyPolicy().isShowed) {
            builder.addHeader("talk-device-id", AppUtils.getAndroidId());
            builder.addHeader("system-version", AppUtils.getVersion());
            builder.addHeader("phone-manufacturer", AppUtils.getPhoneManufacturer());
            builder.addHeader("phone-brand", AppUtils.getPhoneBrand());
            builder.addHeader("phone-model", AppUtils.getPhoneModel());
            builder.addHeader("phone-CPU", AppUtils.getPhoneCPU());
            builder.addHeader("isEmulator", Boolean.toString(DeviceInfoUtils.isEmulator(AppUtils.getApplication())));
        }
        builder.addHeader("system", String.valueOf(2));
        builder.addHeader("Accept-Language", AppLanguageUtils.getCurrentLanguage());
        builder.addHeader("deviceType", "Android");
        //-- 下面是设置登录、注册接口所需要的header信息
        String url = request.url().toString();
        // Matching is by substring, so any URL containing one of these paths, including one with a
        // query string, gets the extra headers.
        if (url.contains("/api/user/phone/loginStat") || url.contains("/api/user/phone/registerStat") || url.contains("/api/user/user/startUpDevice")) {
            DeviceAndUserInfoManager deviceInfoManager = DeviceAndUserInfoManager.getInstance();
            if (deviceInfoManager.getDeviceBrand() != null) {
                builder.addHeader("deviceBrand", deviceInfoManager.getDeviceBrand());
            }
            builder.addHeader("deviceModel", deviceInfoManager.getDeviceModel());
            builder.addHeader("deviceSystem", deviceInfoManager.getDeviceSystem());
            builder.addHeader("deviceResolution", deviceInfoManager.getDeviceResolution());
            if (StringUtils.isNotBlank(deviceInfoManager.getClientLongitude())) {//经度
                builder.addHeader("longitude", deviceInfoManager.getClientLongitude());
            }
            if (StringUtils.isNotBlank(deviceInfoManager.getClientLatitude())) {//纬度
                builder.addHeader("latitude", deviceInfoManager.getClientLatitude());
            }
            if (StringUtils.isNotBlank(deviceInfoManager.getCountry())) {//国家，编码
                // OkHttp rejects header values that contain non-ASCII characters, so the country
                // name is URL-encoded first, turning spaces into '+' and non-ASCII bytes into %XX
                // escapes.
                String country = URLEncoder.encode(deviceInfoManager.getCountry(), "utf-8");
                builder.addHeader("country", country);
            }
            if (StringUtils.isNotBlank(deviceInfoManager.getisoTwo())) {
                builder.addHeader("isoTwo", deviceInfoManager.getisoTwo());
            }
            builder.addHeader("gender", "");

        }
        RequestBody requestBody = request.body();
        if (requestBody == null || url.contains("/api/version/public/getVersion")) {
            return chain.proceed(builder.build());
        }
        // Only POST bodies are wrapped; PUT or PATCH bodies are forwarded with the headers alone.
        if ("POST".equalsIgnoreCase(request.method())) {
            String requestJson = bodyToString(requestBody);
            // A body that already contains a "signature" key, such as one this interceptor built,
            // is sent as it is, so it is not wrapped twice.
            if(StringUtils.isBlank(requestJson) || requestJson.contains("\"signature\"")){
                return chain.proceed(builder.build());
            }
            String encryptedJson=SecretUtils.encryptAES(requestJson, AppManager.getAesKey());

            long timeStamp=NetTimeUtil.currentTimeMillis();
            // The signature hashes the timestamp, the ciphertext and a second app key, joined in
            // that order, and is then lowercased; for timestamp 1700000000000 and ciphertext "abc"
            // the hashed text starts "1700000000000abc".
            String signature = Utils.hashKeyFormUrl(timeStamp+encryptedJson +AppManager.getSendSMSKey()).toLowerCase();
            // The body sent is a JSON object with exactly the keys timestamp, data and signature,
            // in place of the plain JSON.
            Map<String,Object> maps = new HashMap<>();
            maps.put("timestamp",timeStamp);
            maps.put("data",encryptedJson);
            maps.put("signature",signature);
            String cryptRequest = JSONUtil.toJson(maps);
            RequestBody newBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), cryptRequest);
            // 创建修改后的请求对象
            Request newRequest = builder
                    .post(newBody)
                    .build();
            return chain.proceed(newRequest);
        }

        return chain.proceed(builder.build());
    }

    /**
     * Reads the whole body into memory as UTF-8; if writing fails it returns "{}", which is not
     * blank and has no signature key, so that empty object is what gets encrypted.
     */
    private String bodyToString(RequestBody request){
        try {
            Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "{}";
        }
    }
}
