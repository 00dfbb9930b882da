package com.belvelor.framework.utils;

import android.content.Context;

/** Values of the logged-in user (token, id, settings); CacheDataBase.clear(ClearTypeUser) wipes them. */
public class CacheUserData extends CacheDataBase {
    private static CacheUserData instance;

    private CacheUserData(Context context) {
        super(context, "user_data");
    }

    public static synchronized CacheUserData getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUserData(context);
        }
        return instance;
    }

    public static CacheUserData getInstance() {
        return getInstance(AppUtils.getApplication());
    }

    public void keepToken(String token) {
        keep("token", token);
    }

    public String readToken() {
        return read("token");
    }

    public void keepPersonID(String personId) {
        keep("personID", personId);
    }

    public String readPersonID() {
        return read("personID");
    }

    public void putCacheValid(String cacheValid) {
        keep("cacheValid", cacheValid);
    }

    public String getCacheValid() {
        return read("cacheValid");
    }

    public void keepPushInitTime(long time) {
        keepLong("pushInitTime", time);
    }

    public long getPushInitTime() {
        return readLong("pushInitTime", 0);
    }
}
