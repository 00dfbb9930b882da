package com.belvelor.framework.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

/** Keeps the system media store in step with pictures and videos the app saves or loses. */
public class AlbumNotifyHelper {

    /** A new picture file name (IMG_<time>.jpg) in the album folder. */
    public static File getAlbumPicturePath() {
        return new File(FilePathUtil.getAlbumFolder(), "IMG_" + NetTimeUtil.currentTimeMillis() + ".jpg");
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void insertImageToMediaStore(Context context, String path, long time, int width, int height) {
        ContentValues values = values(path, time, width, height);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void insertVideoToMediaStore(Context context, String path, long time, int width, int height, long duration) {
        ContentValues values = values(path, time, width, height);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        insert(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static ContentValues values(String path, long time, int width, int height) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        return values;
    }

    private static void insert(Context context, android.net.Uri table, ContentValues values) {
        try {
            context.getContentResolver().insert(table, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the picture row of a file that no longer exists. */
    public static void updateImageFileFromDatabase(Context context, String path) {
        removeMissing(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static void updateVideoFileFromDatabase(Context context, String path) {
        removeMissing(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void removeMissing(Context context, android.net.Uri table, String path) {
        if (path == null || new File(path).exists()) {
            return;
        }
        try {
            context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
