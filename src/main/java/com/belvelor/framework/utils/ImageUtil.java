package com.belvelor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtil {

    public static Drawable BitmapToDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Writes the bitmap as JPEG (quality 100). */
    public static void BitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Null when the text is not a Base64 picture. */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the view at its current size. */
    public static Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static File getAlbumPicturePath() {
        return AlbumNotifyHelper.getAlbumPicturePath();
    }

    /** {width, height} of a picture file; zeros when it cannot be read. */
    public static int[] getImageWHFormPath(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{Math.max(0, o.outWidth), Math.max(0, o.outHeight)};
    }

    public static int[] getImageWHFormUri(Uri uri) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = AppUtils.getApplication().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{Math.max(0, o.outWidth), Math.max(0, o.outHeight)};
    }

    /** Fills attr with the video's displayed width and height (rotation applied), and its duration in ms when attr has a third slot. */
    public static void getVideoAttribute(String path, int[] attr) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            int w = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean turned = rotation == 90 || rotation == 270;
            attr[0] = turned ? h : w;
            attr[1] = turned ? w : h;
            if (attr.length > 2) {
                attr[2] = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String s) {
        return StringUtils.parseInt(s);
    }

    /**
     * A small JPEG of the file (of a video's first frame when isVideo) as Base64, shrunk until it fits
     * maxBytes; null when no picture can be read.
     */
    public static String getImageToBase64(File file, int maxBytes, boolean isVideo) {
        Bitmap bitmap;
        if (isVideo) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(file.getAbsolutePath());
                bitmap = r.getFrameAtTime(0);
            } catch (Exception e) {
                bitmap = null;
            } finally {
                try {
                    r.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap == null) {
            return null;
        }
        byte[] bytes;
        int quality = 80;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            if (bytes.length <= maxBytes || bitmap.getWidth() <= 16) {
                break;
            }
            if (quality > 30) {
                quality -= 20;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Adds the bitmap to the system gallery under that title. */
    public static void saveToSystemGallery(Context context, Bitmap bitmap, String title) {
        try {
            String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
            ToastUtils.show(context.getString(saved != null ? com.belvelor.framework.R.string.had_saved_album : com.belvelor.framework.R.string.save_fail));
        } catch (Exception e) {
            ToastUtils.show(context.getString(com.belvelor.framework.R.string.save_fail));
        }
    }
}
