package com.belvelor.framework.utils;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        return AppUtils.getAPNType(context) != 0;
    }
}
