package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import rendatro.cn.ui.activity.GroupDetailsMoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A member leaves a group from the group's "more" page; the group goes on without them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class LeaveGroupJobTest extends ServerJob {
    @Test
    public void memberLeavesGroup() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        Screens.befriend(server, bob, cat);
        String cid = ContactScreens.group(server, bob.token, "Bob's group", ann.id, cat.id);

        Activity details = ContactScreens.groupDetails(cid);
        ContactScreens.byId(details.getWindow().getDecorView(), R.id.fl_right).performClick();
        Activity more = Screens.follow(details, 1000);
        assertEquals(GroupDetailsMoreActivity.class, more.getClass());
        more.findViewById(R.id.ll_delete).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), more.getString(R.string.ok));
        Screens.idle(1500);

        assertEquals(Arrays.asList(bob.id, cat.id), ContactScreens.members(server, bob.token, cid));
        assertTrue(more.isFinishing());
    }
}
