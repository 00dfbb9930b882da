package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.Gson;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's screens under Robolectric the way Android would: starts activities, runs the main looper. */
public class Screens {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Gson GSON = new Gson();

    /** Runs the main looper for a while, its clock moving on with real time, so that background work (network calls) and delayed posts run. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates, starts and resumes the activity that the intent names (on a device with an Android id, as real ones have). */
    public static Activity start(Intent intent) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts each activity the app asks for until none is asked for within the wait; returns the last one. */
    public static Activity follow(Activity current, long waitMillis) {
        while (true) {
            idle(waitMillis);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(next);
        }
    }

    /** From a clean install: consent; returns the login screen. */
    public static Activity consent() {
        Activity screen = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rendatro.cn"));
        idle(300);
        dialog().findViewById(R.id.button_pos).performClick();
        return follow(screen, 1500);
    }

    /** From the login screen: signs up a new phone number with the code the server sent; returns the main screen. */
    public static Activity signUp(StubServer server, Activity screen, String phone, String nickName) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(phone);
        ((CheckBox) screen.findViewById(R.id.cb_read)).setChecked(true);
        screen.findViewById(R.id.bt_next).performClick();
        screen = follow(screen, 1500);
        EditText code = find(screen.findViewById(R.id.et_vcode), EditText.class);
        code.setText(server.lastCode(phone));
        screen = follow(screen, 1500);
        ((EditText) screen.findViewById(R.id.et_last_name)).setText(nickName);
        screen.findViewById(R.id.bt_next).performClick();
        return follow(screen, 2000);
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a person sees in a window, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the window into a PNG file (with Robolectric's native graphics). */
    public static void snapshot(View root, File png) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first shown view under root whose text is exactly the given one, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of this type, or null. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps what shows the text as a person would: the nearest view around it that reacts to clicks; fails when nothing shows it. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }

    /** Scrolls a list until a row shows the text, and returns that row (null when no row does). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    // The other side of a job: users made through the stand-in server's HTTP API, their calls and their STOMP sockets.

    /** Calls the server as token's user (null: no user); body is JSON text, a JsonElement or an object for Gson (GET when null and method is GET). */
    public static JsonElement call(StubServer server, String token, String method, String path, Object body) {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path.replaceFirst("^/", ""));
        if (token != null) {
            b.header("Authorization", "Bearer " + token);
        }
        if (!"GET".equals(method)) {
            String json = body == null ? "{}" : body instanceof String ? (String) body : GSON.toJson(body);
            b.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(response.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Screens.call that fails on an error answer (for the steps a job rests on). */
    public static JsonElement ok(StubServer server, String token, String method, String path, Object body) {
        JsonElement e = call(server, token, method, path, body);
        if (e.isJsonObject() && e.getAsJsonObject().has("error")) throw new AssertionError(path + ": " + e);
        return e;
    }

    /** A JSON object from key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A user as the server knows it: id, token and nickname, with its own STOMP socket once connected. */
    public static class Peer {
        public final String id, token, nickName;
        private WebSocket socket;
        /** The ChatSocketBeans pushed to this user's socket, oldest first. */
        public final LinkedBlockingQueue<JsonObject> pushes = new LinkedBlockingQueue<>();

        public Peer(String id, String token, String nickName) {
            this.id = id;
            this.token = token;
            this.nickName = nickName;
        }

        /** Opens the STOMP socket and subscribes to /user/<id>, as the app does. */
        public Peer connect(StubServer server) {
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
            return this;
        }

        /** SENDs a frame to a destination (with a receipt id, as the app's send2 does, when one is given). */
        public void send(String destination, Object body, String receipt) {
            String json = body instanceof String ? (String) body : GSON.toJson(body);
            socket.send("SEND\ndestination:" + destination + (receipt == null ? "" : "\nreceipt-id:" + receipt) + "\n\n" + json + "\0");
        }

        /** Sends a chat message of a type with its text encrypted as the app does. */
        public void sendMessage(String channelId, int type, String text) {
            String tempKey = "t" + System.nanoTime();
            send("/message/send", obj("channelId", channelId, "type", type, "style", 1,
                    "message", AesCBCUtil.encrypt(text, channelId), "tempKey", tempKey), tempKey);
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
        return new Peer(WeTalkCacheUtil.readPersonID(), WeTalkCacheUtil.getToken(), null);
    }

    /** Signs a phone number up (area 86) through the server's API with the code it sent, and a password when one is given. */
    public static Peer newUser(StubServer server, String phone, String nickName, String password) {
        JsonObject p = obj("phone", phone, "phoneCode", "86");
        call(server, null, "POST", "api/user/phone/public/send-token", p);
        p.addProperty("validationToken", server.lastCode(phone));
        String evidence = call(server, null, "POST", "api/user/phone/public/check-code", p).getAsJsonObject().get("evidence").getAsString();
        JsonObject user = call(server, null, "POST", "api/user/phone/public/register", obj("phone", phone, "phoneCode", "86",
                "evidence", evidence, "nickName", nickName, "passWord", password == null ? "" : password)).getAsJsonObject().getAsJsonObject("user");
        return new Peer(user.get("id").getAsString(), user.get("authKey").getAsString(), nickName);
    }

    public static Peer newUser(StubServer server, String phone, String nickName) {
        return newUser(server, phone, nickName, null);
    }

    /** Signs an existing phone number (e.g. the one signed up in the app) in with a one-time code, as another device would. */
    public static Peer login(StubServer server, String phone) {
        JsonObject p = obj("phone", phone, "phoneCode", "86");
        call(server, null, "POST", "api/user/phone/public/send-otp", p);
        p.addProperty("validationToken", server.lastCode(phone));
        JsonObject user = call(server, null, "POST", "api/user/phone/public/login", p).getAsJsonObject().getAsJsonObject("user");
        return new Peer(user.get("id").getAsString(), user.get("authKey").getAsString(), null);
    }

    /** a asks b to be friends and b accepts (adds a back); returns their private channel id. */
    public static String befriend(StubServer server, Peer a, Peer b) {
        call(server, a.token, "POST", "api/chat/contact/addFriend", obj("userId", b.id));
        JsonObject c = call(server, b.token, "POST", "api/chat/contact/addFriend", obj("userId", a.id)).getAsJsonObject();
        return c.getAsJsonObject("privateChannel").get("id").getAsString();
    }

    /** A JPEG in the device's media store, as the gallery lists it. */
    public static void galleryHoldsAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.jpg = new File(app.getCacheDir(), "receipt.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(Media.jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7L), () -> {
            try {
                return new FileInputStream(Media.jpg);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The media store's listing of one picture (its content is read through the item URI's stream). */
    public static class Media extends ContentProvider {
        static File jpg;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPathSegments().contains("file")) return null;
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                row[i] = col.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg" : col.equals(MediaStore.MediaColumns.SIZE) ? jpg.length()
                        : col.equals("bucket_display_name") ? "Camera" : col.equals("duration") ? 0L : 7L;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
