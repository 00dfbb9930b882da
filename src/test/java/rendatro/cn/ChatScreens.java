package rendatro.cn;

import android.app.Activity;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Chat job helpers: a channel's history as the server holds it, and opening a chat from the main screen. */
public class ChatScreens {
    /** The decrypted texts of a channel's history as reader sees it, oldest first. */
    public static List<String> history(StubServer server, Screens.Peer reader, String channelId) {
        JsonObject page = Screens.call(server, reader.token, "GET", "/api/chat/chat/list-by-channel?size=100&channelId=" + channelId, null)
                .getAsJsonObject().getAsJsonObject("chats");
        List<String> out = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("content")) {
            JsonElement text = e.getAsJsonObject().get("message");
            out.add(0, text == null || text.isJsonNull() ? "" : AesCBCUtil.decrypt(text.getAsString(), channelId));
        }
        return out;
    }

    /** From the main screen: syncs contacts (Contacts tab), then Chats tab "+" and taps the contact; returns the screen it opens. */
    public static Activity openChat(Activity main, String contact) {
        main.findViewById(R.id.tv_tab_contact).performClick();
        Screens.idle(1500);
        main.findViewById(R.id.tv_tab_chat).performClick();
        main.findViewById(R.id.iv_chats_more).performClick();
        Activity create = Screens.follow(main, 1500);
        Screens.row(create.findViewById(R.id.rv_create_list), contact).performClick();
        return Screens.follow(create, 2000);
    }
}
