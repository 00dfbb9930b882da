/*
 * Helpers that move app assets into the cache directory. makeAssetFilePath picks the target path
 * under the external cache, or the internal cache if there is none, and creates its parent
 * folders. getAssetFilePath copies an asset to that path and returns where it landed.
 * getAssetFileContent reads an asset straight into a String. Both log and return "" on failure.
 */
package rendatro.cn.utils.ocr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MiscUtil {
    private static final String TAG = "Utils";

    /**
     * Returns the asset's bytes as a String in the default charset, but only when no file exists
     * yet at the cache path for that name. If such a file exists, or opening fails, it returns "".
     * The buffer is sized from available() and filled by a single read.
     */
    public static String getAssetFileContent(Context context, String assetFileName) {
        String fpath = makeAssetFilePath(context, assetFileName);

        if (!new File(fpath).exists()) {
            try (InputStream inStream = context.getAssets().open(assetFileName)) {
                byte[] buffer = new byte[inStream.available()];
                inStream.read(buffer);
                return new String(buffer);
            } catch (Exception e) {
                Log.e(TAG, "failed to open asset " + assetFileName, e);
                return "";
            }
        }
        return "";
    }

    /**
     * Deletes any earlier copy first, so each call writes the asset's current bytes. On success it
     * returns the absolute cache path.
     */
    public static String getAssetFilePath(Context context, String assetFileName) {
        File file = new File(makeAssetFilePath(context, assetFileName));
        if (file.exists()) {
            file.delete();
        }
        try {
            byte[] buffer;
            try (InputStream is = context.getAssets().open(assetFileName)) {
                buffer = new byte[is.available()];
                is.read(buffer);
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(buffer);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to decompress asset " + assetFileName, e);
            return "";
        }

        return file.getAbsolutePath();
    }

    /**
     * A null from getExternalCacheDir (no external storage) falls back to the internal cache.
     */
    private static String makeAssetFilePath(Context context, String assetFileName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        File file = new File(cacheDir, assetFileName);
        File parent = file.getParentFile();
        if (parent == null) {
            return "";
        }
        // Creating parents lets nested asset names such as "dir/file" be written under the cache.
        boolean isExists = file.isDirectory() && parent.exists();
        if (!isExists) {
            parent.mkdirs();
        }

        return file.getAbsolutePath();
    }
}
