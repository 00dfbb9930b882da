package com.belvelor.framework.utils;

import com.belvelor.framework.model.TranslateBean;
import com.belvelor.framework.net.OkHttpClientUtil;
import com.belvelor.framework.utils.log.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rendatro.cn.AppManager;

/**
 * Translation through the Google Cloud Translation v2 web API at the address AppManager.getTranslateUrl
 * names (a setting, like the app's other addresses); the API key is the manifest meta-data
 * "GOOGLE_TRANSLATE_KEY". The result is delivered on the main thread; a failure is only logged.
 */
public class TranslateUtilV2 {
    public abstract static class TranslateCallback {
        public abstract void onTranslateDone(String dest);
    }

    public static void translate(String targetLanguage, String text, TranslateCallback callback) {
        String key = AppUtils.getMetaDataValue(AppUtils.getApplication(), "GOOGLE_TRANSLATE_KEY");
        FormBody body = new FormBody.Builder()
                .add("q", text)
                .add("target", targetLanguage)
                .add("format", "text")
                .add("key", String.valueOf(key))
                .build();
        OkHttpClientUtil.getNoProxyClient().newCall(new Request.Builder().url(AppManager.getTranslateUrl()).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("TranslateUtilV2", "translate failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TranslateBean bean = JSONUtil.toBean(response.body().string(), TranslateBean.class);
                if (bean == null || bean.getData() == null || bean.getData().getTranslations() == null
                        || bean.getData().getTranslations().isEmpty()) {
                    LogUtil.e("TranslateUtilV2", "translate failed: HTTP " + response.code());
                    return;
                }
                String dest = bean.getData().getTranslations().get(0).getTranslatedText();
                UIHandler.run(() -> callback.onTranslateDone(dest));
            }
        });
    }
}
