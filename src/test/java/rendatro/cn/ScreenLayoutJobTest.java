package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.ComprehensiveSearchActivity;
import rendatro.cn.ui.activity.GroupGiftManagementActivity;
import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.ui.activity.moment.MomentRemarkAndLikeActivity;
import rendatro.cn.ui.activity.red.SetMaxNumActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Contacts tab's search opens; the owner types a group's maximum coupon amount; the likes and comments page shows its unread counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class ScreenLayoutJobTest extends ServerJob {
    @Test
    public void contactSearchMaxCouponAndMomentNotices() throws Exception {
        MomentMoneyScreens.locationOn();
        Activity main = Screens.signUp(server, Screens.consent(), "13800000051", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13800000052", "Bob");
        Screens.befriend(server, bob, ann);

        Screens.tap(ContactScreens.tab(main, R.id.tv_tab_contact).findViewById(R.id.rv), "Search");
        assertEquals(ComprehensiveSearchActivity.class, Screens.follow(main, 1000).getClass());

        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        Activity details = ContactScreens.groupDetails(cid);
        Screens.tap(details.getWindow().getDecorView(), "Group management");
        Activity manage = Screens.follow(details, 1000);
        Screens.tap(manage.getWindow().getDecorView(), "Coupon settings");
        Activity gifts = Screens.follow(manage, 1000);
        assertEquals(GroupGiftManagementActivity.class, gifts.getClass());
        Screens.tap(gifts.getWindow().getDecorView(), "Maximum coupon amount");
        Activity max = Screens.follow(gifts, 1000);
        assertEquals(SetMaxNumActivity.class, max.getClass());
        ((EditText) max.findViewById(R.id.et_money)).setText("50");
        Screens.tap(max.getWindow().getDecorView(), "Save");
        MomentMoneyScreens.deliverResult(gifts, max);
        Screens.idle(1500);
        assertEquals(50.0, ContactScreens.channel(server, bob.token, cid).get("maxGiftMoney").getAsDouble(), 0.001);

        String moment = MomentMoneyScreens.postMoment(server, ann.token, "Boat trip today");
        Screens.call(server, bob.token, "POST", "api/moment-thumb/thumb-up", Screens.obj("momentId", moment, "type", 1));
        Screens.call(server, bob.token, "POST", "api/moment-comment/add", Screens.obj("momentId", moment, "content", "Looks great"));
        Activity feed = MomentMoneyScreens.startWithLocation(new Intent(main, MomentActivity.class));
        MomentMoneyScreens.fix(feed);
        Screens.idle(1500);
        Screens.tap(feed.getWindow().getDecorView(), "2");
        Activity notes = Screens.follow(feed, 1500);
        assertEquals(MomentRemarkAndLikeActivity.class, notes.getClass());
        assertTrue(Screens.texts(notes.findViewById(R.id.tl_remark_like)).contains("1"));
        assertTrue(Screens.texts(notes.getWindow().getDecorView()).toString(), Screens.texts(notes.getWindow().getDecorView()).contains("Looks great"));
    }
}
