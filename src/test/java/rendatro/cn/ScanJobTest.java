package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.belvelor.framework.utils.AesCBCUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.GroupQRCodeActivity;
import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.MyQRCodeActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.PcOnlineActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.ui.activity.QrLoginActivity;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;
import rendatro.cn.widget.imagevideo.ImageVideoController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Bob makes his QR cards, signs a desktop in by scanning its code and manages it, is signed out when
 * his account signs in on another phone; then Ann scans his cards, and web links.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobTest extends ServerJob {
    @Test
    public void desktopSessionForcedLogoutAndScannedCards() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000201", "Bob");
        Screens.Peer bob = Screens.me();
        String cid = ContactScreens.group(server, bob.token, "Hikers", Screens.newUser(server, "13800000203", "Cat").id);
        Screens.idle(1500);
        Bitmap userCard = card(Screens.start(new Intent(main, MyQRCodeActivity.class)));
        Bitmap groupCard = card(Screens.start(new Intent(main, GroupQRCodeActivity.class).putExtra("ChannelId", cid).putExtra("GroupName", "Hikers")));

        // The desktop shows its login code (the code encrypted as the scanner reads it); Bob scans it and confirms
        String desk = server.baseUrl() + "?app=talk&p=win&v=1&type=5&qr=" + AesCBCUtil.encrypt("desk-7", "wetalk_2020");
        Activity confirm = scan(main, QRCodeEncoder.syncEncodeQRCode(desk, 400, Color.BLACK, Color.WHITE, null));
        assertEquals(QrLoginActivity.class, confirm.getClass());
        confirm.findViewById(R.id.tv_login).performClick();
        Screens.idle(1500);
        assertEquals(2, Screens.call(server, null, "GET", "api/user/user/public/code-status/desk-7", null).getAsJsonObject().get("status").getAsInt());
        // the Chats tab shows the PC tag, which opens the desktop's page
        main.findViewById(R.id.tv_tab_chat).performClick();
        Screens.idle(1500);
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.pc_logout_dialog_title));
        Activity pc = Screens.follow(main, 1000);
        assertEquals(PcOnlineActivity.class, pc.getClass());
        assertFalse(pc.isFinishing());
        assertTrue(Screens.texts(pc.getWindow().getDecorView()).contains("PC"));
        pc.findViewById(R.id.iv_mute).performClick();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), pc.getString(R.string.phone_mute_confirm_dialog_title));
        Screens.idle(1000);
        assertTrue(AccountScreens.me(server, bob.token).get("phoneMute").getAsBoolean());
        Screens.tap(pc.getWindow().getDecorView(), pc.getString(R.string.pc_logout_dialog_item));
        Screens.tap(Screens.dialog().getWindow().getDecorView(), pc.getString(R.string.pc_logout_dialog_item));
        Screens.idle(1000);
        assertFalse(Screens.call(server, bob.token, "POST", "api/user/user/pc-online-status", null).getAsJsonObject().get("pcOnline").getAsBoolean());
        assertTrue(pc.isFinishing());

        // Bob's account signs in on another phone; this one is signed out, with no unhandled RxJava error on the way
        Screens.call(server, null, "POST", "api/user/phone/public/send-otp", Screens.obj("phone", "13800000201", "phoneCode", "86"));
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/user/phone/public/login").header("talk-device-id", "other-phone")
                .post(RequestBody.create(MediaType.parse("application/json"), Screens.obj("phone", "13800000201", "phoneCode", "86",
                        "validationToken", server.lastCode("13800000201")).toString())).build()).execute().close();
        Activity login = Screens.follow(main, 3000);
        assertEquals(LoginActivity.class, login.getClass());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.type >= Log.WARN && String.valueOf(item.msg).contains("OnErrorNotImplementedException"));
        }

        // Ann scans Bob's card, then his group's card
        main = Screens.signUp(server, login, "13800000202", "Ann");
        Activity profile = scan(main, userCard);
        assertEquals(NewFriendInfoActivity.class, profile.getClass());
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("Bob"));
        Activity invite = scan(main, groupCard);
        assertEquals(GroupInviteQRActivity.class, invite.getClass());
        assertTrue(Screens.texts(invite.getWindow().getDecorView()).contains("Hikers"));

        // a web link on another site opens without Ann's token; the app's own activity page gets it
        String token = Screens.me().token;
        Activity page = scan(main, QRCodeEncoder.syncEncodeQRCode("https://example.org/talk", 400, Color.BLACK, Color.WHITE, null));
        assertEquals(DWebActivity.class, page.getClass());
        assertEquals("https://example.org/talk", page.getIntent().getStringExtra("url"));
        page = scan(main, QRCodeEncoder.syncEncodeQRCode(server.baseUrl() + "h5/activity/index.html?bc=activity", 400, Color.BLACK, Color.WHITE, null));
        assertTrue(page.getIntent().getStringExtra("url").contains("token=" + token));
        // so too a code read from a picture held down in the image viewer
        ImageVideoController.getInstance().onScanQRCodeSuccess("https://example.org/talk");
        assertEquals("https://example.org/talk", Screens.follow(page, 1000).getIntent().getStringExtra("url"));
    }

    /** The QR picture of a card screen, with the white margin around it that a photo of the card has. */
    private static Bitmap card(Activity screen) {
        Screens.idle(2000);
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.tv_qr_img)).getDrawable()).getBitmap();
        Bitmap photo = Bitmap.createBitmap(qr.getWidth() + 40, qr.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(photo);
        c.drawColor(Color.WHITE);
        c.drawBitmap(qr, 20, 20, null);
        screen.finish();
        return photo;
    }

    /** Opens the scanner and points the camera at the picture; returns the screen the scan opens. */
    private static Activity scan(Activity main, Bitmap picture) {
        Activity scanner = Screens.start(new Intent(main, QRCodeScanActivity.class));
        ((QRCodeView) scanner.findViewById(R.id.zxingview)).decodeQRCode(picture);
        return Screens.follow(scanner, 2000);
    }
}
