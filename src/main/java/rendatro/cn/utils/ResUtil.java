package rendatro.cn.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.belvelor.framework.utils.AppUtils;

/**
 * Resources of the application context (in the app's language).
 */
public class ResUtil {

    public static String getString(int resId) {
        return AppUtils.getApplication().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppUtils.getApplication(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppUtils.getApplication(), resId);
    }
}
