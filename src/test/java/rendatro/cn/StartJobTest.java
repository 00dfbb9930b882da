package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendatro.cn.dialog.WebDialog;
import android.widget.TextView;

import java.util.Arrays;

import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends ServerJob {
    @Test
    public void cleanInstallAsksConsentShowsLoginThenSignedInStartsOnMainWithFourTabs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rendatro.cn");
        Activity splash = Screens.start(launch);
        Screens.idle(300);
        Dialog consent = Screens.dialog();
        assertTrue(String.valueOf(consent), consent instanceof WebDialog);
        consent.findViewById(R.id.button_pos).performClick();
        Activity login = Screens.follow(splash, 1500);
        assertEquals(LoginActivity.class, login.getClass());

        Activity main = Screens.signUp(server, login, "13800000001", "Ann");
        assertEquals(MainActivity.class, main.getClass());
        main.finish();
        Activity screen = Screens.follow(Screens.start(launch), 1500);
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(Arrays.asList("Chats", "Contacts", "Shop", "Me"), Arrays.asList(
                ((TextView) screen.findViewById(R.id.tv_tab_chat)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_tab_contact)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_tab_shop)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_tab_mine)).getText().toString()));
    }

    @Test
    public void anEmptyLineListFromTheConfigStillLetsTheSplashGoOn() {
        Screens.call(server, null, "PUT", "files/rendatro/publicConfig.json", "[]");
        SplashActivity splash = (SplashActivity) Screens.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("rendatro.cn"));
        Screens.idle(1500);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        splash.presenter.checkIp();
        Screens.idle(1500);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
