package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.ui.activity.UpdataEmailActivity;
import rendatro.cn.ui.activity.VcodeUpdataEmailActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A phone user binds an email address with the code mailed to it; the server now holds the address. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailJobTest extends ServerJob {
    @Test
    public void userBindsEmailWithCode() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000112", "Pia");
        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        info.findViewById(R.id.item_email).performClick();
        Activity update = Screens.follow(info, 500);
        assertEquals(UpdataEmailActivity.class, update.getClass());
        ((EditText) update.findViewById(R.id.et_email)).setText("pia@mail.example");
        update.findViewById(R.id.bt_next).performClick();
        Activity vcode = Screens.follow(update, 1500);
        assertEquals(VcodeUpdataEmailActivity.class, vcode.getClass());
        PhoneCodeLoginJobTest.codeInput(vcode.findViewById(R.id.et_vcode)).setText(server.lastCode("pia@mail.example"));
        Screens.idle(1500);
        assertTrue(vcode.isFinishing());
        assertEquals("pia@mail.example", AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("email").getAsString());
        assertTrue(Screens.texts(info.findViewById(R.id.item_email)).toString(),
                Screens.texts(info.findViewById(R.id.item_email)).contains("pia@mail.example"));
    }
}
