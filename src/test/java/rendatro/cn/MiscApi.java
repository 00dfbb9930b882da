package rendatro.cn;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StubServer;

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
