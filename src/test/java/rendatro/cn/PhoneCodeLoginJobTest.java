package rendatro.cn;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.VcodeLoginActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A registered user signs in again with the SMS code; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCodeLoginJobTest extends ServerJob {
    @Test
    public void registeredUserSignsInWithSmsCodeAfterAWrongCodeIsRefused() {
        Screens.Peer user = Screens.newUser(server, "13800000031", "Cid", null);
        Activity login = Screens.consent();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("13800000031");
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.bt_change_vcode).performClick();
        Activity vcode = Screens.follow(login, 1500);
        assertEquals(VcodeLoginActivity.class, vcode.getClass());
        String code = server.lastCode("13800000031");
        assertNotNull("the screen asked the server to send a code", code);

        EditText input = codeInput(vcode.findViewById(R.id.et_vcode));
        input.setText(code.equals("123456") ? "654321" : "123456");
        Activity after = Screens.follow(vcode, 1500);
        assertEquals(VcodeLoginActivity.class, after.getClass());
        assertFalse(WeTalkCacheUtil.isLogin());
        assertEquals("verification code is wrong", ShadowToast.getTextOfLatestToast());

        input.setText(code);
        Activity main = Screens.follow(vcode, 2000);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.id, WeTalkCacheUtil.readPersonID());
        assertEquals("Cid", AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("nickname").getAsString());
    }

    static EditText codeInput(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        android.view.ViewGroup g = (android.view.ViewGroup) view;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof EditText || g.getChildAt(i) instanceof android.view.ViewGroup) {
                EditText e = codeInput(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
