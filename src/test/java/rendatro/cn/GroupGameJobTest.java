package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rendatro.cn.ui.activity.groupgame.details.GameDetailsActivity;
import rendatro.cn.ui.activity.red.ApplyCerGroupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rendatro.cn.Screens.call;
import static rendatro.cn.Screens.obj;

/**
 * In the owner's group: a member starts a dice game; the user taps its message, plays, and the game's details list the
 * result. The user fills in the certification form with a picture the gallery holds; it is cropped, uploaded and applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupGameJobTest extends ServerJob {
    @Test
    public void userPlaysAGameThenAppliesForCertification() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob").connect(server);
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        // Bob's dice game, posted as its message (type 80) the way the app's game setting screen hands it back
        String game = call(server, bob.token, "POST", "api/chat/group-games/create", obj("id", cid, "type", 2, "description", "Roll it", "durationTime", 300))
                .getAsJsonObject().get("id").getAsString();
        String text = "{\"gameId\":\"" + game + "\",\"type\":2,\"desc\":\"Roll it\",\"duration\":300,\"count\":3}";
        bob.sendMessage(cid, 80, text);
        Thread.sleep(500);

        Activity chat = GroupJoinJobTest.openGroup(main, "Team");
        View message = Screens.find(chat.getWindow().getDecorView(), text);
        assertNotNull(Screens.texts(chat.getWindow().getDecorView()).toString(), message);
        message.performClick();
        Screens.idle(500);
        Dialog play = Screens.dialog();
        assertTrue(Screens.texts(play.getWindow().getDecorView()).contains("Roll it"));
        play.findViewById(R.id.start_game_tv).performClick();
        Activity played = Screens.follow(chat, 3000);
        assertEquals(GameDetailsActivity.class, played.getClass());

        JsonObject g = call(server, bob.token, "POST", "api/chat/group-games/getJoinDetail", obj("id", cid, "gameId", game)).getAsJsonObject();
        assertEquals(ann.id, g.getAsJsonArray("details").get(0).getAsJsonObject().get("userId").getAsString());
        java.util.List<String> shown = Screens.texts(played.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1 players") && shown.contains("My result"));
        played.finish();

        // The owner applies for certification with a picture from the gallery
        Screens.galleryHoldsAPicture();
        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_apply_group).performClick();
        Activity form = Screens.follow(details, 1000);
        assertEquals(ApplyCerGroupActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.et_name)).setText("Ann Shop");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("1 Main Street");
        form.findViewById(R.id.tv_select_address).performClick();
        Screens.idle(1500);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();

        Screens.idle(300);
        Screens.tap(form.getWindow().getDecorView(), form.getString(R.string.w_add_picture));
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), form.getString(R.string.take_Album));
        Activity album = Screens.follow(form, 1500);
        androidx.recyclerview.widget.RecyclerView grid = Screens.find(album.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        grid.getChildAt(0).performClick();
        MomentMoneyScreens.deliverResult(form, album);
        Activity crop = Screens.follow(form, 2000);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        Screens.idle(2000);
        MomentMoneyScreens.deliverResult(form, crop);
        Screens.idle(500);

        Screens.tap(form.getWindow().getDecorView(), "Submit");
        Screens.tap(Screens.dialog().getWindow().getDecorView(), form.getString(R.string.ok));
        Screens.idle(3000);
        JsonObject ch = ContactScreens.channel(server, ann.token, cid);
        assertEquals(1, ch.get("certificationStatus").getAsInt());
        String files = ch.getAsJsonObject("certificationInformation").get("accessoryFiles").getAsString();
        assertTrue(files, files.contains("Ann Shop") && files.contains("others/groupCer/"));
        assertTrue(form.isFinishing());
    }
}
