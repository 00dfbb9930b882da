package rendatro.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.model.AitInfo;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.CollectionListActivity;
import rendatro.cn.ui.fragment.chat.search.CollectSearchActivity;
import rendatro.cn.ui.fragment.chat.search.CollectSearchResult;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a chat, long-press a message and save it to favorites; Me tab favorites lists it; delete it there. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest extends ServerJob {
    private static final String TEXT = "meet at the north gate";

    @Test
    public void aMessageSavedToFavoritesIsListedThenDeleted() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000361", "Ada");
        Screens.Peer bob = Screens.newUser(server, "13800000362", "Bob"), cat = Screens.newUser(server, "13800000363", "Cat");
        Screens.befriend(server, bob, Screens.me());
        Screens.befriend(server, cat, Screens.me());
        Activity chat = ChatScreens.openChat(main, "Bob");
        assertEquals(ChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(TEXT);
        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_send).performClick();
        Screens.idle(2000);
        View bubble = Screens.find(chat.findViewById(R.id.im_chat_list), TEXT);
        bubble.performLongClick();
        Screens.idle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.find(menu.getContentView(), chat.getString(R.string.favorite)).performClick();
        Screens.idle(1500);
        JsonArray saved = favorites();
        assertEquals(1, saved.size());
        assertEquals(1, saved.get(0).getAsJsonObject().get("type").getAsInt());
        chat.finish();

        // A message of Bob's that mentions Cat, shown among the collection search results: the mention names Cat
        MyMessage said = new MyMessage();
        said.setUserId(bob.id);
        said.setMessage("[@" + cat.id + "] " + TEXT);
        AitGroupUser mentioned = new AitGroupUser();
        mentioned.setUserId(cat.id);
        said.setAitInfo(new AitInfo());
        said.getAitInfo().setAitMembers(new ArrayList<>(Collections.singletonList(mentioned)));
        CollectSearchResult found = new CollectSearchResult();
        assertTrue(found.initMatch("north", said));
        Activity search = Screens.start(new Intent(main, CollectSearchActivity.class).putExtra("keyword", "north")
                .putExtra("search-data", new ArrayList<Object>(Collections.singletonList(found))));
        MiscApi.layout(search.findViewById(R.id.result_rv));
        java.util.List<String> shown = Screens.texts(search.findViewById(R.id.result_rv));
        assertTrue(shown.toString(), shown.contains("@Cat  " + TEXT));

        Activity list = MiscApi.meItem(main, R.id.item_favorite);
        assertEquals(CollectionListActivity.class, list.getClass());
        Screens.idle(1000);
        View row = Screens.find(list.findViewById(R.id.rl_collect_list), TEXT);
        while (row.getId() != R.id.ll_container) row = (View) row.getParent();
        row.performLongClick();
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(1500);
        assertEquals(0, favorites().size());
        assertFalse(Screens.texts(list.getWindow().getDecorView()).contains(TEXT));
    }

    private static JsonArray favorites() {
        return Screens.call(server, WeTalkCacheUtil.getToken(), "GET", "api/chat/collect/list?page=0&size=20", null).getAsJsonObject()
                .getAsJsonObject("chatCollects").getAsJsonArray("content");
    }
}
