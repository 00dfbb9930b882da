// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.QRCodeView (the fork with decodeQRCode(Bitmap) and the brightness callback). The camera preview is a device: a plain black view; only decoding pictures handed in works (zxing core).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        /** result is null when nothing could be decoded. */
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    private boolean previewing;
    private boolean flashlight;
    private boolean rectShown;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        previewing = true;
    }

    public void startCamera(int cameraFacing) {
        startCamera();
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        closeFlashlight();
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void startSpot() {
        mSpotAble = true;
        if (!previewing) startCamera();
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void showScanRect() {
        rectShown = true;
    }

    public void hiddenScanRect() {
        rectShown = false;
    }

    public boolean isScanRectShown() {
        return rectShown;
    }

    public void openFlashlight() {
        flashlight = previewing;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes off the main thread and reports to the delegate on it. */
    public void decodeQRCode(Bitmap bitmap) {
        new Thread(() -> deliver(processBitmapData(bitmap)), "QRCodeDecode").start();
    }

    public void decodeQRCode(String picturePath) {
        new Thread(() -> deliver(processBitmapData(BitmapFactory.decodeFile(picturePath))), "QRCodeDecode").start();
    }

    protected String processBitmapData(Bitmap bitmap) {
        return bitmap == null ? null : QRCodeDecoder.syncDecodeQRCode(bitmap);
    }

    private void deliver(String result) {
        main.post(() -> {
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        });
    }
}
