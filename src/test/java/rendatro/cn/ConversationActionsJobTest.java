package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.ArchivedListActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** C2, C3: pin a conversation, archive it, unarchive it from the archive screen, then delete it (swipe menu of its row). */
@RunWith(RobolectricTestRunner.class)
public class ConversationActionsJobTest {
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

    private static JsonObject head(ChatScreens.Peer me, String channelId) throws Exception {
        return ChatScreens.call(server, "GET", "/api/chat/head/get/" + channelId, me.token, null).getAsJsonObject();
    }

    @Test
    public void pinArchiveAndDeleteAConversation() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000031", "Ann");
        ChatScreens.Peer ann = ChatScreens.me();
        ChatScreens.Peer bob = ChatScreens.newUser(server, "13800000032", "Bob");
        String channelId = ChatScreens.befriend(server, ann, bob);
        bob.connect(server);
        bob.sendMessage(channelId, 1, "Hi Ann");
        ChatScreens.settle(2000);
        RecyclerView list = main.findViewById(R.id.rv_chatList);

        ChatScreens.row(list, "Bob").findViewById(R.id.item_set_top).performClick();
        ChatScreens.settle(1500);
        assertTrue(Screens.texts(ChatScreens.row(list, "Bob")).contains("Unpin"));
        assertTrue(head(ann, channelId).get("stickyOnTop").getAsBoolean());

        ChatScreens.row(list, "Bob").findViewById(R.id.item_mute).performClick();
        ChatScreens.settle(1500);
        assertTrue(head(ann, channelId).get("messageArchive").getAsBoolean());
        assertNull(ChatScreens.row(list, "Hi Ann"));

        list.getChildAt(0).findViewById(R.id.ll_archived_chat_item).performClick();
        Activity archive = Screens.follow(main, 2000);
        assertEquals(ArchivedListActivity.class, archive.getClass());
        View row = ChatScreens.row(archive.findViewById(R.id.rv_create_list), "Bob");
        assertTrue(Screens.texts(row).contains("Hi Ann"));
        row.findViewById(R.id.item_mute).performClick();
        ChatScreens.settle(1500);
        assertFalse(head(ann, channelId).get("messageArchive").getAsBoolean());
        archive.finish();
        ChatScreens.settle(1000);

        ChatScreens.row(list, "Hi Ann").findViewById(R.id.item_delete).performClick();
        ChatScreens.settle(500);
        Dialog ask = Screens.dialog();
        ChatScreens.withText(ask.getWindow().getDecorView(), "Only for me").performClick();
        ChatScreens.settle(1500);
        assertNull(ChatScreens.row(list, "Bob"));
        String heads = ChatScreens.call(server, "GET", "/api/chat/head/list-need-sync?time=0", ann.token, null).toString();
        assertFalse(heads, heads.contains("\"channelId\":\"" + channelId + "\""));
    }
}
