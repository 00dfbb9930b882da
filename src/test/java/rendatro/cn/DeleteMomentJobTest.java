package rendatro.cn;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Delete my moment from its more-menu; it leaves my feed and the server. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMomentJobTest extends ServerJob {
    @Test
    public void deletedMomentLeavesTheFeedAndTheServer() throws Exception {
        MomentMoneyScreens.locationOn();
        Activity main = Screens.signUp(server, Screens.consent(), "13800000081", "Ann");
        String token = WeTalkCacheUtil.getToken();
        MomentMoneyScreens.postMoment(server, token, "Old news");

        Activity feed = MomentMoneyScreens.startWithLocation(new Intent(main, MomentActivity.class));
        MomentMoneyScreens.fix(feed);
        Screens.idle(1500);
        RecyclerView cards = feed.findViewById(R.id.rvMomentCard);
        assertTrue(String.valueOf(Screens.texts(cards)), Screens.texts(cards).contains("Old news"));
        cards.getChildAt(0).findViewById(R.id.iv_card_more).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), feed.getString(R.string.delete_moment));
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), feed.getString(R.string.moment_dialog_item_delete));
        Screens.idle(1500);

        assertFalse(MomentMoneyScreens.feed(server, token).contains("Old news"));
        assertFalse(Screens.texts(cards).contains("Old news"));
    }
}
