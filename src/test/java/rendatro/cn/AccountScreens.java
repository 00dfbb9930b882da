package rendatro.cn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** Account-job helpers: talk to the stand-in server's HTTP API as a second client would. */
class AccountScreens {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** POSTs a plain JSON body (key, value pairs); token may be null. GET when kv is null. */
    static JsonObject call(StubServer server, String path, String token, Object... kv) {
        return answer(server, path, token, kv).getAsJsonObject();
    }

    static com.google.gson.JsonElement answer(StubServer server, String path, String token, Object... kv) {
        JsonObject body = new JsonObject();
        if (kv != null) {
            for (int i = 0; i < kv.length; i += 2) body.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path.substring(1));
        if (token != null) b.header("Authorization", "Bearer " + token);
        if (kv != null) b.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a phone number (+86) through the server's own code check; returns the user (with authKey). */
    static JsonObject register(StubServer server, String phone, String nickName, String password) {
        call(server, "/api/user/phone/public/send-token", null, "phone", phone, "phoneCode", "86", "type", 1);
        String evidence = call(server, "/api/user/phone/public/check-code", null, "phone", phone, "phoneCode", "86",
                "validationToken", server.lastCode(phone), "otpType", 1).get("evidence").getAsString();
        return call(server, "/api/user/phone/public/register", null, "evidence", evidence, "nickName", nickName,
                "passWord", password == null ? "" : password).getAsJsonObject("user");
    }

    /** Registers an email address with a password through the server's own code check; returns the user. */
    static JsonObject registerEmail(StubServer server, String email, String nickName, String password) {
        call(server, "/api/user-email/public/sendEmail", null, "email", email, "type", 2);
        String evidence = call(server, "/api/user-email/public/checkValidationToken", null, "email", email, "type", 2,
                "validationToken", server.lastCode(email)).get("evidence").getAsString();
        return call(server, "/api/user-email/public/register", null, "email", email, "evidence", evidence, "nickName", nickName,
                "password", password).getAsJsonObject("user");
    }

    /** From the login screen: signs in a registered phone number with its password; returns the screen reached. */
    static android.app.Activity passwordLogin(android.app.Activity login, String phone, String password) {
        ((android.widget.EditText) login.findViewById(R.id.et_pwd)).setText(phone);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.bt_next).performClick();
        android.app.Activity pwd = Screens.follow(login, 1500);
        ((android.widget.EditText) pwd.findViewById(R.id.et_pswd)).setText(password);
        pwd.findViewById(R.id.bt_next).performClick();
        return Screens.follow(pwd, 2000);
    }

    /** Clicks the view showing exactly this text (e.g. a row of a sheet dialog) in the window. */
    static void clickText(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The user as the server holds it, read with that user's token. */
    static JsonObject me(StubServer server, String token) {
        return call(server, "/api/user/user/get", token, (Object[]) null).getAsJsonObject("user");
    }
}
