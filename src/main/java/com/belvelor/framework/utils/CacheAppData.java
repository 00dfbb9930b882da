package com.belvelor.framework.utils;

import android.content.Context;

import com.belvelor.framework.model.PrivacyPolicyModel;

/**
 * App-wide settings that survive logout (language, login hints, privacy-policy consent, server choice). The
 * static forms ignore their Context argument (callers pass null).
 */
public class CacheAppData extends CacheDataBase {
    private static CacheAppData instance;

    private CacheAppData(Context context) {
        super(context, "app_data");
    }

    public static synchronized CacheAppData getInstance(Context context) {
        if (instance == null) {
            instance = new CacheAppData(context);
        }
        return instance;
    }

    public static CacheAppData getInstance() {
        return getInstance(AppUtils.getApplication());
    }

    public static void keep(Context context, String key, String value) {
        getInstance().keep(key, value);
    }

    public static String read(Context context, String key) {
        return getInstance().read(key);
    }

    public static String read(Context context, String key, String defValue) {
        return getInstance().read(key, defValue);
    }

    public static void keepBoolean(Context context, String key, boolean value) {
        getInstance().keepBoolean(key, value);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getInstance().readBoolean(key, defValue);
    }

    public static void keepLong(Context context, String key, long value) {
        getInstance().keepLong(key, value);
    }

    public static long readLong(Context context, String key, long defValue) {
        return getInstance().readLong(key, defValue);
    }

    public static void keepCurrentCountryCode(String countryCode) {
        getInstance().keep("currentCountryCode", countryCode);
    }

    /** Stored under "serverEnum", the key the app reads its server choice from. */
    public static void setServerEnum(String serverEnum) {
        getInstance().keep("serverEnum", serverEnum);
    }

    public static PrivacyPolicyModel getPrivacyPolicy() {
        PrivacyPolicyModel model = JSONUtil.toBean(getInstance().read("privacyPolicy"), PrivacyPolicyModel.class);
        return model != null ? model : new PrivacyPolicyModel();
    }

    public static void setPrivacyPolicy(PrivacyPolicyModel model) {
        getInstance().keep("privacyPolicy", JSONUtil.toJson(model));
    }
}
