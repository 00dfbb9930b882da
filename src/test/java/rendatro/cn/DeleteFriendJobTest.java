package rendatro.cn;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.FriendInfoMoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Delete a friend from the friend's "more" page; both sides lose the contact and the Contacts tab drops it; an open chat with another friend stays a friend's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class DeleteFriendJobTest extends ServerJob {
    @Test
    public void deleteFromMorePageRemovesFriendOnBothSides() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        Screens.befriend(server, Screens.newUser(server, "13900000003", "Cat"), ann);
        Activity chat = ChatScreens.openChat(main, "Cat");
        View contacts = ContactScreens.tab(main, R.id.tv_tab_contact);
        main.findViewById(R.id.tv_tab_chat).performClick();
        contacts = ContactScreens.tab(main, R.id.tv_tab_contact);

        Activity more = ContactScreens.friendMore(server, ann.token, bob.id);
        assertEquals(FriendInfoMoreActivity.class, more.getClass());
        more.findViewById(R.id.ll_delete).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), more.getString(R.string.delete_friend));
        Screens.idle(1500);

        assertNull(ContactScreens.contact(server, ann.token, bob.id));
        assertNull(ContactScreens.contact(server, bob.token, ann.id));
        assertEquals(true, more.isFinishing());
        assertNull(Screens.texts(contacts).toString(), Screens.find(ContactScreens.tab(main, R.id.tv_tab_contact), "Bob"));
        assertEquals(View.GONE, chat.findViewById(R.id.fl_add_friend).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_friend).getVisibility());
    }
}
