// Stand-in for the filechange module's com.example.filechange.ScreenCaptureManager: notices new screenshots through a MediaStore ContentObserver.
package com.example.filechange;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

public class ScreenCaptureManager {
    public static final Companion Companion = new Companion();
    public static final Companion Companion_2 = Companion;
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "snap", "截屏", "截图"};
    private static final long MAX_AGE_MS = 15_000;

    public static final class Companion {
        public ScreenCaptureManager newInstance(Context context) {
            return new ScreenCaptureManager(context);
        }
    }

    public interface CaptureListener {
        void onCapture(String imagePath);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaptureListener listener;
    private String currentImagePath;
    private boolean started;
    private final ContentObserver externalObserver = new Observer(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    private final ContentObserver internalObserver = new Observer(MediaStore.Images.Media.INTERNAL_CONTENT_URI);

    public ScreenCaptureManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    /** Path of the last screenshot noticed since start(), or null. */
    public String getCurrentImagePath() {
        return currentImagePath;
    }

    public void start() {
        if (started) return;
        started = true;
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
    }

    public void stop() {
        if (!started) return;
        started = false;
        context.getContentResolver().unregisterContentObserver(externalObserver);
        context.getContentResolver().unregisterContentObserver(internalObserver);
    }

    private class Observer extends ContentObserver {
        private final Uri uri;

        Observer(Uri uri) {
            super(main);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            checkNewest(uri);
        }
    }

    private void checkNewest(Uri uri) {
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(0);
            long addedMs = cursor.getLong(1) * 1000;
            if (path == null || path.equals(currentImagePath) || Math.abs(System.currentTimeMillis() - addedMs) > MAX_AGE_MS || !isScreenshot(path)) {
                return;
            }
            currentImagePath = path;
            if (listener != null) listener.onCapture(path);
        } catch (RuntimeException ignored) {
        }
    }

    private static boolean isScreenshot(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String k : KEYWORDS) {
            if (lower.contains(k)) return true;
        }
        return false;
    }
}
