package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import com.belvelor.framework.utils.AesCBCUtil;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.GroupManagementActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** In a group, its owner recalls a message and deletes one for everyone; then sets the group's messages to clear themselves after 30 minutes and switches screenshot notices on. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobTest extends ServerJob {
    @Test
    public void recallDeleteAutoClearAndScreenshotSwitchTakeEffect() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001701", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13800001702", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = Screens.call(server, ann.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Team", "userIds", new String[]{bob.id})).getAsJsonObject().get("id").getAsString();
        bob.connect(server);
        bob.sendMessage(cid, 1, "Welcome");
        Screens.idle(2000);

        // In the group chat the owner recalls one message and deletes another for everyone.
        Screens.row(main.findViewById(R.id.rv_chatList), "Team").findViewById(R.id.ll_add_friend).performClick();
        Activity chat = Screens.follow(main, 2000);
        send(chat, "Plan A");
        send(chat, "Plan B");
        bob.pushes.clear();
        ChatMessagesJobTest.menu(chat, "Plan A", R.string.recover);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), chat.getString(R.string.ok));
        Screens.idle(1500);
        JsonObject recalled = bob.next(302, 3000).getAsJsonObject("data");
        assertEquals("Plan A", AesCBCUtil.decrypt(recalled.get("message").getAsString(), cid));
        assertEquals(0, recalled.get("status").getAsInt());
        ChatMessagesJobTest.menu(chat, "Plan B", R.string.chat_list_item_delete);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), chat.getString(R.string.delete_for_everyone));
        Screens.idle(1500);
        JsonObject deleted = bob.next(302, 3000).getAsJsonObject("data");
        assertEquals("Plan B", AesCBCUtil.decrypt(deleted.get("message").getAsString(), cid));
        assertEquals(2, deleted.get("status").getAsInt());
        assertNull(Screens.find(chat.findViewById(R.id.im_chat_list), "Plan B"));
        chat.finish();

        // Auto-clear after 30 minutes, then screenshot notices on.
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
        assertNotNull(Screens.find(manage.findViewById(R.id.sl_automatic_clearance), "30" + manage.getString(R.string.min)));

        manage.findViewById(R.id.ss_screenshot).findViewById(R.id.sv_switch).performClick();
        Screens.idle(1500);
        assertEquals(1, channel(bob, cid).get("isEnableScreenshot").getAsInt());

        // A message sent after the 30-minute setting is still in the chat seconds later.
        bob.sendMessage(cid, 1, "Still here");
        Screens.idle(8000);
        Screens.row(main.findViewById(R.id.rv_chatList), "Team").findViewById(R.id.ll_add_friend).performClick();
        chat = Screens.follow(main, 2000);
        assertNotNull(Screens.find(chat.findViewById(R.id.im_chat_list), "Still here"));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_send).performClick();
        Screens.idle(1500);
    }

    private static JsonObject channel(Screens.Peer reader, String cid) {
        return Screens.call(server, reader.token, "GET", "api/chat/channel/get?id=" + cid, null).getAsJsonObject();
    }
}
