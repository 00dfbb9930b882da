package rendatro.cn.widget.seekbar;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;

public class BubbleUtils {

    /** Running on MIUI (the system property ro.miui.ui.version.name is set). */
    @SuppressLint("PrivateApi")
    public static boolean isMIUI() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return !((String) get.invoke(null, "ro.miui.ui.version.name", "")).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
