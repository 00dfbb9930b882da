package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.EditRemarkActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Give a friend a remark name; the server keeps it and the Contacts tab shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class EditFriendRemarkJobTest extends ServerJob {
    @Test
    public void remarkIsSavedAndShownInContacts() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);

        Activity more = ContactScreens.friendMore(server, ann.token, bob.id);
        more.findViewById(R.id.ll_remark_name).performClick();
        Activity edit = Screens.follow(more, 1000);
        assertEquals(EditRemarkActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_edit_input)).setText("Bobby Tables");
        edit.findViewById(R.id.tv_function).performClick();
        Screens.idle(1500);

        assertEquals("Bobby Tables", ContactScreens.contact(server, ann.token, bob.id).get("targetUserName").getAsString());
        assertEquals(true, edit.isFinishing());
        main.findViewById(R.id.tv_tab_shop).performClick();
        View contacts = ContactScreens.tab(main, R.id.tv_tab_contact);
        assertNotNull(Screens.texts(contacts).toString(), Screens.find(contacts, "Bobby Tables"));
    }
}
