package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new number signs up and creates its profile; the server now holds the user with that nickname. */
@RunWith(RobolectricTestRunner.class)
public class SignUpProfileJobTest extends ServerJob {
    @Test
    public void newNumberSignsUpWithNicknameAndLandsOnMain() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000041", "Bea");
        assertEquals(MainActivity.class, main.getClass());
        JsonObject exist = Screens.call(server, null, "POST", "/api/user/phone/public/checkExist", Screens.obj("phone", "13800000041", "phoneCode", "86")).getAsJsonObject();
        assertTrue(exist.get("exist").getAsBoolean());
        JsonObject me = AccountScreens.me(server, WeTalkCacheUtil.getToken());
        assertEquals("Bea", me.get("nickname").getAsString());
        assertEquals("13800000041", me.get("phone").getAsString());
        assertEquals(me.get("id").getAsString(), WeTalkCacheUtil.readPersonID());
    }
}
