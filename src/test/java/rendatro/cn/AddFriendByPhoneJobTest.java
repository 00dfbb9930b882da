package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Find a user by phone number, send a friend request; the other user accepts; the friend is in the Contacts tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class AddFriendByPhoneJobTest extends ServerJob {
    @Test
    public void searchByPhoneSendsRequestOtherAcceptsAndContactsTabShowsFriend() throws Exception {
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");

        ContactScreens.byId(ContactScreens.tab(main, R.id.tv_tab_contact), R.id.iv_chats_more).performClick();
        Activity add = Screens.follow(main, 1500);
        assertEquals(AddFriendActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.et_search)).setText("13900000002");
        add.findViewById(R.id.ll_search_btn).performClick();
        Screens.idle(1500);
        View row = add.findViewById(R.id.rv_chatList);
        assertNotNull(Screens.texts(add.getWindow().getDecorView()).toString(), Screens.find(row, "Bob"));
        row.findViewById(R.id.tv_btn_chat).performClick();
        Activity chat = Screens.follow(add, 1500);
        assertEquals(ChatActivity.class, chat.getClass());

        boolean asked = false;
        for (JsonElement e : Screens.ok(server, bob.token, "GET", "api/chat/contact/friend-request", null).getAsJsonObject().getAsJsonArray("content")) {
            asked |= ann.id.equals(e.getAsJsonObject().get("sourceUserId").getAsString());
        }
        assertTrue("Bob sees Ann's request", asked);

        Screens.ok(server, bob.token, "POST", "api/chat/contact/addFriend", Screens.obj("userId", ann.id, "type", "PHONE", "addedFrom", 2));
        JsonObject c = ContactScreens.contact(server, ann.token, bob.id);
        assertEquals(1, c.get("status").getAsInt());

        chat.finish();
        add.finish();
        ContactScreens.tab(main, R.id.tv_tab_chat);
        View contacts = ContactScreens.tab(main, R.id.tv_tab_contact);
        assertNotNull(Screens.texts(contacts).toString(), Screens.find(contacts, "Bob"));
    }
}
