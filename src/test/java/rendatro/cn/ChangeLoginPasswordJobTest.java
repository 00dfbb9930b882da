package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.ChangePasswordActivity;
import rendatro.cn.ui.activity.MePrivacySafetyActivity;
import rendatro.cn.ui.activity.SettingPasswordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Privacy, login password: set one, then change it (a wrong old one is refused); the old password stops working. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLoginPasswordJobTest extends ServerJob {
    private static final String PHONE = "13800000351";

    @Test
    public void afterTheChangeOnlyTheNewPasswordLogsIn() {
        Activity main = Screens.signUp(server, Screens.consent(), PHONE, "Max");
        Activity privacy = MiscApi.meItem(main, R.id.item_privacy_safety);
        assertEquals(MePrivacySafetyActivity.class, privacy.getClass());
        privacy.findViewById(R.id.item_has_password).performClick();
        Activity set = Screens.follow(privacy, 500);
        assertEquals(SettingPasswordActivity.class, set.getClass());
        ((EditText) set.findViewById(R.id.et_pswd)).setText("abc123");
        ((EditText) set.findViewById(R.id.et_ok_pwd)).setText("abc123");
        set.findViewById(R.id.tv_multiple_choice).performClick();
        Screens.idle(1000);
        assertTrue(set.isFinishing());
        assertTrue(login("abc123").has("user"));
        MiscApi.backTo(privacy);

        privacy.findViewById(R.id.item_has_password).performClick();
        Activity change = Screens.follow(privacy, 500);
        assertEquals(ChangePasswordActivity.class, change.getClass());
        type(change, "abc999", "xyz789");
        Screens.idle(1000);
        assertFalse(change.isFinishing());
        assertEquals("old password is wrong", ShadowToast.getTextOfLatestToast());
        type(change, "abc123", "xyz789");
        Screens.idle(1000);
        assertTrue(change.isFinishing());

        assertEquals("#9000510", login("abc123").get("code").getAsString());
        assertTrue(login("xyz789").has("user"));
    }

    private static void type(Activity change, String old, String now) {
        ((EditText) change.findViewById(R.id.et_old_pd)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_pd)).setText(now);
        ((EditText) change.findViewById(R.id.et_new_pd_ok)).setText(now);
        change.findViewById(R.id.tv_multiple_choice).performClick();
    }

    private static JsonObject login(String password) {
        return Screens.call(server, null, "POST", "api/user/phone/public/loginByPassword", "{\"phoneCode\":\"86\",\"phone\":\"" + PHONE + "\",\"password\":\"" + password + "\"}").getAsJsonObject();
    }
}
