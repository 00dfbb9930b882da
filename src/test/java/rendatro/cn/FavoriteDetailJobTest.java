package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.ui.activity.CollectionDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Favorite detail (text, image, file, location), send it to a chat (forward from the detail, and the chat's extend menu), search favorites. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDetailJobTest extends ServerJob {
    @Test
    public void favoriteDetailForwardAndSearch() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001921", "Ann");
        Screens.Peer ann = Screens.me(), bob = Screens.newUser(server, "13800001922", "Bob");
        String chat = Screens.befriend(server, ann, bob);
        bob.connect(server);
        bob.sendMessage(chat, 1, "meet at the north gate");
        bob.sendMessage(chat, 4, server.baseUrl() + "files/gate.jpg");
        bob.send("/message/send", Screens.obj("channelId", chat, "type", 9, "style", 1, "fileName", "route.pdf", "fileSize", 2048,
                "message", AesCBCUtil.encrypt(server.baseUrl() + "files/route.pdf", chat), "tempKey", "f1"), "f1");
        bob.sendMessage(chat, 5, "{\"name\":\"North gate\",\"address\":\"North gate, Central Park\",\"latitude\":22.5,\"longitude\":114.0}");
        Screens.idle(1500);
        // Ann saves the four messages as one favorite
        List<String> ids = new ArrayList<>();
        for (JsonElement m : Screens.call(server, ann.token, "GET", "api/chat/chat/list-by-channel?size=100&channelId=" + chat, null)
                .getAsJsonObject().getAsJsonObject("chats").getAsJsonArray("content")) {
            if (m.getAsJsonObject().get("type").getAsInt() < 65) ids.add(0, m.getAsJsonObject().get("id").getAsString()); // not the "now friends" notice
        }
        Screens.call(server, ann.token, "POST", "api/chat/collect/add", Screens.obj("channelId", chat, "chatIds", ids, "sourceName", "Bob"));

        // Me tab, favorites, the favorite: its detail shows the text, the picture, the file and the place
        Activity list = MiscApi.meItem(main, R.id.item_favorite);
        Screens.idle(1000);
        RecyclerView favorites = list.findViewById(R.id.rl_collect_list);
        MiscApi.layout(favorites);
        favorites.getChildAt(0).findViewById(R.id.ll_container).performClick();
        Activity detail = Screens.follow(list, 1500);
        assertEquals(CollectionDetailsActivity.class, detail.getClass());
        RecyclerView entries = detail.findViewById(R.id.rl_collect_list);
        for (String entry : new String[]{"meet at the north gate", "route.pdf", "North gate, Central Park"}) assertNotNull(entry, Screens.row(entries, entry));
        entries.scrollToPosition(1);
        Screens.idle(300);
        assertEquals(View.VISIBLE, entries.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_pic).getVisibility());

        // Sent to a chat by forward: the detail's forward button, the chat with Bob, confirm; Bob gets the favorite as a chat record
        detail.findViewById(R.id.fl_right).performClick();
        Activity picker = Screens.follow(detail, 1500);
        Screens.row(picker.findViewById(R.id.rv_create_list), "Bob").performClick();
        sendFavorite(bob, 1);

        // Back on the list, its search finds the favorite by a word of its text
        detail.finish();
        ((rendatro.cn.widget.TopBarView) list.findViewById(R.id.topBar)).getIv_More().performClick();
        Activity search = Screens.follow(list, 1000);
        ((EditText) search.findViewById(R.id.et_search_text)).setText("north");
        Screens.idle(1000);
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rv_search_list)).getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_search_text)).setText("harbour");
        Screens.idle(1000);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_search_list)).getAdapter().getItemCount());
        // Its picture and video category lists the favorite's picture
        ((EditText) search.findViewById(R.id.et_search_text)).setText("");
        search.findViewById(R.id.tv_type_pic).performClick();
        Activity pictures = Screens.follow(search, 1000);
        assertEquals(1, ((RecyclerView) pictures.findViewById(R.id.rl_collect_list)).getAdapter().getItemCount());
        pictures.finish();

        // Sent from the chat: the input bar's more button, "Favorite", the favorite, confirm
        Activity chatScreen = ChatScreens.openChat(main, "Bob");
        chatScreen.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        ((View) Screens.find(chatScreen.getWindow().getDecorView(), chatScreen.getString(R.string.favorite)).getParent()).findViewById(R.id.riv_image).performClick();
        Activity pick = Screens.follow(chatScreen, 1500);
        RecyclerView mine = pick.findViewById(R.id.rl_collect_list);
        MiscApi.layout(mine);
        mine.getChildAt(0).findViewById(R.id.ll_container).performClick();
        sendFavorite(bob, 2);
        bob.close();
    }

    /** Confirms the send card; Bob's socket gets the favorite (a chat record of the four messages) as the nth of its kind. */
    private static void sendFavorite(Screens.Peer bob, int nth) throws Exception {
        Screens.idle(1000);
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        Screens.idle(1500);
        assertNotNull("favorite " + nth + " not received", bob.nextChat(30, 3000));
    }
}
