package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.GroupAnnouncementActivity;
import rendatro.cn.ui.activity.GroupNameEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The owner renames the group and publishes a group notice from the details page; members see both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupNameAndNoticeJobTest extends ServerJob {
    @Test
    public void ownerRenamesGroupAndPublishesNotice() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        Screens.befriend(server, cat, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id, cat.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_name).performClick();
        Activity name = Screens.follow(details, 1000);
        assertEquals(GroupNameEditActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et_group_name)).setText("Hiking club");
        ContactScreens.byId(name.getWindow().getDecorView(), R.id.tv_right).performClick();
        Screens.idle(1500);
        assertEquals("Hiking club", ContactScreens.channel(server, bob.token, cid).get("name").getAsString());
        assertTrue(name.isFinishing());

        details.findViewById(R.id.ll_notify).performClick();
        Activity notice = Screens.follow(details, 1000);
        assertEquals(GroupAnnouncementActivity.class, notice.getClass());
        ((EditText) notice.findViewById(R.id.et_content)).setText("Meet at 8 on Saturday");
        ContactScreens.byId(notice.getWindow().getDecorView(), R.id.right).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), notice.getString(R.string.ok1));
        Screens.idle(1500);
        String stored = ContactScreens.channel(server, cat.token, cid).get("description").getAsString();
        assertNotEquals("", stored);

        Activity again = ContactScreens.groupDetails(cid);
        assertEquals("Hiking club", ((TextView) again.findViewById(R.id.tv_group_name)).getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.tv_announcement)).getText().toString().contains("Meet at 8 on Saturday"));
    }
}
