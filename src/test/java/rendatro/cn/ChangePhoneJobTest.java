package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.ui.activity.PhoneSettingActivity;
import rendatro.cn.ui.activity.UpdataPhoneActivity;
import rendatro.cn.ui.activity.VcodeUpdataPhoneActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user changes the phone number with a code sent to the new number; the server now holds the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneJobTest extends ServerJob {
    @Test
    public void userChangesPhoneNumberWithCode() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000111", "Oz");
        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        info.findViewById(R.id.item_phone).performClick();
        Activity setting = Screens.follow(info, 500);
        assertEquals(PhoneSettingActivity.class, setting.getClass());
        setting.findViewById(R.id.bt_change_phone).performClick();
        Activity update = Screens.follow(setting, 500);
        assertEquals(UpdataPhoneActivity.class, update.getClass());
        ((EditText) update.findViewById(R.id.area_code)).setText("62");
        Screens.idle(500);
        ((EditText) update.findViewById(R.id.et_pwd)).setText("8123456789");
        update.findViewById(R.id.bt_next).performClick();
        Activity vcode = Screens.follow(update, 1500);
        assertEquals(VcodeUpdataPhoneActivity.class, vcode.getClass());
        PhoneCodeLoginJobTest.codeInput(vcode.findViewById(R.id.et_vcode)).setText(server.lastCode("628123456789"));
        vcode.findViewById(R.id.bt_confirm).performClick();
        Screens.idle(1500);
        assertTrue(vcode.isFinishing());
        assertTrue(update.isFinishing());

        JsonObject me = AccountScreens.me(server, WeTalkCacheUtil.getToken());
        assertEquals("8123456789", me.get("phone").getAsString());
        assertEquals("62", me.get("phoneCode").getAsString());
        assertFalse(Screens.call(server, null, "POST", "/api/user/phone/public/checkExist", Screens.obj("phone", "13800000111", "phoneCode", "86")).getAsJsonObject()
                .get("exist").getAsBoolean());
    }
}
