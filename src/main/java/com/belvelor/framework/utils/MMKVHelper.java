/*
 * Wraps one shared MMKV store, opened at class load, and wipes every key in it except those on a
 * small keep-list that starts with CACHE.
 */
package com.belvelor.framework.utils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MMKVHelper {

    private static final String cryptKey = "MMKV.MULTI_PROCESS_MODE";
    public static final MMKV mmkv = MMKV.defaultMMKV(1, cryptKey);

    public static final String CACHE = "CACHE";
    /**
     * Filled lazily by getFilter, which hands out this same list, so keys callers add to it are
     * also kept by clearExceptFilter.
     */
    private static final List<String> filter = new ArrayList<>();

    public static List<String> getFilter() {
        if (filter.isEmpty()) {
            filter.add(CACHE);
        }
        return filter;
    }

    /**
     * 清除除了过滤表里的所有数据
     */
    public static void clearExceptFilter() {
        MMKV mmkv = MMKVHelper.mmkv;
        String[] allKeys = mmkv.allKeys();
        if (mmkv != null && allKeys != null && allKeys.length > 0) {
            for (int i = 0; i < allKeys.length; i++) {
                if (!getFilter().contains(allKeys[i])) {
                    mmkv.edit().remove(allKeys[i]);
                }
            }
        }
    }
}
