package com.belvelor.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store on SharedPreferences; CacheAppData keeps app-wide values, CacheUserData the logged-in
 * user's (cleared on logout).
 */
public class CacheDataBase {

    public enum ClearType {
        ClearTypeUser, ClearTypeApp, ClearTypeAll
    }

    private final SharedPreferences sp;

    protected CacheDataBase(Context context, String name) {
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void clear(ClearType type) {
        if (type != ClearType.ClearTypeApp) {
            CacheUserData.getInstance().clear();
        }
        if (type != ClearType.ClearTypeUser) {
            CacheAppData.getInstance().clear();
        }
    }

    public void clear() {
        sp.edit().clear().apply();
    }

    public boolean remove(String key) {
        boolean had = sp.contains(key);
        sp.edit().remove(key).apply();
        return had;
    }

    public void keep(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** "" when the key is not stored. */
    public String read(String key) {
        return sp.getString(key, "");
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void keepBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void keepInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int readInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void keepLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long readLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
