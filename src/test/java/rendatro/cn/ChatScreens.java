package rendatro.cn;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rendatro.cn.utils.WeTalkCacheUtil;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The other side of a chat job: an account made through the server's HTTP API, its calls and its STOMP socket. */
public class ChatScreens {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** A user as the server knows it: id and token. */
    public static class Peer {
        public final String id, token;
        private WebSocket socket;
        /** The ChatSocketBeans pushed to this user's socket, oldest first. */
        public final LinkedBlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();

        Peer(String id, String token) {
            this.id = id;
            this.token = token;
        }

        /** Opens the STOMP socket and subscribes to /user/<id>, as the app does. */
        public void connect(StubServer server) {
            String url = server.baseUrl().replaceFirst("^http", "ws") + "ws/websocket";
            socket = HTTP.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket ws, String text) {
                    int split = text.indexOf("\n\n");
                    if (text.startsWith("MESSAGE") && split > 0) {
                        pushes.add(JsonParser.parseString(text.substring(split + 2).replace("\0", "")).getAsJsonObject());
                    }
                }
            });
            String auth = Base64.getEncoder().encodeToString(("{\"posId\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
            socket.send("CONNECT\naccept-version:1.2\nAuthorization:" + auth + "\n\n\0");
            socket.send("SUBSCRIBE\nid:sub-0\ndestination:/user/" + id + "\n\n\0");
        }

        /** SENDs a frame to a destination (with a receipt id, as the app's send2 does). */
        public void send(String destination, Object body, String receipt) {
            socket.send("SEND\ndestination:" + destination + (receipt == null ? "" : "\nreceipt-id:" + receipt) + "\n\n" + GSON.toJson(body) + "\0");
        }

        /** Sends a chat message of a type with its text encrypted as the app does. */
        public void sendMessage(String channelId, int type, String text) {
            JsonObject m = new JsonObject();
            m.addProperty("channelId", channelId);
            m.addProperty("type", type);
            m.addProperty("style", 1);
            m.addProperty("message", AesCBCUtil.encrypt(text, channelId));
            String tempKey = "t" + System.nanoTime();
            m.addProperty("tempKey", tempKey);
            send("/message/send", m, tempKey);
        }

        /** The next push of a type within the wait (others are skipped), or null. */
        public JsonObject next(int type, long waitMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + waitMillis;
            JsonObject bean;
            while ((bean = pushes.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                if (bean.get("type").getAsInt() == type) {
                    return bean;
                }
            }
            return null;
        }

        /** The data of the next pushed message (301) of a message type within the wait, or null. */
        public JsonObject nextChat(int messageType, long waitMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + waitMillis;
            JsonObject bean;
            while ((bean = next(301, Math.max(1, end - System.currentTimeMillis()))) != null) {
                if (bean.getAsJsonObject("data").get("type").getAsInt() == messageType) {
                    return bean.getAsJsonObject("data");
                }
            }
            return null;
        }

        public void close() {
            if (socket != null) {
                socket.close(1000, null);
            }
        }
    }

    /** The user signed in to the app. */
    public static Peer me() {
        return new Peer(WeTalkCacheUtil.readPersonID(), WeTalkCacheUtil.getToken());
    }

    /** Calls the server as token's user (null: no user); plain JSON body; returns the JSON answer. */
    public static JsonElement call(StubServer server, String method, String path, String token, Object body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path.replaceFirst("^/", ""));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        if (body != null || !"GET".equals(method)) {
            b.method(method, RequestBody.create(MediaType.parse("application/json"), GSON.toJson(body == null ? new JsonObject() : body)));
        }
        try (Response response = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(response.body().string());
        }
    }

    /** Signs a phone number up (area 86) through the server's API, with the code it sent. */
    public static Peer newUser(StubServer server, String phone, String nickName) throws Exception {
        JsonObject p = obj("phone", phone, "phoneCode", "86");
        call(server, "POST", "/api/user/phone/public/send-token", null, p);
        p.addProperty("validationToken", server.lastCode(phone));
        String evidence = call(server, "POST", "/api/user/phone/public/check-code", null, p).getAsJsonObject().get("evidence").getAsString();
        JsonObject user = call(server, "POST", "/api/user/phone/public/register", null,
                obj("phone", phone, "phoneCode", "86", "evidence", evidence, "nickName", nickName)).getAsJsonObject().getAsJsonObject("user");
        return new Peer(user.get("id").getAsString(), user.get("authKey").getAsString());
    }

    /** a asks b to be friends and b accepts (adds a back); returns their private channel id. */
    public static String befriend(StubServer server, Peer a, Peer b) throws Exception {
        call(server, "POST", "/api/chat/contact/addFriend", a.token, obj("userId", b.id));
        JsonObject c = call(server, "POST", "/api/chat/contact/addFriend", b.token, obj("userId", a.id)).getAsJsonObject();
        return c.getAsJsonObject("privateChannel").get("id").getAsString();
    }

    /** The decrypted texts of a channel's history as reader sees it, oldest first. */
    public static List<String> history(StubServer server, Peer reader, String channelId) throws Exception {
        JsonObject page = call(server, "GET", "/api/chat/chat/list-by-channel?size=100&channelId=" + channelId, reader.token, null)
                .getAsJsonObject().getAsJsonObject("chats");
        List<String> out = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("content")) {
            JsonElement text = e.getAsJsonObject().get("message");
            out.add(0, text == null || text.isJsonNull() ? "" : AesCBCUtil.decrypt(text.getAsString(), channelId));
        }
        return out;
    }

    /** Screens.idle, then lets the device clock move on as far, so delayed posts (throttled list refreshes) run too. */
    public static void settle(long millis) {
        Screens.idle(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the main screen: syncs contacts (Contacts tab), then Chats tab "+" and taps the contact; returns the screen it opens. */
    public static Activity openChat(Activity main, String contact) {
        main.findViewById(R.id.tv_tab_contact).performClick();
        Screens.idle(1500);
        main.findViewById(R.id.tv_tab_chat).performClick();
        main.findViewById(R.id.iv_chats_more).performClick();
        Activity create = Screens.follow(main, 1500);
        row(create.findViewById(R.id.rv_create_list), contact).performClick();
        return Screens.follow(create, 2000);
    }

    /** Scrolls a list until a row shows the text, and returns that row (null when no row does). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Screens.texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
