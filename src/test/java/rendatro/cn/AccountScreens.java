package rendatro.cn;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** Account-job helpers: an email account made through the server, a password login, the user as the server holds it. */
class AccountScreens {
    private static JsonObject post(StubServer server, String path, Object... kv) {
        return Screens.call(server, null, "POST", path, Screens.obj(kv)).getAsJsonObject();
    }

    /** Registers an email address with a password through the server's own code check; returns the user. */
    static JsonObject registerEmail(StubServer server, String email, String nickName, String password) {
        post(server, "api/user-email/public/sendEmail", "email", email, "type", 2);
        String evidence = post(server, "api/user-email/public/checkValidationToken", "email", email, "type", 2,
                "validationToken", server.lastCode(email)).get("evidence").getAsString();
        return post(server, "api/user-email/public/register", "email", email, "evidence", evidence, "nickName", nickName,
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

    /** The user as the server holds it, read with that user's token. */
    static JsonObject me(StubServer server, String token) {
        return Screens.call(server, token, "GET", "api/user/user/get", null).getAsJsonObject().getAsJsonObject("user");
    }
}
