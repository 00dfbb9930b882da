package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.moment.CreateMomentActivity;
import rendatro.cn.ui.activity.moment.MomentActivity;

import static org.junit.Assert.assertTrue;

/** Post a text moment, see it in my feed, and a friend sees it through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MomentMoneyScreens.StreetGeocoder.class)
public class PostMomentJobTest extends ServerJob {
    @Test
    public void textMomentShowsInMyFeedAndInMyFriendsFeed() throws Exception {
        MomentMoneyScreens.locationOn();
        Activity main = Screens.signUp(server, Screens.consent(), "13800000021", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800000022", "Bob");
        Screens.befriend(server, Screens.me(), bob);

        MomentMoneyScreens.locationOn(main);
        Activity create = MomentMoneyScreens.startWithLocation(new Intent(main, CreateMomentActivity.class));
        MomentMoneyScreens.fix(create);
        ((EditText) create.findViewById(R.id.etMomentText)).setText("Sunny day at the beach");
        create.findViewById(R.id.tvPost).performClick();
        Screens.idle(4000);
        assertTrue(create.isFinishing());

        Activity feed = MomentMoneyScreens.startWithLocation(new Intent(main, MomentActivity.class));
        MomentMoneyScreens.fix(create, feed);
        Screens.idle(2000);
        assertTrue(String.valueOf(Screens.texts(feed.findViewById(R.id.rvMomentCard))),
                Screens.texts(feed.findViewById(R.id.rvMomentCard)).contains("Sunny day at the beach"));

        String bobFeed = MomentMoneyScreens.feed(server, bob.token);
        assertTrue(bobFeed, bobFeed.contains("Sunny day at the beach"));
    }
}
