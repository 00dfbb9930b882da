package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.GroupManagementActivity;
import rendatro.cn.ui.activity.GroupTransferActivity;

import static org.junit.Assert.assertEquals;

/** The owner hands the group over to a member from group management; the member is the new owner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupTransferJobTest extends ServerJob {
    @Test
    public void ownerTransfersOwnership() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.sl_group_transfer).performClick();
        Activity transfer = Screens.follow(manage, 1500);
        assertEquals(GroupTransferActivity.class, transfer.getClass());
        ContactScreens.tapRow(transfer.getWindow().getDecorView(), "Bob", R.id.ll_item);
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), transfer.getString(R.string.complaint_notice_dialog_posstr));
        Screens.idle(1500);

        assertEquals(bob.id, ContactScreens.channel(server, bob.token, cid).get("ownerId").getAsString());
    }
}
