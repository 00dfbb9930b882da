package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.activity.SearchContactsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Contact list, a friend's profile, search in a chat, search in a group, contact search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchJobTest extends ServerJob {
    @Test
    public void contactsProfileAndSearches() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001931", "Ann");
        Screens.Peer ann = Screens.me(), bob = Screens.newUser(server, "13800001932", "Bob");
        String chat = Screens.befriend(server, bob, ann);
        String group = ContactScreens.group(server, bob.token, "Hikers", ann.id);
        bob.connect(server);
        bob.sendMessage(chat, 1, "meet at the north gate");
        bob.sendMessage(group, 1, "bring water for the climb");
        Screens.idle(1500);

        // The Contacts tab lists Bob; his row opens the chat; the chat's settings button opens his profile
        ContactScreens.tab(main, R.id.tv_tab_contact);
        main.findViewById(R.id.tv_tab_chat).performClick(); // back on the tab, the list syncs
        ContactScreens.tab(main, R.id.tv_tab_contact);
        RecyclerView contacts = main.findViewById(R.id.rv);
        MiscApi.layout(contacts);
        Screens.tap(contacts, "Bob");
        Activity chatScreen = Screens.follow(main, 1500);
        chatScreen.findViewById(R.id.ll_skip_setting).performClick();
        Activity profile = Screens.follow(chatScreen, 1500);
        assertEquals(NewFriendInfoActivity.class, profile.getClass());
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("Bob"));

        // The profile's chat history search finds the message by a word
        profile.findViewById(R.id.ll_fund_chat_record).performClick();
        Activity inChat = Screens.follow(profile, 1000);
        assertTrue(found(inChat, "north").contains("meet at the north gate"));

        // The group's details, its chat history search finds the group message
        Activity details = ContactScreens.groupDetails(group);
        details.findViewById(R.id.ll_chat_list).performClick(); // the chat history row
        Activity inGroup = Screens.follow(details, 1000);
        assertTrue(found(inGroup, "water").contains("bring water for the climb"));

        // Contact search (as the Contacts tab's search bar opens it) finds Bob by his name
        Activity search = Screens.start(new Intent(main, SearchContactsActivity.class));
        assertTrue(found(search, "Bob").contains("Bob"));
        bob.close();
    }

    /** Types the word into the screen's search field; the texts of its result list. */
    private static java.util.List<String> found(Activity search, String word) {
        ((EditText) search.findViewById(R.id.et_search_text)).setText(word);
        Screens.idle(1000);
        RecyclerView results = search.findViewById(R.id.rv_search_list);
        MiscApi.layout(results);
        return Screens.texts(results);
    }
}
