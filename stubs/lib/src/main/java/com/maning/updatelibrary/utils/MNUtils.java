// Stand-in for MNUpdate (com.maning.updatelibrary): cache folder for the downloaded APK.
package com.maning.updatelibrary.utils;

import android.content.Context;

import java.io.File;

public class MNUtils {

    /**
     * The app's external cache folder, or its internal one when there is no external storage.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
