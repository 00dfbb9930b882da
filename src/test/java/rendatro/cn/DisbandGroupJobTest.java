package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.GroupManagementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner disbands the group from group management after two confirmations; nobody is left in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class DisbandGroupJobTest extends ServerJob {
    @Test
    public void ownerDisbandsGroup() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.sl_group_dissolve).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), manage.getString(R.string.group_disband_dialog_content));
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "解散群聊后你的群优惠券将清零");
        Screens.idle(1500);

        assertTrue(ContactScreens.members(server, bob.token, cid).isEmpty());
        assertTrue(manage.isFinishing());
    }
}
