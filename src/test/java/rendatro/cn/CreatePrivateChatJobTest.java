package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.ui.activity.createchat.CreateChatActivity;

import static org.junit.Assert.assertEquals;

/** The new-chat screen (chats tab, "+") offers "New private chat", which opens the contact picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class CreatePrivateChatJobTest extends ServerJob {
    @Test
    public void createChatScreenOffersANewPrivateChat() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000011", "Dan");
        ContactScreens.byId(ContactScreens.tab(main, R.id.tv_tab_chat), R.id.iv_chats_more).performClick();
        Activity create = Screens.follow(main, 1000);
        assertEquals(CreateChatActivity.class, create.getClass());
        Screens.tap(create.getWindow().getDecorView(), create.getString(R.string.create_private_chat));
        Activity pick = Screens.follow(create, 1000);
        assertEquals(CreatePrivateChatActivity.class, pick.getClass());
    }
}
