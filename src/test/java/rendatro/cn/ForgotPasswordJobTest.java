package rendatro.cn;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.LoginByPasswordActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.SettingPasswordActivity;
import rendatro.cn.ui.activity.VcodeLoginActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;

/** A user who forgot the password resets it with an SMS code, then signs in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest extends ServerJob {
    @Test
    public void userResetsForgottenPasswordWithSmsCodeAndSignsIn() {
        String id = Screens.newUser(server, "13800000061", "Ida", "old61pass").id;
        Activity login = Screens.consent();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("13800000061");
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.bt_next).performClick();
        Activity pwd = Screens.follow(login, 1500);
        assertEquals(LoginByPasswordActivity.class, pwd.getClass());

        Screens.tap(pwd.getWindow().getDecorView(), pwd.getString(R.string.login_forget_pswd));
        Activity forget = Screens.follow(pwd, 1000);
        assertEquals(LoginActivity.class, forget.getClass());
        assertEquals("13800000061", ((EditText) forget.findViewById(R.id.et_pwd)).getText().toString());
        forget.findViewById(R.id.bt_next).performClick();
        Activity vcode = Screens.follow(forget, 1500);
        assertEquals(VcodeLoginActivity.class, vcode.getClass());
        PhoneCodeLoginJobTest.codeInput(vcode.findViewById(R.id.et_vcode)).setText(server.lastCode("13800000061"));
        Activity set = Screens.follow(vcode, 1500);
        assertEquals(SettingPasswordActivity.class, set.getClass());
        ((EditText) set.findViewById(R.id.et_pswd)).setText("new61pass");
        ((EditText) set.findViewById(R.id.et_ok_pwd)).setText("new61pass");
        set.findViewById(R.id.tv_multiple_choice).performClick();
        Activity again = Screens.follow(set, 1500);
        assertEquals(LoginActivity.class, again.getClass());

        assertEquals("#9000510", Screens.call(server, null, "POST", "/api/user/phone/public/loginByPassword", Screens.obj("phone", "13800000061", "phoneCode", "86", "password", "old61pass")).getAsJsonObject().get("code").getAsString());
        Activity main = AccountScreens.passwordLogin(again, "13800000061", "new61pass");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(id, WeTalkCacheUtil.readPersonID());
    }
}
