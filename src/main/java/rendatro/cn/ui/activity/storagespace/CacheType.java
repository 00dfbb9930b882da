/*
 * Names the four cache categories a user can clear. parse maps a stored name back to its constant,
 * and any unknown or null name yields Other.
 */
package rendatro.cn.ui.activity.storagespace;

import android.text.TextUtils;

public enum CacheType {

    Picture,

    Video,

    File,

    Other;


    public static CacheType parse(String type) {
        for (CacheType cacheType : values()) {
            if (TextUtils.equals(cacheType.name(), type)) {
                return cacheType;
            }
        }
        return Other;
    }
}
