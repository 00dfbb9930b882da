package rendatro.cn;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import rendatro.cn.utils.WeTalkCacheUtil;
import stubserver.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Calls the stand-in server's HTTP API as another client would (plain JSON bodies), for the job tests' second users and checks. */
public class MiscApi {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** POST (body != null) or GET; returns the parsed answer. */
    public static JsonElement call(StubServer server, String token, String path, String body) {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header("Authorization", "Bearer " + token);
        if (body != null) b.post(RequestBody.create(MediaType.parse("application/json"), body));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject post(StubServer server, String token, String path, String body) {
        return call(server, token, path, body).getAsJsonObject();
    }

    /** Me tab, then one of its items; returns the screen it opens. */
    public static Activity meItem(Activity main, int item) {
        main.findViewById(R.id.tv_tab_mine).performClick();
        Screens.idle(500);
        main.findViewById(item).performClick();
        return Screens.follow(main, 1000);
    }

    /** The screen comes to the front again after one opened over it has closed: Android pauses and resumes it. */
    public static void backTo(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
        Screens.idle(500);
    }

    /** Clicks the row of a list that shows the text. */
    public static void clickRow(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                Screens.idle(300);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Befriends the other user; syncs contacts (Contacts tab), then Chats tab "+" and taps them: returns the chat that opens. */
    public static Activity chatWith(StubServer server, Activity main, JsonObject other) {
        String me = WeTalkCacheUtil.readPersonID(), id = other.get("id").getAsString();
        post(server, other.get("authKey").getAsString(), "api/chat/contact/addFriend", "{\"userId\":\"" + me + "\"}");
        post(server, WeTalkCacheUtil.getToken(), "api/chat/contact/addFriend", "{\"userId\":\"" + id + "\"}");
        main.findViewById(R.id.tv_tab_contact).performClick();
        Screens.idle(1500);
        main.findViewById(R.id.tv_tab_chat).performClick();
        main.findViewById(R.id.iv_chats_more).performClick();
        Activity create = Screens.follow(main, 1500);
        clickRow(create.findViewById(R.id.rv_create_list), other.get("nickname").getAsString());
        return Screens.follow(create, 2000);
    }

    /** The innermost visible view under root whose texts include the text (laying lists out first). */
    public static View viewShowing(View root, String text) {
        if (root instanceof RecyclerView || root.getWidth() == 0) layout(root);
        if (root.getVisibility() != View.VISIBLE || !Screens.texts(root).contains(text)) return null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return root;
    }

    /** Another user's STOMP socket (subscribed to /user/<id>, as the app is): the pushes it gets go to the queue; send(dest, json) SENDs. */
    public static class Socket {
        public final LinkedBlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();
        private final WebSocket ws;

        public Socket(StubServer server, JsonObject user) {
            ws = HTTP.newWebSocket(new Request.Builder().url(server.baseUrl().replaceFirst("^http", "ws") + "ws/websocket").build(), new WebSocketListener() {
                @Override
                public void onMessage(WebSocket w, String text) {
                    int body = text.indexOf("\n\n");
                    if (text.startsWith("MESSAGE") && body > 0) pushes.add(JsonParser.parseString(text.substring(body + 2).replace("\0", "")).getAsJsonObject());
                }
            });
            String auth = Base64.getEncoder().encodeToString(("{\"posId\":\"" + user.get("authKey").getAsString() + "\"}").getBytes(StandardCharsets.UTF_8));
            ws.send("CONNECT\naccept-version:1.2\nAuthorization:" + auth + "\n\n\0");
            ws.send("SUBSCRIBE\nid:sub-0\ndestination:/user/" + user.get("id").getAsString() + "\n\n\0");
        }

        public void send(String destination, String json) {
            ws.send("SEND\ndestination:" + destination + "\n\n" + json + "\0");
        }

        /** The next push of the type within the wait (others skipped), or null. */
        public JsonObject next(int type, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            for (JsonObject b; (b = pushes.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                if (b.get("type").getAsInt() == type) return b;
            }
            return null;
        }

        public void close() {
            ws.close(1000, null);
        }
    }

    /** Taps what shows the text: the nearest view around it that reacts to clicks. */
    public static void tap(View root, String text) {
        View v = viewShowing(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Screens.idle(300);
    }

    /** Lays a list out at screen size, so that its rows exist as views. */
    public static void layout(View view) {
        int w = view.getResources().getDisplayMetrics().widthPixels, h = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /** Signs up a new phone number through the server's API; returns the user (id, authKey = token). */
    public static JsonObject newUser(StubServer server, String phone, String nickName) {
        String who = "\"phoneCode\":\"86\",\"phone\":\"" + phone + "\"";
        post(server, null, "api/user/phone/public/send-token", "{" + who + "}");
        String evidence = post(server, null, "api/user/phone/public/check-code",
                "{" + who + ",\"validationToken\":\"" + server.lastCode(phone) + "\"}").get("evidence").getAsString();
        JsonObject bean = post(server, null, "api/user/phone/public/register",
                "{" + who + ",\"evidence\":\"" + evidence + "\",\"nickName\":\"" + nickName + "\",\"passWord\":\"pw-" + phone + "\"}");
        return bean.getAsJsonObject("user");
    }
}
