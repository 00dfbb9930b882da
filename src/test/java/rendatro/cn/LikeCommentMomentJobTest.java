package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.ui.activity.moment.MomentDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Like a friend's moment in the feed and comment on it; the friend gets both through the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LikeCommentMomentJobTest extends ServerJob {
    @Test
    public void friendSeesMyLikeAndCommentOnTheirMoment() throws Exception {
        MomentMoneyScreens.locationOn();
        Activity main = Screens.signUp(server, Screens.consent(), "13800000071", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800000072", "Bob");
        Screens.befriend(server, Screens.me(), bob);
        String moment = MomentMoneyScreens.postMoment(server, bob.token, "Boat trip today");

        Activity feed = MomentMoneyScreens.startWithLocation(new Intent(main, MomentActivity.class));
        MomentMoneyScreens.fix(feed);
        Screens.idle(1500);
        RecyclerView cards = feed.findViewById(R.id.rvMomentCard);
        assertTrue(String.valueOf(Screens.texts(cards)), Screens.texts(cards).contains("Boat trip today"));
        cards.getChildAt(0).findViewById(R.id.ll_card_like).performClick();
        Screens.idle(1500);
        cards.getChildAt(0).findViewById(R.id.ll_card_comment).performClick();
        Activity detail = Screens.follow(feed, 1000);
        assertEquals(MomentDetailActivity.class, detail.getClass());
        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("Looks great");
        detail.findViewById(R.id.fl_send).performClick();
        Screens.idle(2000);

        String bobToken = bob.token;
        JsonObject unread = Screens.call(server, bobToken, "GET", "api/moment/query-moment-unread", null).getAsJsonObject();
        assertEquals(unread.toString(), 1, unread.get("thumbUnreadCount").getAsInt());
        assertEquals(unread.toString(), 1, unread.get("commentUnreadCount").getAsInt());
        JsonObject seen = Screens.call(server, bobToken, "GET", "api/moment/query?momentId=" + moment, null).getAsJsonObject();
        assertEquals(1, seen.get("thumbs").getAsInt());
        assertEquals("Looks great", seen.getAsJsonArray("momentCommentVoList").get(0).getAsJsonObject().get("content").getAsString());
        RecyclerView comments = detail.findViewById(R.id.rvComment);
        comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
        Screens.idle(300);
        assertTrue(String.valueOf(Screens.texts(comments)), Screens.texts(comments).contains("Looks great"));
    }
}
