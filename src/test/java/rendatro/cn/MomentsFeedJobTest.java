package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rendatro.cn.ui.activity.douyin.DouyinActivity;
import rendatro.cn.ui.activity.moment.MomentActivity;
import rendatro.cn.ui.activity.moment.MomentUserPageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A moment posted from the feed with a camera photo, a moment shared into a chat, a friend's moment page, the video pager from the Shop tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MomentMoneyScreens.StreetGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentsFeedJobTest extends ServerJob {
    @Test
    public void postFromFeedShareBrowseAndWatchVideos() throws Exception {
        MomentMoneyScreens.locationOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.signUp(server, Screens.consent(), "13800001911", "Ann");
        MomentMoneyScreens.locationOn(main);
        Screens.Peer bob = Screens.newUser(server, "13800001912", "Bob");
        Screens.befriend(server, Screens.me(), bob);
        Screens.call(server, bob.token, "POST", "api/moment/add", Screens.obj("content", "Bob at the lake", "type", 1));
        String video = Screens.call(server, bob.token, "POST", "api/moment/add", Screens.obj("content", "Bob surfing", "type", 3,
                "attachmentInfos", new Object[]{Screens.obj("path", server.baseUrl() + "files/surf.mp4", "type", 3)})).getAsJsonObject().get("id").getAsString();

        // The feed's post button, the camera's photo, a text: the moment is on the server with its picture and in the feed
        Activity feed = MomentMoneyScreens.startWithLocation(new Intent(main, MomentActivity.class));
        MomentMoneyScreens.fix(feed);
        feed.findViewById(R.id.ivPostMoment).performClick();
        Activity create = MomentMoneyScreens.startWithLocation(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MomentMoneyScreens.fix(create);
        ((ViewGroup) create.findViewById(R.id.momentCreateTypeBar)).getChildAt(1).performClick();
        Screens.idle(300);
        Intent camera = next();
        Activity recorder = Screens.start(camera);
        recorder.findViewById(R.id.cb_take).performClick();
        Screens.idle(1000);
        Intent preview = next();
        Activity shown = Screens.start(preview);
        shown.findViewById(R.id.tv_use).performClick();
        answer(recorder, preview, shown);
        answer(create, camera, recorder);
        ((EditText) create.findViewById(R.id.etMomentText)).setText("Sunset from my window");
        create.findViewById(R.id.tvPost).performClick();
        Screens.idle(4000);
        assertTrue(create.isFinishing());
        MiscApi.backTo(feed);
        String mine = Screens.call(server, Screens.me().token, "GET", "api/moment/homepage?page=0&size=20", null).toString();
        assertTrue(mine, mine.contains("Sunset from my window") && mine.contains("files/"));
        assertNotNull(Screens.row(feed.findViewById(R.id.rvMomentCard), "Sunset from my window"));

        // Bob's moment card, "more", share, Bob's chat: a moment message reaches Bob
        bob.connect(server);
        View card = Screens.row(feed.findViewById(R.id.rvMomentCard), "Bob at the lake");
        card.findViewById(R.id.iv_card_more).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), feed.getString(R.string.shared_moment));
        Activity share = Screens.follow(feed, 1500);
        Screens.tap(share.getWindow().getDecorView(), "Bob");
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        JsonObject shared = bob.nextChat(67, 5000);
        assertNotNull(shared);
        bob.close();

        // Bob's avatar on his card opens his profile, its moments row his moment page with his moments
        Screens.row(feed.findViewById(R.id.rvMomentCard), "Bob at the lake").findViewById(R.id.riv_card_avatar).performClick();
        Activity profile = Screens.follow(feed, 1500);
        profile.findViewById(R.id.ll_moment_home).performClick();
        Activity bobsPage = Screens.follow(profile, 1500);
        assertEquals(MomentUserPageActivity.class, bobsPage.getClass());
        assertNotNull(Screens.row(bobsPage.findViewById(R.id.rvComment), "Bob at the lake"));

        // The Shop tab's video pager holds Bob's video moment only; the like reaches the server
        main.findViewById(R.id.tv_tab_shop).performClick();
        Screens.idle(800);
        main.findViewById(R.id.fl_shop_car).performClick();
        Activity pager = Screens.follow(main, 2000);
        assertEquals(DouyinActivity.class, pager.getClass());
        RecyclerView videos = pager.findViewById(R.id.recy);
        assertEquals(1, videos.getAdapter().getItemCount());
        MiscApi.layout(videos);
        assertTrue(Screens.texts(videos).toString(), Screens.texts(videos).contains("Bob surfing"));
        videos.getChildAt(0).findViewById(R.id.zan_iv).performClick();
        Screens.idle(1500);
        JsonObject liked = Screens.call(server, Screens.me().token, "GET", "api/moment/query?momentId=" + video, null).getAsJsonObject();
        assertEquals(1, liked.get("thumbs").getAsInt());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen started for a result has finished: Android hands its result to the one that asked. */
    private static void answer(Activity caller, Intent asked, Activity done) {
        shadowOf(caller).receiveResult(asked, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        Screens.idle(500);
    }
}
