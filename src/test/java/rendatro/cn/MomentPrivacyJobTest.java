package rendatro.cn;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.privacies.PersonalShowActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** T (privacy): turning "my moments" off in what others see hides my moments from my friends. */
@RunWith(RobolectricTestRunner.class)
public class MomentPrivacyJobTest extends ServerJob {
    @Test
    public void hidingMyMomentsTakesThemOutOfMyFriendsFeed() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000091", "Ann");
        String token = WeTalkCacheUtil.getToken();
        Screens.Peer bob = Screens.newUser(server, "13800000092", "Bob");
        Screens.befriend(server, Screens.me(), bob);
        MomentMoneyScreens.postMoment(server, token, "Only for friends");
        assertTrue(MomentMoneyScreens.feed(server, bob.token).contains("Only for friends"));

        Activity show = Screens.start(new Intent(main, PersonalShowActivity.class));
        show.findViewById(R.id.item_my_moment).findViewById(R.id.sv_switch).performClick();
        Screens.idle(1500);

        assertFalse(WeTalkCacheUtil.readUserInfo().isShowMoment());
        assertFalse(MomentMoneyScreens.feed(server, bob.token).contains("Only for friends"));
    }
}
