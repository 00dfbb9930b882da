package rendatro.cn;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.LoginByPasswordActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.VcodeLoginActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A phone user with a password signs in with it; a wrong password is refused and offers the code screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginJobTest extends ServerJob {
    @Test
    public void phoneUserSignsInWithPasswordAfterAWrongOneIsRefused() {
        Screens.Peer user = Screens.newUser(server, "13800000051", "Dan", "secret51");
        Activity login = Screens.consent();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("13800000051");
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.bt_next).performClick();
        Activity pwd = Screens.follow(login, 1500);
        assertEquals(LoginByPasswordActivity.class, pwd.getClass());

        ((EditText) pwd.findViewById(R.id.et_pswd)).setText("wrong51");
        pwd.findViewById(R.id.bt_next).performClick();
        Screens.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen offers code login after 500 ms
        Activity vcode = Screens.follow(pwd, 1000);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(WeTalkCacheUtil.isLogin());
        assertEquals(VcodeLoginActivity.class, vcode.getClass());

        vcode.findViewById(R.id.tv_password_login).performClick();
        pwd = Screens.follow(vcode, 1000);
        assertEquals(LoginByPasswordActivity.class, pwd.getClass());
        ((EditText) pwd.findViewById(R.id.et_pswd)).setText("secret51");
        pwd.findViewById(R.id.bt_next).performClick();
        Activity main = Screens.follow(pwd, 2000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.id, WeTalkCacheUtil.readPersonID());
    }
}
