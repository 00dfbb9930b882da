package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.AddFriendActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A user who turned off "can be added as a friend" refuses requests; the requester is told so and gets no contact. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class AddFriendRefusedJobTest extends ServerJob {
    @Test
    public void requestToUserWhoRefusesAddsIsRefusedWithMessage() throws Exception {
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.ok(server, bob.token, "POST", "api/user/user/setUserCanAddFriends?status=false", null);
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");

        ContactScreens.byId(ContactScreens.tab(main, R.id.tv_tab_contact), R.id.iv_chats_more).performClick();
        Activity add = Screens.follow(main, 1500);
        assertEquals(AddFriendActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.et_search)).setText("13900000002");
        add.findViewById(R.id.ll_search_btn).performClick();
        Screens.idle(1500);
        View list = add.findViewById(R.id.rv_chatList);
        list.findViewById(R.id.tv_btn_chat).performClick();
        Screens.idle(1500);

        assertEquals("this user does not accept friend requests", ShadowToast.getTextOfLatestToast());
        assertNull(ContactScreens.nextStarted());
        assertNull(ContactScreens.contact(server, ann.token, bob.id));
    }
}
