package rendatro.cn;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rendatro.cn.ui.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A friend's message arrives over the socket; the Chats tab shows it with an unread count; opening it reads it and the friend gets the read receipt. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobTest extends ServerJob {
    @Test
    public void incomingMessageShowsUnreadInTheChatsTabAndOpeningItSendsTheReadReceipt() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000021", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800000022", "Bob");
        String channelId = Screens.befriend(server, Screens.me(), bob);
        bob.connect(server);
        Screens.idle(1000);

        bob.sendMessage(channelId, 1, "Hi Ann, lunch?");
        JsonObject sent = bob.nextChat(1, 3000);
        Screens.idle(2000);
        RecyclerView list = main.findViewById(R.id.rv_chatList);
        View row = Screens.row(list, "Bob");
        assertNotNull(row);
        List<String> texts = Screens.texts(row);
        assertTrue(texts.toString(), texts.contains("Hi Ann, lunch?"));
        assertTrue(texts.toString(), texts.contains("1"));
        assertEquals("1", Screens.texts(main.findViewById(R.id.dv_chat_unread)).get(0));

        row.findViewById(R.id.ll_add_friend).performClick();
        Activity chat = Screens.follow(main, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Hi Ann, lunch?"));
        JsonObject read = bob.next(313, 3000);
        assertNotNull("Bob gets no read receipt", read);
        assertEquals(sent.get("id").getAsString(), read.getAsJsonArray("data").get(0).getAsJsonObject().get("chatId").getAsString());

        chat.finish();
        Screens.idle(1000);
        assertFalse(Screens.texts(Screens.row(list, "Bob")).contains("1"));
    }
}
