package com.belvelor.framework.view.floatUtil;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class FloatPermissionUtil {
    private FloatPermissionUtil() {
    }

    /** Whether the app may draw over other apps. */
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
