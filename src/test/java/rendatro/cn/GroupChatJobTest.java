package rendatro.cn;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.GroupManagementActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** C17: the owner of a group sets its messages to clear themselves after 30 minutes and switches screenshot notices on. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest {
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
    public void autoClearAndScreenshotSwitchTakeEffect() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800001701", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13800001702", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = Screens.call(server, ann.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Team", "userIds", new String[]{bob.id})).getAsJsonObject().get("id").getAsString();
        bob.connect(server);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.sl_automatic_clearance).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "30" + manage.getString(R.string.min));
        Screens.idle(1500);
        JsonObject pushed = bob.next(203, 3000);
        assertNotNull(pushed);
        JsonObject ch = channel(bob, cid);
        assertTrue(ch.get("destruct").getAsBoolean());
        assertEquals(6, ch.get("destructType").getAsInt());

        manage.findViewById(R.id.ss_screenshot).findViewById(R.id.sv_switch).performClick();
        Screens.idle(1500);
        assertEquals(1, channel(bob, cid).get("isEnableScreenshot").getAsInt());
    }

    private static JsonObject channel(Screens.Peer reader, String cid) {
        return Screens.call(server, reader.token, "GET", "api/chat/channel/get?id=" + cid, null).getAsJsonObject();
    }
}
