package rendatro.cn;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A long text favorite: forwarded from its detail to a chat, the send card previews it and sends it (native graphics, so the preview wraps as on a device). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForwardTextFavoriteJobTest extends ServerJob {
    @Test
    public void forwardALongTextFavorite() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001931", "Ann");
        Screens.Peer ann = Screens.me(), bob = Screens.newUser(server, "13800001932", "Bob");
        String chat = Screens.befriend(server, ann, bob);
        bob.connect(server);
        String text = "Ok. see you at the north gate of the central park right after the concert, bring both tickets, the umbrella "
                + "and the blue scarf with you, and call me when you get off the bus because the phone signal there is weak";
        bob.sendMessage(chat, 1, text);
        Screens.idle(1500);
        List<String> ids = new ArrayList<>();
        for (JsonElement m : Screens.call(server, ann.token, "GET", "api/chat/chat/list-by-channel?size=100&channelId=" + chat, null)
                .getAsJsonObject().getAsJsonObject("chats").getAsJsonArray("content")) {
            if (m.getAsJsonObject().get("type").getAsInt() == 1) ids.add(m.getAsJsonObject().get("id").getAsString());
        }
        Screens.call(server, ann.token, "POST", "api/chat/collect/add", Screens.obj("channelId", chat, "chatIds", ids, "sourceName", "Bob"));

        // Me tab, favorites, the text, forward it to Bob: the send card previews the long text and sends it
        Activity list = MiscApi.meItem(main, R.id.item_favorite);
        Screens.idle(1000);
        RecyclerView favorites = list.findViewById(R.id.rl_collect_list);
        MiscApi.layout(favorites);
        favorites.getChildAt(0).findViewById(R.id.ll_container).performClick();
        Activity detail = Screens.follow(list, 1500);
        detail.findViewById(R.id.fl_right).performClick();
        Activity picker = Screens.follow(detail, 1500);
        Screens.row(picker.findViewById(R.id.rv_create_list), "Bob").performClick();
        Screens.idle(1000);
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        Screens.idle(1500);
        JsonObject sent = bob.nextChat(1, 3000); // Bob's own text comes back to him first
        while (sent != null && !ann.id.equals(sent.get("userId").getAsString())) sent = bob.nextChat(1, 3000);
        assertNotNull("the text was not received", sent);
        assertEquals(text, AesCBCUtil.decrypt(sent.get("message").getAsString(), chat));
        bob.close();
    }
}
