package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Other users through the server's HTTP API, and small helpers the contact and group job tests share. */
public class ContactScreens {
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** A tall screen, so that long pages keep their lists on screen (Robolectric's default is 320x470 px). */
    public static final String TALL = "w400dp-h2400dp";

    /** A user made through the server's sign-up endpoints: [id, token]. */
    public static String[] register(StubServer server, String phone, String nick) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("phone", phone);
        p.addProperty("phoneCode", "86");
        call(server, null, "POST", "api/user/phone/public/send-token", p);
        p.addProperty("validationToken", server.lastCode(phone));
        String evidence = call(server, null, "POST", "api/user/phone/public/check-code", p).getAsJsonObject().get("evidence").getAsString();
        JsonObject reg = new JsonObject();
        reg.addProperty("evidence", evidence);
        reg.addProperty("nickName", nick);
        JsonObject user = call(server, null, "POST", "api/user/phone/public/register", reg).getAsJsonObject().getAsJsonObject("user");
        return new String[]{user.get("id").getAsString(), user.get("authKey").getAsString()};
    }

    /** Logs in an existing phone number (e.g. the one signed up in the app) with a one-time code: [id, token]. */
    public static String[] login(StubServer server, String phone) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("phone", phone);
        p.addProperty("phoneCode", "86");
        call(server, null, "POST", "api/user/phone/public/send-otp", p);
        p.addProperty("validationToken", server.lastCode(phone));
        JsonObject user = call(server, null, "POST", "api/user/phone/public/login", p).getAsJsonObject().getAsJsonObject("user");
        return new String[]{user.get("id").getAsString(), user.get("authKey").getAsString()};
    }

    /** One HTTP call as the user whose token is given; the JSON answer (an error answer fails). */
    public static JsonElement call(StubServer server, String token, String method, String path, JsonObject body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header("Authorization", "Bearer " + token);
        b.method(method, "GET".equals(method) ? null : RequestBody.create(MediaType.parse("application/json"), body == null ? "{}" : body.toString()));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JsonElement e = JsonParser.parseString(r.body().string());
            if (e.isJsonObject() && e.getAsJsonObject().has("error")) throw new AssertionError(path + ": " + e);
            return e;
        }
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    /** The contact owner holds for target on the server, or null. */
    public static JsonObject contact(StubServer server, String ownerToken, String targetId) throws Exception {
        for (JsonElement e : call(server, ownerToken, "GET", "api/chat/contact/list-my-contact", null).getAsJsonObject().getAsJsonArray("content")) {
            if (targetId.equals(e.getAsJsonObject().get("targetUserId").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Makes two users friends through the server (a asks, b accepts by adding back). */
    public static void befriend(StubServer server, String[] a, String[] b) throws Exception {
        call(server, a[1], "POST", "api/chat/contact/addFriend", obj("userId", b[0], "type", "PHONE", "addedFrom", 2));
        call(server, b[1], "POST", "api/chat/contact/addFriend", obj("userId", a[0], "type", "PHONE", "addedFrom", 2));
    }

    /**
     * Opens a friend's profile as a chat avatar tap does (intentFrom ChatActivity, the user as the chat holds it),
     * then its "more" page; returns FriendInfoMoreActivity.
     */
    public static Activity friendMore(StubServer server, String ownerToken, String friendId) throws Exception {
        JsonElement u = call(server, ownerToken, "GET", "api/chat/contact/is-friend/" + friendId, null);
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), rendatro.cn.ui.activity.NewFriendInfoActivity.class);
        i.putExtra("intentFrom", "ChatActivity");
        i.putExtra("UserInfo", new com.google.gson.Gson().fromJson(u, rendatro.cn.model.bean.MUserInfo.class));
        Activity info = Screens.start(i);
        idle(1500);
        View more = info.findViewById(R.id.fl_right);
        StringBuilder chain = new StringBuilder();
        for (View x = more; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) chain.append(x.getClass().getSimpleName()).append(x.getVisibility()).append(' ');
        if (byId(info.getWindow().getDecorView(), R.id.fl_right) == null) throw new AssertionError("hidden more button: " + chain);
        more.performClick();
        return Screens.follow(info, 1500);
    }

    /** A group made through the server by the owner with the given members; its channel id. */
    public static String group(StubServer server, String ownerToken, String name, String... memberIds) throws Exception {
        JsonObject b = obj("groupName", name);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (String m : memberIds) ids.add(m);
        b.add("userIds", ids);
        return call(server, ownerToken, "POST", "api/chat/channel/group/create", b).getAsJsonObject().get("id").getAsString();
    }

    /** The group's details page, as the group chat's title button opens it. */
    public static Activity groupDetails(String channelId) {
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), rendatro.cn.ui.activity.GroupDetailsActivity.class);
        i.putExtra("ChannelId", channelId);
        Activity a = Screens.start(i);
        idle(1500);
        return a;
    }

    /** The group as a member sees it on the server. */
    public static JsonObject channel(StubServer server, String token, String channelId) throws Exception {
        return call(server, token, "GET", "api/chat/channel/get?id=" + channelId, null).getAsJsonObject();
    }

    /** User ids of the group's members on the server. */
    public static java.util.List<String> members(StubServer server, String token, String channelId) throws Exception {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement p : call(server, token, "GET", "api/chat/participant/list-by-channel?channelId=" + channelId, null)
                .getAsJsonObject().getAsJsonArray("participants")) out.add(p.getAsJsonObject().get("userId").getAsString());
        return out;
    }

    /** Screens.idle, then lets the simulated clock run a few frames so that changed lists are laid out. */
    public static void idle(long millis) {
        Screens.idle(millis);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Clicks a tab of the main screen and lets it load; returns its window root. */
    public static View tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        idle(1500);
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
        View v = find(root, text);
        if (v == null) throw new AssertionError("no '" + text + "' in " + Screens.texts(root));
        while (v.getId() != id) v = (View) v.getParent();
        v.performClick();
    }

    /** The first view under root showing exactly text (visible), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding text (a list row), as a tap on it would. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no '" + text + "' in " + Screens.texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The class of the activity the app asked to start last, without starting it. */
    public static String nextStarted() {
        android.content.Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }
}
