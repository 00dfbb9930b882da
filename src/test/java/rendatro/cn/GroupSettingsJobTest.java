package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import rendatro.cn.ui.activity.GroupManagementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The owner turns on join confirmation, hides the group from ID search and hides member info; the group obeys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupSettingsJobTest extends ServerJob {
    @Test
    public void ownerSwitchesTakeEffect() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.ss_confirm).performClick();
        Screens.idle(1000);
        manage.findViewById(R.id.ss_find_group_by_group_id).performClick();
        Screens.idle(1000);
        manage.findViewById(R.id.ss_hide_member_information).performClick();
        Screens.idle(1000);

        JsonObject ch = ContactScreens.channel(server, bob.token, cid);
        assertEquals(1, ch.get("inviteAudit").getAsInt());
        assertFalse(ch.get("findByGroupNum").getAsBoolean());
        assertEquals(1, ch.get("hidePersonalInfo").getAsInt());
        JsonArray cats = new JsonArray();
        cats.add(cat.id);
        JsonObject invite = Screens.obj("channelId", cid);
        invite.add("invitee", cats);
        assertEquals(1, Screens.ok(server, bob.token, "POST", "api/chat/channel/inviteApply", invite).getAsJsonObject().get("status").getAsInt());
        assertEquals(Arrays.asList(ann.id, bob.id), ContactScreens.members(server, ann.token, cid));
    }
}
