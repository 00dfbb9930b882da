/*
 * Lists the cache lifetime choices, each keeping a string key equal to its constant name. parse
 * matches that key and returns Forever when nothing matches, including null.
 */
package rendatro.cn.ui.activity.storagespace;

import android.text.TextUtils;

public enum CacheValidType {

    ThreeDay("ThreeDay"),

    SevenDay("SevenDay"),

    OneMonth("OneMonth"),

    Forever("Forever");

    public String type;

    CacheValidType(String type) {
        this.type = type;
    }


    public static CacheValidType parse(String type) {
        for (CacheValidType cacheValidType : values()) {
            if (TextUtils.equals(cacheValidType.type, type)) {
                return cacheValidType;
            }
        }
        return Forever;
    }

}
