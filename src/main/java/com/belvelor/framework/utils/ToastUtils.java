package com.belvelor.framework.utils;

import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    /** Shows a short toast on the main thread, replacing the one still on screen. */
    public static void show(String msg) {
        if (StringUtils.isBlank(msg)) {
            return;
        }
        UIHandler.run(() -> {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(AppUtils.getApplication(), msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static void showShort(int resId) {
        show(AppUtils.getApplication().getString(resId));
    }

    public static void showTextToast(String msg) {
        show(msg);
    }

    public static void showImageToast(String msg) {
        show(msg);
    }

    public static void showImageToastBar(String msg) {
        show(msg);
    }

    public static void showCustomToastRL(String msg) {
        show(msg);
    }
}
