package rendatro.cn;

import android.content.Context;
import android.text.TextUtils;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.base.GlobalApplication;
import rendatro.cn.config.AppConfig;

/**
 * Server addresses, keys and feature flags. The server address is a setting: the system property
 * "rendatro.server" wins over the stored choice (CacheAppData key KEY_BASE_URL), which wins over
 * R.string.server_base_url. Every environment of ServerEnum uses that one address.
 */
public class AppManager {
    public static final String KEY_BASE_URL = "server_base_url";
    public static final String KEY_SERVER_ENUM = "serverEnum";

    private static final String AES_KEY = "r3ndAtr0Stub#Key";
    private static final String SIGN_KEY = "stub-sign-key-2026";
    private static final String PAY_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDFcYbRl30wHICKPFZDRh2sTREZqClbJq/c5cvcQih2lb+dRpdPJzjHbRU8qd9Qg5hyHlcC3nKa/nuLRzmQ+o+QhjFGu297j9wT3X5OsDpLBJ/ogIfNRQcQC7mas1AuiVGAvuqWILZ+AbaUaPKsIjJLPn7golKoxMDtEPBf/ZmbVwIDAQAB";
    private static final String CONV_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAM/suMXwplOjx5eatnH+0ylC7iPFQMHl+9ajuAJBTjNoo3UmQ6rhrXKSb7+lZ+FRNa/OA9Xu20AT4MtzJt7cmJYoRqulpdHQY2jJuX+RKiqyTBXCUUwar/ad1kPkb13VbnztI4mPjBt5tOrM8Abj1li1dA9XzI6vQ3IMwp75FUI1AgMBAAECgYBWIW15MXL0+sdXWdNx7WlzkjIrxy5IJAjqpO84n+zRBuuPP8aQJuQ+rcJ01QPvJkDjDqgwGr3gEVvxa0YS07aw3YaE1Z8eXZ74a+lUgOnhLuLj6/hslubUvNOtcxBj8Orx9Ahg/0FQYkcaLukHFfh8ZE3wXjDgvRkA2Tm55ZUMkQJBAPU1idRbjl5dc2rFw8hUTV1O1Y3YaEfQGx1fR6lS+jVTQRVwWgtBeE453ppYCUDxe1S9wNbOw23PY9coQ9lVbPMCQQDZEyWM59qxOl5t6PrKxjqkWYXrtWyGPAvmE4k8rYESXkV4eYp/tKtb12rkOIE10G+4gBkN+VDDTdPf4XcBSD43AkEAp7QEHf64MgXL6Bx1uE8f0k8Wczqsp2DHCqGdi0q64Tmda6I5kzUlqKqfegP34DjH1r8oYkFrG3EZoY9iSAPKzQJBANc0ECodQcYqI6u7KccVttVwm0AO4MRDi1hRTeEF8cwQAbdqZ1AsASZP7fzLt+1t8xRqimw8G0FESyTNFXoD8QkCQQDn1vozYCMrxZ2pVutBv7zCGYUBKy+7akcCowoNofv2M1SJjsWc+2UnqhHddfyOF8TXHG6ZwI/PgJcPbkUXRq/t";

    private static Context context;
    private static ServerEnum serverConfig = ServerEnum.OFFICIAL;
    private static final Map<ServerEnum, String> baseUrls = new EnumMap<>(ServerEnum.class);

    public static void init(GlobalApplication application) {
        context = application.getApplicationContext();
        initDebugServer();
    }

    /** Re-reads the stored environment and the server address for every environment. */
    public static void initDebugServer() {
        if (context == null) {
            context = AppUtils.getApplication();
        }
        serverConfig = ServerEnum.parse(CacheAppData.getInstance(context).read(KEY_SERVER_ENUM));
        String url = System.getProperty("rendatro.server");
        if (TextUtils.isEmpty(url)) {
            url = CacheAppData.getInstance(context).read(KEY_BASE_URL);
        }
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.server_base_url);
        }
        for (ServerEnum server : ServerEnum.values()) {
            baseUrls.put(server, withSlash(url));
        }
        AppConfig.fileServerUrl = getBaseUrl() + "files/";
    }

    /** Points the current environment at another address for this run (e.g. another line). */
    public static void setBaseUrl(String url) {
        baseUrls.put(serverConfig, withSlash(url));
        AppConfig.fileServerUrl = getBaseUrl() + "files/";
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static ServerEnum getServerConfig() {
        return serverConfig;
    }

    public static String getBaseUrl() {
        if (baseUrls.isEmpty()) {
            initDebugServer();
        }
        return baseUrls.get(serverConfig);
    }

    public static List<String> getAllBaseUrl() {
        getBaseUrl();
        List<String> list = new ArrayList<>();
        for (String url : baseUrls.values()) {
            if (!list.contains(url)) {
                list.add(url);
            }
        }
        return list;
    }

    public static String getAgreement() {
        return getBaseUrl() + "h5/agreement.html";
    }

    public static String getPolicy() {
        return getBaseUrl() + "h5/policy.html";
    }

    /** Prefix of the office document preview page; the file URL is appended. */
    public static String getOfficePreview() {
        return getBaseUrl() + "h5/preview?url=";
    }

    /** The translation service (the Google Cloud Translation v2 request and answer form). */
    public static String getTranslateUrl() {
        return getBaseUrl() + "language/translate/v2";
    }

    public static String getShareGroupHostUrl() {
        return getBaseUrl() + "g/";
    }

    public static String getGameHostUrl() {
        return getBaseUrl() + "h5/game/";
    }

    /** Format with the token, then the language. */
    public static String getActivitysUrl() {
        return getBaseUrl() + "h5/activity/index.html?token=%s&lang=%s";
    }

    public static String getShoppingUrl() {
        return getBaseUrl() + "h5/shop/index.html";
    }

    public static String getAesKey() {
        return AES_KEY;
    }

    public static String getSendSMSKey() {
        return SIGN_KEY;
    }

    public static String getRSAPublicKey() {
        return PAY_PUBLIC_KEY;
    }

    public static String getRSAPrivateKey() {
        return CONV_PRIVATE_KEY;
    }

    public static boolean isSupportSendFile() {
        return true;
    }

    public static boolean isSupportSendVideo() {
        return true;
    }

    public static boolean isSupportVideoChat() {
        return true;
    }
}
