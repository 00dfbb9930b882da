package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.EmailLoginActivity;
import rendatro.cn.ui.activity.LoginByPasswordActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;

/** An email user with a password signs in from the email login screen. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginJobTest extends ServerJob {
    @Test
    public void emailUserSignsInWithPassword() {
        JsonObject user = AccountScreens.registerEmail(server, "eve@mail.example", "Eve", "secret52");
        Activity login = Screens.consent();
        login.findViewById(R.id.other_login).performClick();
        Activity email = Screens.follow(login, 1000);
        assertEquals(EmailLoginActivity.class, email.getClass());
        ((EditText) email.findViewById(R.id.et_email)).setText("eve@mail.example");
        email.findViewById(R.id.bt_next).performClick();
        Activity pwd = Screens.follow(email, 1500);
        assertEquals(LoginByPasswordActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.et_pswd)).setText("secret52");
        pwd.findViewById(R.id.bt_next).performClick();
        Activity main = Screens.follow(pwd, 2000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.get("id").getAsString(), WeTalkCacheUtil.readPersonID());
    }
}
