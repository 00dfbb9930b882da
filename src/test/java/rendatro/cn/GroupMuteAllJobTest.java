package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.GroupManagementActivity;
import rendatro.cn.ui.activity.GroupShutupActivity;

import static org.junit.Assert.assertEquals;

/** The owner mutes the whole group from group management; the group is muted for members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupMuteAllJobTest extends ServerJob {
    @Test
    public void ownerMutesWholeGroup() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.sl_group_shutup).performClick();
        Activity mute = Screens.follow(manage, 1500);
        assertEquals(GroupShutupActivity.class, mute.getClass());
        mute.findViewById(R.id.ss_group_shutup_all).performClick();
        Screens.idle(1500);

        assertEquals(1, ContactScreens.channel(server, bob.token, cid).get("disableSendMsg").getAsInt());
    }
}
