package rendatro.cn;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.ChangeAccountActivity;
import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user logs out from the profile screen, signs in as another account, then switches back. */
@RunWith(RobolectricTestRunner.class)
public class LogoutSwitchAccountJobTest extends ServerJob {
    @Test
    public void userLogsOutThenSwitchesBetweenTwoAccounts() {
        String gus = Screens.newUser(server, "13800000081", "Gus", "secret81").id;
        Screens.newUser(server, "13800000082", "Hal", "secret82");
        Activity main = AccountScreens.passwordLogin(Screens.consent(), "13800000081", "secret81");
        assertEquals(gus, WeTalkCacheUtil.readPersonID());

        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        info.findViewById(R.id.ll_use_exit).performClick();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), info.getString(R.string.ok));
        Activity login = Screens.follow(info, 1000);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(WeTalkCacheUtil.isLogin());

        main = AccountScreens.passwordLogin(login, "13800000082", "secret82");
        assertEquals(MainActivity.class, main.getClass());
        Activity accounts = Screens.start(new Intent(main, ChangeAccountActivity.class));
        Screens.idle(300);
        assertTrue(Screens.texts(accounts.getWindow().getDecorView()).toString(),
                Screens.texts(accounts.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Hal", "Gus")));
        android.view.View row = Screens.find(accounts.getWindow().getDecorView(), "Gus");
        while (row.getId() != R.id.ll_item) row = (android.view.View) row.getParent();
        row.performClick();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), accounts.getString(R.string.ok));
        Activity back = Screens.follow(accounts, 2000);
        assertEquals(MainActivity.class, back.getClass());
        assertEquals(gus, WeTalkCacheUtil.readPersonID());
    }
}
