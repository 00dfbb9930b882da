package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.RealNameActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user verifies the real name; a malformed ID number is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest extends ServerJob {
    @Test
    public void userVerifiesRealNameAfterAMalformedIdIsRefused() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000141", "Kai");
        Activity screen = Screens.start(new Intent(main, RealNameActivity.class));
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("1101051949");
        screen.findViewById(R.id.fl_save).performClick();
        Screens.idle(500);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        screen.findViewById(R.id.fl_save).performClick();
        Screens.idle(1500);
        assertTrue(screen.isFinishing());
        assertTrue(WeTalkCacheUtil.isRealName());
        assertEquals("张三", AccountScreens.me(server, WeTalkCacheUtil.getToken()).getAsJsonObject("userRealName").get("realName").getAsString());
    }
}
