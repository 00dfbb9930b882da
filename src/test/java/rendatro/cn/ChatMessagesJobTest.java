package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.SMWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply, location, contact card, forward, edit, translate, system message in a private chat between the app's user and a friend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class ChatMessagesJobTest extends ServerJob {
    @Test
    public void replyLocationEditAndTranslateReachTheFriendAndTheScreen() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001601", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800001602", "Bob");
        String channelId = Screens.befriend(server, bob, Screens.me());
        bob.connect(server);
        Screens.Peer cat = Screens.newUser(server, "13800001603", "Cat");
        String catChannel = Screens.befriend(server, cat, Screens.me());
        cat.connect(server);
        cat.sendMessage(catChannel, 1, "Hi Ann");
        Activity chat = ChatScreens.openChat(main, "Bob");
        View list = chat.findViewById(R.id.im_chat_list);

        bob.sendMessage(channelId, 1, "Where are you?");
        Screens.idle(1500);
        bob.pushes.clear();

        // Translate the friend's question; the translation shows under it.
        menu(chat, "Where are you?", R.string.translate_bt);
        Screens.idle(1500);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).stream().anyMatch(t -> t.matches("\\[\\w+] Where are you\\?")));

        // Reply to the friend's question from the long-press menu.
        menu(chat, "Where are you?", R.string.reply);
        send(chat, "At home");
        JsonObject reply = bob.nextChat(1, 3000);
        assertEquals(2, reply.get("style").getAsInt());
        assertEquals("At home", AesCBCUtil.decrypt(reply.get("message").getAsString(), channelId));
        assertTrue(reply.get("altInfo").getAsString().contains(reply.get("sourceId").getAsString()));

        // Edit the reply; the friend gets the change, the chat keeps one message.
        menu(chat, "At home", R.string.friend_edit);
        send(chat, "At work");
        JsonObject edited = bob.next(314, 3000).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(reply.get("id").getAsString(), edited.get("id").getAsString());
        assertEquals("At work", AesCBCUtil.decrypt(edited.get("message").getAsString(), channelId));
        List<String> history = history(bob, channelId);
        assertEquals("At work", history.get(0));
        assertFalse(history.contains("At home"));
        assertNotNull(Screens.find(list, "At work"));
        List<String> editedRow = Screens.texts(Screens.row(chat.findViewById(R.id.im_chat_list), "At work"));
        assertTrue(editedRow.toString(), editedRow.contains("Edited"));

        // Forward the answer to Cat.
        cat.pushes.clear();
        menu(chat, "At work", R.string.forward);
        Activity pick = Screens.follow(chat, 1500);
        Screens.row(pick.findViewById(R.id.rv_create_list), "Cat").performClick();
        Screens.idle(300);
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        Screens.idle(2000);
        JsonObject forwarded = cat.nextChat(1, 3000);
        assertEquals("At work", AesCBCUtil.decrypt(forwarded.get("message").getAsString(), catChannel));

        // A rich system message shows its title; tapping it opens its page.
        bob.sendMessage(channelId, 65, "{\"title\":\"Weekly news\",\"subTitle\":\"Read more\",\"messageContent\":\"<p>Hello</p>\"}");
        Screens.idle(1500);
        Screens.tap(list, "Weekly news");
        assertEquals(SMWebActivity.class, Screens.follow(chat, 1000).getClass());

        // The friend shares a location; tapping it opens the map.
        String place = "{\"name\":\"North Gate\",\"address\":\"1 Park Road\",\"latitude\":31.2,\"longitude\":121.5}";
        bob.sendMessage(channelId, 5, place);
        Screens.idle(1500);
        Screens.tap(list, place); // no first-commit view holder draws a location: its row is a text row
        Activity map = Screens.follow(chat, 1000);
        assertEquals(MapDetailActivity.class, map.getClass());

        // Share Bob's card with Cat from his profile's "more" page, the share list on Robolectric's default 320x470 dp screen.
        Activity more = ContactScreens.friendMore(server, Screens.me().token, bob.id);
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        more.findViewById(R.id.ll_shared_contact).performClick();
        Activity share = Screens.follow(more, 1500);
        View catRow = Screens.row(share.findViewById(R.id.rv_create_list), "Cat");
        assertTrue("no Cat row shown in the share list", catRow != null && catRow.getHeight() > 0 && catRow.getTop() < ((View) catRow.getParent()).getHeight());
        catRow.performClick();
        Screens.idle(300);
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        Screens.idle(2000);
        JsonObject card = cat.nextChat(10, 3000);
        assertNotNull(card);
    }

    /** The decrypted texts of the channel as reader's history lists them, newest first. */
    static List<String> history(Screens.Peer reader, String channelId) {
        List<String> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : Screens.call(server, reader.token, "GET", "api/chat/chat/list-by-channel?size=100&channelId=" + channelId, null)
                .getAsJsonObject().getAsJsonObject("chats").getAsJsonArray("content")) {
            out.add(AesCBCUtil.decrypt(e.getAsJsonObject().get("message").getAsString(), channelId));
        }
        return out;
    }

    /** Long-presses the message that shows text and picks a menu entry. */
    static void menu(Activity chat, String text, int entry) {
        View bubble = Screens.find(chat.findViewById(R.id.im_chat_list), text);
        assertNotNull(text, bubble);
        while (!bubble.isLongClickable()) bubble = (View) bubble.getParent();
        bubble.performLongClick();
        Screens.idle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(popup.getContentView(), chat.getString(entry));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_send).performClick();
        Screens.idle(2000);
    }
}
