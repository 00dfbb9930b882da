package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MeNotificationSoundActivity;
import rendatro.cn.ui.activity.SettingListSelectionActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.SettingSwitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Me tab, notifications and sounds: turn new-message alerts off and pick another message tone; the server keeps both. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingJobTest extends ServerJob {
    @Test
    public void alertOffAndAnotherToneAreSavedOnTheServer() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000321", "Nia");
        Activity screen = MiscApi.meItem(main, R.id.item_notification_voice);
        assertEquals(MeNotificationSoundActivity.class, screen.getClass());
        SettingSwitch alert = screen.findViewById(R.id.item_new_message_alert);
        assertTrue(alert.isChecked());
        assertTrue(Screens.texts(screen.findViewById(R.id.item_new_message_alert_sound)).contains("Default"));

        alert.findViewById(R.id.sv_switch).performClick();
        Screens.idle(1000);
        assertFalse(alert.isChecked());
        assertEquals(0, remind().get("newMsgRemind").getAsInt());

        screen.findViewById(R.id.item_new_message_alert_sound).performClick();
        Activity tones = Screens.follow(screen, 500);
        assertEquals(SettingListSelectionActivity.class, tones.getClass());
        Screens.row(tones.findViewById(R.id.rv_options), "Chord").performClick();
        tones.findViewById(R.id.topBar).findViewById(R.id.tv_right).performClick();
        Screens.idle(1000);
        assertTrue(tones.isFinishing());
        assertEquals("chord.caf", remind().get("newMsgSound").getAsString());
        assertEquals(0, remind().get("newMsgRemind").getAsInt());
        assertTrue(Screens.texts(screen.findViewById(R.id.item_new_message_alert_sound)).contains("Chord"));
    }

    private static JsonObject remind() {
        return Screens.call(server, WeTalkCacheUtil.getToken(), "GET", "api/user/user/get", null).getAsJsonObject().getAsJsonObject("remindSettingNewDto");
    }
}
