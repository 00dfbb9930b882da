package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import rendatro.cn.ui.activity.GroupManagementActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** G11: the owner turns on join confirmation, hides the group from ID search and hides member info; the group obeys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupSettingsJobTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("rendatro.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void ownerSwitchesTakeEffect() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        String[] ann = ContactScreens.login(server, "13800000001");
        String[] bob = ContactScreens.register(server, "13900000002", "Bob");
        String[] cat = ContactScreens.register(server, "13900000003", "Cat");
        ContactScreens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann[1], "Team", bob[0]);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.ss_confirm).performClick();
        ContactScreens.idle(1000);
        manage.findViewById(R.id.ss_find_group_by_group_id).performClick();
        ContactScreens.idle(1000);
        manage.findViewById(R.id.ss_hide_member_information).performClick();
        ContactScreens.idle(1000);

        JsonObject ch = ContactScreens.channel(server, bob[1], cid);
        assertEquals(1, ch.get("inviteAudit").getAsInt());
        assertFalse(ch.get("findByGroupNum").getAsBoolean());
        assertEquals(1, ch.get("hidePersonalInfo").getAsInt());
        JsonArray cats = new JsonArray();
        cats.add(cat[0]);
        JsonObject invite = ContactScreens.obj("channelId", cid);
        invite.add("invitee", cats);
        assertEquals(1, ContactScreens.call(server, bob[1], "POST", "api/chat/channel/inviteApply", invite).getAsJsonObject().get("status").getAsInt());
        assertEquals(Arrays.asList(ann[0], bob[0]), ContactScreens.members(server, ann[1], cid));
    }
}
