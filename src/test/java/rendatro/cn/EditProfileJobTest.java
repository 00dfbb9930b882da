package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.ui.activity.SetNameActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the Me tab's profile screen the user changes nickname and gender; screen and server agree. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest extends ServerJob {
    @Test
    public void userRenamesHimselfAndSetsGender() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000091", "Fay");
        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        assertTrue(Screens.texts(info.findViewById(R.id.item_name)).contains("Fay"));

        info.findViewById(R.id.item_name).performClick();
        Activity setName = Screens.follow(info, 500);
        assertEquals(SetNameActivity.class, setName.getClass());
        ((EditText) setName.findViewById(R.id.et_search)).setText("Faye");
        setName.findViewById(R.id.tv_perform).performClick();
        Screens.idle(1500);
        assertTrue(setName.isFinishing());
        assertTrue(Screens.texts(info.findViewById(R.id.item_name)).contains("Faye"));

        info.findViewById(R.id.item_sex).performClick();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), info.getString(R.string.man));
        Screens.idle(1500);
        assertTrue(Screens.texts(info.findViewById(R.id.item_sex)).toString(),
                Screens.texts(info.findViewById(R.id.item_sex)).contains(info.getString(R.string.man)));

        JsonObject me = AccountScreens.me(server, WeTalkCacheUtil.getToken());
        assertEquals("Faye", me.get("nickname").getAsString());
        assertEquals("M", me.get("gender").getAsString());

        // the profile's presenter renames too: the cached user and the name row take the new nickname
        ((MeBasicInfoActivity) info).presenter.changeNickName("Fee");
        Screens.idle(1500);
        assertEquals("Fee", WeTalkCacheUtil.readUserInfo().getNickName());
        assertTrue(Screens.texts(info.findViewById(R.id.item_name)).contains("Fee"));
    }
}
