/*
 * Holds the application context, token and user ID that init has checked, and hands them to the
 * socket, the RTC engine and the service; instances come only from build, and there are no
 * setters.
 */
package com.belvelor.voip;

import android.content.Context;

/**
 * SDK启动配置信息
 */
public final class BlackCubeConfigure {

    private Context application;
    private String token;
    private String userId;

    private BlackCubeConfigure(Context application, String token, String userId) {
        this.application = application;
        this.token = token;
        this.userId = userId;
    }

    public Context getApplication() {
        return application;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static BlackCubeConfigure build(Context application, String token, String userId) {
        return new BlackCubeConfigure(application, token, userId);
    }

}
