package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Start a chat with a friend from the Chats tab ("+", tap the contact) and send a text over the socket. */
@RunWith(RobolectricTestRunner.class)
public class SendTextMessageJobTest extends ServerJob {
    @Test
    public void friendGetsTheTextAndTheSenderSeesItSent() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000011", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800000012", "Bob");
        String channelId = Screens.befriend(server, bob, Screens.me());
        bob.connect(server);

        Activity chat = ChatScreens.openChat(main, "Bob");
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Bob"));
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("Hello Bob");
        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_send).performClick();
        Screens.idle(2000);

        JsonObject pushed = bob.nextChat(1, 3000);
        assertEquals(channelId, pushed.get("channelId").getAsString());
        assertEquals("Hello Bob", AesCBCUtil.decrypt(pushed.get("message").getAsString(), channelId));
        List<String> history = ChatScreens.history(server, bob, channelId);
        assertEquals("Hello Bob", history.get(history.size() - 1));

        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Hello Bob"));
        MyMessage shown = null;
        for (Object m : ((ChatActivity) chat).getChatFragment().getAdapter().getMessageList()) {
            if ("Hello Bob".equals(((MyMessage) m).getMessage())) {
                shown = (MyMessage) m;
            }
        }
        assertNotNull(shown);
        assertEquals(10, shown.getStatus());
        assertEquals(pushed.get("id").getAsString(), shown.getId());

        // Bob writes on while the chat is closed; opened again, it stands at the first unread line and a bar counts the new ones below it.
        chat.finish();
        for (int i = 1; i <= 30; i++) {
            bob.sendMessage(channelId, 1, "Line " + i);
            Thread.sleep(10);
        }
        Screens.idle(3000);
        Screens.tap(Screens.row(main.findViewById(R.id.rv_chatList), "Bob"), "Bob");
        chat = Screens.follow(main, 2000);
        RecyclerView list = chat.findViewById(R.id.im_chat_list);
        View bar = chat.findViewById(R.id.popup_unread);
        List<String> onBar = Screens.texts(bar);
        assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
        assertEquals(1, onBar.size());
        assertTrue(onBar.get(0), onBar.get(0).matches("[1-9]\\d* new messages"));
        assertTrue(Screens.texts(list).contains("Line 1"));
        assertFalse(Screens.texts(list).contains("Line 30"));
        Screens.tap(bar, onBar.get(0));
        Screens.idle(1000);
        assertTrue(Screens.texts(list).contains("Line 30"));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
