// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.zbar.ZBarView: zbar is not available, so it decodes with zxing core too.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
