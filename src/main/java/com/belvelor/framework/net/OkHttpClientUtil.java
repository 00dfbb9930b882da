package com.belvelor.framework.net;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientUtil {
    private static OkHttpClient noProxyClient;

    /** A shared client that never goes through a system proxy. */
    public static synchronized OkHttpClient getNoProxyClient() {
        if (noProxyClient == null) {
            noProxyClient = new OkHttpClient.Builder()
                    .proxy(Proxy.NO_PROXY)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return noProxyClient;
    }
}
