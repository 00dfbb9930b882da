/*
 * Saves a view's rendered pixels, or any bitmap, as a JPEG in the download picture folder, then
 * asks the media scanner to index the file. SaveImage captures the view through its drawing cache
 * and names the file with NetTimeUtil's current milliseconds; savePicture writes it and keeps the
 * File for getFile.
 */
package rendatro.cn.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rendatro.cn.R;

public class ImageSaveManager {

    private Context context;
    private Bitmap drawingCache;
    private File myCaptureFile;

    public ImageSaveManager(Context context) {
        this.context = context;
    }

    public void SaveImage(View bg) {

        bg.setDrawingCacheEnabled(true);
        bg.buildDrawingCache();
        drawingCache = bg.getDrawingCache();

        // The file name is only the millisecond count, with no extension added.
        savePicture(drawingCache, NetTimeUtil.currentTimeMillis() + "");

        if (bg != null) {
            // The cache is released only after savePicture returns, because the bitmap being
            // compressed belongs to it.
            bg.destroyDrawingCache();
        }
    }

    public void savePicture(Bitmap bm, String picName) {

        if (bm == null) {
            ToastUtils.show("savePicture null !");
            return;
        }

        String path = FilePathUtil.getDownloadPictureFolder().toString();

        myCaptureFile = new File(path, picName);
        try {
            if (!myCaptureFile.exists()) {
                FileUtil.createFile(path, picName);
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Quality 90 on the 0–100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.save_fail));
        } finally {
            //update system album
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Runs even after an IOException, so the scan request goes out whether or not the
            // write succeeded.
            Uri uri = Uri.fromFile(myCaptureFile);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }

    }

    /**
     * Null until savePicture has been called with a non-null bitmap.
     */
    public File getFile() {
        return myCaptureFile;
    }

}
