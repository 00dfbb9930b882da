// Stand-in for MMKV (com.tencent:mmkv): the real store is native code that cannot load under Robolectric,
// so this keeps the called members and stores to the application's SharedPreferences.
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return defaultMMKV();
    }

    private SharedPreferences sp() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(name, Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException("MMKV used before the application exists", e);
        }
    }

    public String[] allKeys() {
        return sp().getAll().keySet().toArray(new String[0]);
    }


    @Override public Map<String, ?> getAll() { return sp().getAll(); }
    @Override public String getString(String key, String defValue) { return sp().getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return sp().getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return sp().getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return sp().getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return sp().getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return sp().getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return sp().contains(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp().registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { sp().unregisterOnSharedPreferenceChangeListener(l); }

    // Writes are applied at once, as MMKV persists every call without commit().
    @Override public Editor putString(String key, String value) { sp().edit().putString(key, value).apply(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { sp().edit().putStringSet(key, values).apply(); return this; }
    @Override public Editor putInt(String key, int value) { sp().edit().putInt(key, value).apply(); return this; }
    @Override public Editor putLong(String key, long value) { sp().edit().putLong(key, value).apply(); return this; }
    @Override public Editor putFloat(String key, float value) { sp().edit().putFloat(key, value).apply(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { sp().edit().putBoolean(key, value).apply(); return this; }
    @Override public Editor remove(String key) { sp().edit().remove(key).apply(); return this; }
    @Override public Editor clear() { sp().edit().clear().apply(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
