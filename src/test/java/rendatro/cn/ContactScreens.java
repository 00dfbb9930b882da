package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Contacts and groups as the server holds them, and small helpers the contact and group job tests share. */
public class ContactScreens {
    /** A tall screen, so that long pages keep their lists on screen (Robolectric's default is 320x470 px). */
    public static final String TALL = "w400dp-h2400dp";

    /** The contact owner holds for target on the server, or null. */
    public static JsonObject contact(StubServer server, String ownerToken, String targetId) throws Exception {
        for (JsonElement e : Screens.ok(server, ownerToken, "GET", "api/chat/contact/list-my-contact", null).getAsJsonObject().getAsJsonArray("content")) {
            if (targetId.equals(e.getAsJsonObject().get("targetUserId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Opens a friend's profile as a chat avatar tap does (intentFrom ChatActivity, the user as the chat holds it),
     * then its "more" page; returns FriendInfoMoreActivity.
     */
    public static Activity friendMore(StubServer server, String ownerToken, String friendId) throws Exception {
        JsonElement u = Screens.ok(server, ownerToken, "GET", "api/chat/contact/is-friend/" + friendId, null);
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), rendatro.cn.ui.activity.NewFriendInfoActivity.class);
        i.putExtra("intentFrom", "ChatActivity");
        i.putExtra("UserInfo", new com.google.gson.Gson().fromJson(u, rendatro.cn.model.bean.MUserInfo.class));
        Activity info = Screens.start(i);
        Screens.idle(1500);
        View more = info.findViewById(R.id.fl_right);
        StringBuilder chain = new StringBuilder();
        for (View x = more; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) chain.append(x.getClass().getSimpleName()).append(x.getVisibility()).append(' ');
        if (byId(info.getWindow().getDecorView(), R.id.fl_right) == null) throw new AssertionError("hidden more button: " + chain);
        more.performClick();
        return Screens.follow(info, 1500);
    }

    /** A group made through the server by the owner with the given members; its channel id. */
    public static String group(StubServer server, String ownerToken, String name, String... memberIds) throws Exception {
        JsonObject b = Screens.obj("groupName", name);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String m : memberIds) ids.add(m);
        b.add("userIds", ids);
        return Screens.ok(server, ownerToken, "POST", "api/chat/channel/group/create", b).getAsJsonObject().get("id").getAsString();
    }

    /** The group's details page, as the group chat's title button opens it. */
    public static Activity groupDetails(String channelId) {
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), rendatro.cn.ui.activity.GroupDetailsActivity.class);
        i.putExtra("ChannelId", channelId);
        Activity a = Screens.start(i);
        Screens.idle(1500);
        return a;
    }

    /** The group as a member sees it on the server. */
    public static JsonObject channel(StubServer server, String token, String channelId) throws Exception {
        return Screens.ok(server, token, "GET", "api/chat/channel/get?id=" + channelId, null).getAsJsonObject();
    }

    /** User ids of the group's members on the server. */
    public static java.util.List<String> members(StubServer server, String token, String channelId) throws Exception {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement p : Screens.ok(server, token, "GET", "api/chat/participant/list-by-channel?channelId=" + channelId, null)
                .getAsJsonObject().getAsJsonArray("participants")) out.add(p.getAsJsonObject().get("userId").getAsString());
        return out;
    }

    /** Clicks a tab of the main screen and lets it load; returns its window root. */
    public static View tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        Screens.idle(1500);
        return main.getWindow().getDecorView();
    }

    /** The first visible view with this id under root (hidden tabs skipped). */
    public static View byId(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byId(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Every visible view with this id under root, in layout order. */
    public static java.util.List<View> allById(View root, int id, java.util.List<View> out) {
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) allById(((ViewGroup) root).getChildAt(i), id, out);
        }
        return out;
    }

    /** Clicks the view with this id in the list row that shows text (e.g. a row's check area). */
    public static void tapRow(View root, String text, int id) {
        View v = Screens.find(root, text);
        if (v == null) throw new AssertionError("no '" + text + "' in " + Screens.texts(root));
        while (v.getId() != id) v = (View) v.getParent();
        v.performClick();
    }

    /** The class of the activity the app asked to start last, without starting it. */
    public static String nextStarted() {
        android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
