package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.ArchivedListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pin a conversation, archive it, unarchive it from the archive screen, then delete it (swipe menu of its row). */
@RunWith(RobolectricTestRunner.class)
public class ConversationActionsJobTest extends ServerJob {
    private static JsonObject head(Screens.Peer me, String channelId) throws Exception {
        return Screens.call(server, me.token, "GET", "/api/chat/head/get/" + channelId, null).getAsJsonObject();
    }

    @Test
    public void pinArchiveAndDeleteAConversation() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000031", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13800000032", "Bob");
        String channelId = Screens.befriend(server, ann, bob);
        bob.connect(server);
        bob.sendMessage(channelId, 1, "Hi Ann");
        Screens.idle(2000);
        RecyclerView list = main.findViewById(R.id.rv_chatList);

        Screens.row(list, "Bob").findViewById(R.id.item_set_top).performClick();
        Screens.idle(1500);
        assertTrue(Screens.texts(Screens.row(list, "Bob")).contains("Unpin"));
        assertTrue(head(ann, channelId).get("stickyOnTop").getAsBoolean());

        Screens.row(list, "Bob").findViewById(R.id.item_mute).performClick();
        Screens.idle(1500);
        assertTrue(head(ann, channelId).get("messageArchive").getAsBoolean());
        assertNull(Screens.row(list, "Hi Ann"));

        list.getChildAt(0).findViewById(R.id.ll_archived_chat_item).performClick();
        Activity archive = Screens.follow(main, 2000);
        assertEquals(ArchivedListActivity.class, archive.getClass());
        View row = Screens.row(archive.findViewById(R.id.rv_create_list), "Bob");
        assertTrue(Screens.texts(row).contains("Hi Ann"));
        row.findViewById(R.id.item_mute).performClick();
        Screens.idle(1500);
        assertFalse(head(ann, channelId).get("messageArchive").getAsBoolean());
        archive.finish();
        Screens.idle(1000);

        Screens.row(list, "Hi Ann").findViewById(R.id.item_delete).performClick();
        Screens.idle(500);
        Dialog ask = Screens.dialog();
        Screens.find(ask.getWindow().getDecorView(), "Only for me").performClick();
        Screens.idle(1500);
        assertNull(Screens.row(list, "Bob"));
        String heads = Screens.call(server, ann.token, "GET", "/api/chat/head/list-need-sync?time=0", null).toString();
        assertFalse(heads, heads.contains("\"channelId\":\"" + channelId + "\""));
    }
}
