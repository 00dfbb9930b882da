package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rendatro.cn.ui.activity.MyQRCodeActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user opens the QR card; it shows the name and a code that carries the server's QR id for him. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyQrCardJobTest extends ServerJob {
    @Test
    public void userOpensQrCardThatCarriesHisQrId() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000131", "Max");
        Activity card = Screens.start(new Intent(main, MyQRCodeActivity.class));
        Screens.idle(2000);
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("Max"));

        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.tv_qr_img)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight(), m = 20;
        int[] px = new int[(w + 2 * m) * (h + 2 * m)];
        java.util.Arrays.fill(px, 0xFFFFFFFF);
        qr.getPixels(px, m * (w + 2 * m) + m, w + 2 * m, 0, 0, w, h); // with the quiet zone a scanner needs
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, px)))).getText();
        java.util.Map<String, String> params = rendatro.cn.network.ParamsUtil.getUrlParams(text); // read as the scanner reads it
        String qrId = Screens.call(server, WeTalkCacheUtil.getToken(), "POST", "/api/qr-code/user/PRIVATE", null).getAsJsonObject().get("qrCodeId").getAsString();
        assertEquals(qrId, com.belvelor.framework.utils.AesCBCUtil.decrypt(params.get("qr"), "wetalk_2020"));
        assertEquals(WeTalkCacheUtil.readPersonID(), com.belvelor.framework.utils.AesCBCUtil.decrypt(params.get("userId"), "wetalk_2020"));
    }
}
