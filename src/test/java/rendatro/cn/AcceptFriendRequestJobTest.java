package rendatro.cn;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A friend request from another user arrives in the Chats tab; the user accepts it in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class AcceptFriendRequestJobTest extends ServerJob {
    @Test
    public void requestShowsInChatsAndAddBackMakesBothFriends() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.ok(server, bob.token, "POST", "api/chat/contact/addFriend",
                Screens.obj("userId", ann.id, "type", "PHONE", "addedFrom", 2, "remark", "Hi Ann, it's Bob"));
        assertNull(ContactScreens.contact(server, ann.token, bob.id));

        View chats = ContactScreens.tab(main, R.id.tv_tab_chat);
        Screens.idle(1500);
        Screens.tap(chats, "Bob");
        Activity chat = Screens.follow(main, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        View root = chat.getWindow().getDecorView();
        assertNotNull(Screens.texts(root).toString(), Screens.find(root, "Hi Ann, it's Bob"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.fl_add_friend).getVisibility());
        chat.findViewById(R.id.tv_add_friend).performClick();
        Screens.idle(1500);

        assertEquals(View.GONE, chat.findViewById(R.id.fl_add_friend).getVisibility());
        assertEquals(1, ContactScreens.contact(server, ann.token, bob.id).get("status").getAsInt());
        assertEquals(1, ContactScreens.contact(server, bob.token, ann.id).get("status").getAsInt());
    }
}
