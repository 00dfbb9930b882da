package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.BCIDSettingActivity;
import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The custom ID is VIP only: a non-VIP user gets the upgrade dialog; once VIP, he sets an ID that follows the rule. */
@RunWith(RobolectricTestRunner.class)
public class CustomIdJobTest extends ServerJob {
    @Test
    public void nonVipIsRefusedThenVipSetsCustomId() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000101", "Lee");
        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        assertTrue(Screens.texts(info.findViewById(R.id.item_bcid)).contains("未开通"));
        info.findViewById(R.id.item_bcid).performClick();
        assertSame(info, Screens.follow(info, 1500));
        Dialog upgrade = Screens.dialog();
        assertTrue(Screens.texts(upgrade.getWindow().getDecorView()).contains("设置靓号ID专享功能"));
        upgrade.dismiss();

        String uid = WeTalkCacheUtil.readPersonID();
        server.setAdmin(uid);
        Screens.call(server, WeTalkCacheUtil.getToken(), "POST", "/api/user/hy/buy", Screens.obj("userId", uid, "days", 30, "classificationKey", "vip30")).getAsJsonObject();
        info.findViewById(R.id.item_bcid).performClick();
        Activity setting = Screens.follow(info, 1500);
        assertEquals(BCIDSettingActivity.class, setting.getClass());
        ((EditText) setting.findViewById(R.id.et_user_name)).setText("lee2026");
        setting.findViewById(R.id.bt_next).performClick();
        Screens.idle(300);
        assertEquals(setting.getString(R.string.me_tip), ((TextView) setting.findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(setting.isFinishing());
        ((EditText) setting.findViewById(R.id.et_user_name)).setText("520lee");
        setting.findViewById(R.id.bt_next).performClick();
        Screens.idle(1500);
        assertTrue(setting.isFinishing());
        assertTrue(Screens.texts(info.findViewById(R.id.item_bcid)).toString(), Screens.texts(info.findViewById(R.id.item_bcid)).contains("520lee"));
        assertEquals("520lee", AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("username").getAsString());
    }
}
