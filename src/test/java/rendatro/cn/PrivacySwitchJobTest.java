package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MePrivacySafetyActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me tab, privacy: turn off "allow friend adds" (another user's request is then refused) and turn on "show typing"; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySwitchJobTest extends ServerJob {
    @Test
    public void friendAddsOffAndTypingShownAreKeptByTheServer() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000341", "Pia");
        Screens.Peer bob = Screens.newUser(server, "13800000342", "Bob");
        Activity screen = MiscApi.meItem(main, R.id.item_privacy_safety);
        assertEquals(MePrivacySafetyActivity.class, screen.getClass());
        SettingSwitch canAdd = screen.findViewById(R.id.item_canAddFriends);
        assertTrue(canAdd.isChecked());

        canAdd.findViewById(R.id.sv_switch).performClick();
        Screens.idle(1000);
        assertFalse(canAdd.isChecked());
        assertEquals(0, me().get("isCanAddFriends").getAsInt());
        JsonObject refused = Screens.call(server, bob.token, "POST", "api/chat/contact/addFriend", "{\"userId\":\"" + WeTalkCacheUtil.readPersonID() + "\"}").getAsJsonObject();
        assertEquals("#1000409", refused.get("code").getAsString());

        SettingSwitch typing = screen.findViewById(R.id.item_privacy_show_input_state);
        assertFalse(typing.isChecked());
        typing.findViewById(R.id.sv_switch).performClick();
        Screens.idle(1000);
        assertTrue(me().get("showInputState").getAsBoolean());

        // Turning off "find me by moment" keeps the switch off (it is saved to the cache like the others) and reaches the server.
        SettingSwitch moment = screen.findViewById(R.id.item_allow_find_by_moment);
        assertTrue(moment.isChecked());
        moment.findViewById(R.id.sv_switch).performClick();
        Screens.idle(1000);
        assertFalse("find-by-moment switch reverted after tapping it off", moment.isChecked());
        assertFalse(me().get("findByMoment").getAsBoolean());

        screen.finish();
        screen = MiscApi.meItem(main, R.id.item_privacy_safety);
        assertFalse(((SettingSwitch) screen.findViewById(R.id.item_canAddFriends)).isChecked());
        assertTrue(((SettingSwitch) screen.findViewById(R.id.item_privacy_show_input_state)).isChecked());
        assertFalse("find-by-moment switch on again after reopening", ((SettingSwitch) screen.findViewById(R.id.item_allow_find_by_moment)).isChecked());
    }

    private static JsonObject me() {
        return Screens.call(server, WeTalkCacheUtil.getToken(), "GET", "api/user/user/get", null).getAsJsonObject().getAsJsonObject("user");
    }
}
