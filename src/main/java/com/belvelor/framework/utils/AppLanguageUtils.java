package com.belvelor.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies the app language stored under CacheAppData "language" (keys like "zh_CN", "en_US", "zh_TW"). */
public class AppLanguageUtils {

    /** The locale of a key; the system locale for a blank key. */
    private static Locale toLocale(String key) {
        if (StringUtils.isBlank(key)) {
            return Locale.getDefault();
        }
        String[] parts = key.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static Locale current() {
        return toLocale(CacheAppData.getInstance().read("language"));
    }

    /** The base context with the language applied. */
    public static Context attachBaseContext(Context context, String language) {
        if (StringUtils.isBlank(language)) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(toLocale(language));
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context, String language) {
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Language code of the app language, e.g. "zh", "en". */
    public static String getCurrentLanguage() {
        return current().getLanguage();
    }

    /** Code for Google web services: "zh-CN" / "zh-TW" for Chinese, else the language code. */
    public static String getCurrentLanguageForGoogleNet() {
        Locale locale = current();
        if ("zh".equals(locale.getLanguage())) {
            return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? "zh-TW" : "zh-CN";
        }
        return locale.getLanguage();
    }
}
