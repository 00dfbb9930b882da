package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.ComprehensiveSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Chats tab search finds a contact by part of the name (not a stranger), and opens the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class SearchContactJobTest extends ServerJob {
    @Test
    public void searchFindsTheContactAndOpensTheChat() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000371", "Ada");
        Screens.Peer bob = Screens.newUser(server, "13800000372", "Bobby");
        Screens.newUser(server, "13800000373", "Bobcat");
        Screens.befriend(server, bob, Screens.me());
        main.findViewById(R.id.tv_tab_contact).performClick();
        Screens.idle(1500);
        main.findViewById(R.id.tv_tab_chat).performClick();
        Screens.idle(300);

        main.findViewById(R.id.ll_chat_search).performClick();
        Activity search = Screens.follow(main, 500);
        assertEquals(ComprehensiveSearchActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search_text)).setText("bob");
        Screens.idle(1000);
        MiscApi.layout(search.findViewById(R.id.rv_search_list));
        List<String> shown = Screens.texts(search.findViewById(R.id.rv_search_list));
        assertTrue(String.valueOf(shown), shown.contains("Bobby"));
        assertFalse(String.valueOf(shown), shown.contains("Bobcat"));

        Screens.tap(search.findViewById(R.id.rv_search_list), "Bobby");
        Activity chat = Screens.follow(search, 1500);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.texts(chat.getWindow().getDecorView()).contains("Bobby"));
    }
}
