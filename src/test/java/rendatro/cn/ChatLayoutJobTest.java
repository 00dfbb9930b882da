package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.ArchivedListActivity;
import rendatro.cn.ui.activity.ArchivedListSearchActivity;
import rendatro.cn.ui.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A voice message from a friend shows as a voice row in the chat, and the more button lists the extend menu's items; the archived chat is found through the archive's search. */
@RunWith(RobolectricTestRunner.class)
public class ChatLayoutJobTest extends ServerJob {
    @Test
    public void voiceRowShowsAndArchiveSearchFindsTheChat() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000041", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800000042", "Bob");
        String channelId = Screens.befriend(server, Screens.me(), bob);
        bob.connect(server);
        bob.sendMessage(channelId, 7, server.baseUrl() + "files/voice-1.wav");
        Screens.idle(2000);
        RecyclerView list = main.findViewById(R.id.rv_chatList);

        Screens.tap(Screens.row(list, "Bob"), "Bob");
        Activity chat = Screens.follow(main, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertNotNull(chat.findViewById(R.id.aurora_tv_voice_length));
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(1000);
        List<String> menu = Screens.texts(chat.findViewById(R.id.chat_extend_menu));
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList(chat.getString(R.string.favorite), chat.getString(R.string.photo_album), chat.getString(R.string.w_camera))));
        chat.finish();
        Screens.idle(1000);

        Screens.row(list, "Bob").findViewById(R.id.item_mute).performClick();
        Screens.idle(1500);
        Screens.tap(list, "Archived chats");
        Activity archive = Screens.follow(main, 2000);
        assertEquals(ArchivedListActivity.class, archive.getClass());
        Screens.tap(archive.getWindow().getDecorView(), "Search");
        Activity search = Screens.follow(archive, 1500);
        assertEquals(ArchivedListSearchActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.tv_search)).setText("Bob");
        Screens.idle(1000);
        View row = Screens.row(search.findViewById(R.id.rv_create_list), "Bob");
        assertNotNull(Screens.texts(search.getWindow().getDecorView()).toString(), row);
    }
}
