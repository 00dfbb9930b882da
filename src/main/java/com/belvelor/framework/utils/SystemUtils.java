package com.belvelor.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;

public class SystemUtils {

    /** Whether the device shows times in 24-hour format. */
    public static boolean is24HR(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
