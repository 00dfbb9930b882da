package com.belvelor.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

import com.belvelor.framework.base.BaseApplication;

import java.util.Locale;

public class AppUtils {

    private static BaseApplication application;

    public static void init(BaseApplication app) {
        application = app;
    }

    public static BaseApplication getApplication() {
        return application;
    }

    public static int dip2px(float dp) {
        return dip2px(application, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, application.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return application.getResources().getDisplayMetrics().heightPixels;
    }

    private static PackageInfo packageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /** Version name of the app, e.g. "1.2.0". */
    public static String getAppVersion() {
        return packageInfo().versionName;
    }

    public static int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    /** Android release, e.g. "14". */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPhoneCPU() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMetaDataValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : String.valueOf(info.metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Network type: 0 none, 1 wifi, 2 mobile. */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == pid) {
                return context.getPackageName().equals(p.processName);
            }
        }
        return true;
    }

    public static boolean isAppOnBackground() {
        return application.isAppOnBackground();
    }

    /** Whether the app may open a screen from the background (the overlay permission grants it). */
    public static boolean canBackgroundStart() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(application);
    }

    /** Closes every activity and ends the process. */
    public static void appExit() {
        application.exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Static map picture (AMap web API, key from the manifest meta-data) centred on the location. */
    public static String forMapMapUrl(double latitude, double longitude, int width, int height) {
        String loc = String.format(Locale.ROOT, "%.6f,%.6f", longitude, latitude);
        return "https://restapi.amap.com/v3/staticmap?location=" + loc + "&zoom=15&size=" + width + "*" + height
                + "&markers=mid,,A:" + loc + "&key=" + getMetaDataValue(application, "com.amap.api.v2.apikey");
    }
}
