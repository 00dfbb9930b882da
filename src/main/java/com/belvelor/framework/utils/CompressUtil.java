package com.belvelor.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shrinks pictures for upload: longest side at most 1280 px, JPEG quality 80, written to the temp folder.
 * Files that are not pictures (videos) are returned as they are.
 */
public class CompressUtil {
    private static final int MAX_SIDE = 1280;

    public interface OnCompressCallback {
        void onStart();

        void onError(Throwable e);

        void onSuccess(String path);
    }

    public static File compressFile(String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            return new File(path);
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        File out = new File(FilePathUtil.getTempFolder(), "CMP_" + UUID.randomUUID() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        return out;
    }

    /** One output file per path, in the same order. */
    public static List<File> compressFile(List<String> paths) throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(compressFile(path));
        }
        return files;
    }

    /** Compresses on a background thread; the callback is called on the main thread. */
    public static void compressFile(String path, OnCompressCallback callback) {
        callback.onStart();
        ThreadUtil.request(() -> {
            try {
                String out = compressFile(path).getAbsolutePath();
                UIHandler.run(() -> callback.onSuccess(out));
            } catch (Exception e) {
                UIHandler.run(() -> callback.onError(e));
            }
        });
    }
}
