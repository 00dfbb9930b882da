package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.CheckSecurityCodeActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.SetSecurityCodeActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Set an app-lock security code (the login password must be right; the server keeps the code), then unlock with it:
 * a wrong code keeps the app locked, the right one unlocks it and starts the main screen.
 * The privacy screen hides its security-code row and hasSecurityCode() answers false (so a login never locks): the set screen is
 * started as that row would start it, and the lock flag is set as a login would set it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeJobTest extends ServerJob {
    @Test
    public void theCodeIsSetWithThePasswordAndUnlocksTheApp() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000391", "Sam");
        Screens.call(server, WeTalkCacheUtil.getToken(), "POST", "api/user/user/setPassword", "{\"password\":\"abc123\"}").getAsJsonObject();
        Activity set = Screens.start(new Intent(main, SetSecurityCodeActivity.class));
        type(set, "zzz999", "246810");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        assertEquals(null, code());
        type(set, "abc123", "246810");
        assertTrue(set.isFinishing());
        assertEquals("246810", code());
        assertEquals("246810", WeTalkCacheUtil.readUserInfo().getSecurityCode());

        WeTalkCacheUtil.setShowErrorApp(true); // as a password login does while a code is set
        Activity check = Screens.start(new Intent(main, CheckSecurityCodeActivity.class));
        ((EditText) check.findViewById(R.id.et_pswd)).setText("135790");
        check.findViewById(R.id.bt_next).performClick();
        Screens.idle(500);
        assertTrue(WeTalkCacheUtil.showErrorApp());
        Screens.idle(1000);
        ((EditText) check.findViewById(R.id.et_pswd)).setText("246810");
        check.findViewById(R.id.bt_next).performClick();
        Activity unlocked = Screens.follow(check, 1500);
        assertEquals(MainActivity.class, unlocked.getClass());
        assertFalse(WeTalkCacheUtil.showErrorApp());
    }

    private static void type(Activity set, String password, String code) {
        ((EditText) set.findViewById(R.id.et_pd)).setText(password);
        ((EditText) set.findViewById(R.id.et_security)).setText(code);
        set.findViewById(R.id.tv_multiple_choice).performClick();
        Screens.idle(1000);
    }

    /** The code the server keeps for the user, or null. */
    private static String code() {
        JsonElement c = Screens.call(server, WeTalkCacheUtil.getToken(), "GET", "api/user/user/get", null).getAsJsonObject().getAsJsonObject("user").get("securityCode");
        return c == null || c.isJsonNull() ? null : c.getAsString();
    }
}
