package com.belvelor.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders, created on first use under its external files dir (internal files dir when there is
 * none). Downloads keep one sub-folder per channel id.
 */
public class FilePathUtil {

    private static File folder(File parent, String name) {
        File f = new File(parent, name);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static String getWeTalkFolder() {
        Context context = AppUtils.getApplication();
        File root = context.getExternalFilesDir(null);
        return (root != null ? root : context.getFilesDir()).getAbsolutePath();
    }

    private static File download(String name) {
        return folder(folder(new File(getWeTalkFolder()), "download"), name);
    }

    public static File getDownloadPictureFolder() {
        return download("picture");
    }

    public static File getDownloadVideoFolder() {
        return download("video");
    }

    public static File getDownloadSoundFolder() {
        return download("sound");
    }

    public static File getDownloadAttachFolder() {
        return download("attach");
    }

    public static File getDownloadFileFolder() {
        return download("file");
    }

    public static File getTempFolder() {
        return folder(new File(getWeTalkFolder()), "temp");
    }

    public static String getLogFolderPath() {
        return folder(new File(getWeTalkFolder()), "log").getAbsolutePath();
    }

    /** Where pictures and videos saved by the user go: a folder named after the app in the public Pictures. */
    public static File getAlbumFolder() {
        Context context = AppUtils.getApplication();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return folder(pictures, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }
}
