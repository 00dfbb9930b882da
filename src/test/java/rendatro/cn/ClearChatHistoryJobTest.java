package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.NewFriendInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Clear a private chat's history from the friend's page opened from the chat title. */
@RunWith(RobolectricTestRunner.class)
public class ClearChatHistoryJobTest extends ServerJob {
    @Test
    public void clearingHistoryEmptiesTheChatHereAndOnTheServer() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000041", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13800000042", "Bob");
        String channelId = Screens.befriend(server, ann, bob);
        bob.connect(server);
        bob.sendMessage(channelId, 1, "Old news");
        Screens.idle(2000);

        Activity chat = ChatScreens.openChat(main, "Bob");
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Old news"));
        chat.findViewById(R.id.ll_skip_setting).performClick();
        Activity info = Screens.follow(chat, 2000);
        assertEquals(NewFriendInfoActivity.class, info.getClass());
        info.findViewById(R.id.ll_clean_history).performClick();
        Screens.idle(500);
        Dialog ask = Screens.dialog();
        Screens.find(ask.getWindow().getDecorView(), info.getString(R.string.clean_history)).performClick();
        Screens.idle(2000);

        assertTrue(ChatScreens.history(server, ann, channelId).isEmpty());
        assertFalse(Screens.texts(chat.getWindow().getDecorView()).contains("Old news"));
    }
}
