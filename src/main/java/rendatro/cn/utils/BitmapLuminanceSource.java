/*
 * Adapts an Android Bitmap into a ZXing luminance source by converting every pixel to one gray
 * byte in the constructor. getMatrix and getRow then serve that cached array, which is stored row
 * by row with width bytes per row.
 */
package rendatro.cn.utils;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {
    private byte[] bitmapPixels;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        // 提取像素数组
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        // Gray is (R + 2G + B) / 4 with alpha ignored, so it stays in 0..255. For example, white
        // gives 1020 / 4 = 255, which is stored as the signed byte -1 and reads as 0xff when
        // masked.
        for (int i = 0; i < pixels.length; i++) {
            //表示这个像素点的颜色
            bitmapPixels[i] = (byte)((((pixels[i] >> 16) & 0xff) + 2 * ((pixels[i] >> 8) & 0xff) + (pixels[i] & 0xff)) / 4);
        }
    }

    @Override
    public byte[] getMatrix() {
        return bitmapPixels;
    }


    @Override
    public byte[] getRow(int y, byte[] row) {
        // 获取二维码图像的第y行像素数据
        System.arraycopy(bitmapPixels, y * getWidth(), row, 0, getWidth());
        return row;
    }

}
