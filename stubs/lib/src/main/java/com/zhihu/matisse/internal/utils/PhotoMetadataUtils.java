// Stand-in for Matisse's com.zhihu.matisse.internal.utils.PhotoMetadataUtils: image pixel size from its bounds.
package com.zhihu.matisse.internal.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

public final class PhotoMetadataUtils {
    /** The image's pixel size; the screen size when the image cannot be read. */
    public static Point getBitmapSize(Uri uri, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception ignored) {
        }
        if (options.outWidth > 0 && options.outHeight > 0) return new Point(options.outWidth, options.outHeight);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
