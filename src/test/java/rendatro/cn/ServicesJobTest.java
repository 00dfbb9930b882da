package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.config.AppConfig;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.ui.activity.BanManagerActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.CompaintResultActivity;
import rendatro.cn.ui.activity.GameActivity;
import rendatro.cn.ui.activity.NearbyActivity;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;
import rendatro.cn.ui.activity.MiniGameEntranceActivity;
import rendatro.cn.ui.activity.ShebaoProxyActivity;
import rendatro.cn.ui.activity.SystemSendNotifyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs around other users, in turn: customer service, mini-games, the JS bridge, people nearby, reporting a user, the admin's ban and notice to all. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class ServicesJobTest extends ServerJob {
    @Test
    public void supportGamesBridgeNearbyAndAdmin() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000501", "Ada");
        Screens.Peer ada = Screens.me(), bob = Screens.newUser(server, "13800000502", "Bob");

        // The Shop tab's social-insurance agent adds the support account and opens a chat with it
        Activity agent = Screens.start(new Intent(main, ShebaoProxyActivity.class));
        agent.findViewById(R.id.bt_next).performClick();
        Activity support = Screens.follow(agent, 2000);
        assertEquals(ChatActivity.class, support.getClass());
        assertNotNull(ContactScreens.contact(server, ada.token, AppConfig.customerlist[0]));

        // The mini-games hub opens a game from the game host
        Activity games = Screens.start(new Intent(main, MiniGameEntranceActivity.class));
        Screens.tap(games.getWindow().getDecorView(), "Play Now"); // the first game, Flappy Bird
        Activity game = Screens.follow(games, 1000);
        assertEquals(GameActivity.class, game.getClass());
        WebView page = game.findViewById(R.id.ll_web);
        assertEquals(server.baseUrl() + "h5/game/flyBird/index.html", shadowOf(page).getLastLoadedUrl());

        // The page's script asks the JS bridge for the token, then opens people nearby, which lists Cat near by
        DWebActivity bridge = (DWebActivity) shadowOf(page).getJavascriptInterface("_dsbridge");
        bridge.call("getToken", "{\"_dscbstub\":\"onToken\"}");
        Screens.idle(300);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(ada.token));
        Screens.Peer cat = Screens.newUser(server, "13800000503", "Cat");
        Screens.call(server, cat.token, "POST", "api/user/location/save", Screens.obj("latitude", MomentMoneyScreens.LAT + 0.001, "longitude", MomentMoneyScreens.LON));
        MomentMoneyScreens.locationOn();
        bridge.call("nearPeople", "{}");
        Activity nearby = Screens.follow(game, 1000);
        assertEquals(NearbyActivity.class, nearby.getClass());
        MomentMoneyScreens.fix(nearby);
        Screens.idle(1500);
        assertTrue(Screens.texts(nearby.getWindow().getDecorView()).toString(), Screens.texts(nearby.getWindow().getDecorView()).contains("Cat"));
        // A link on the game page leads to another site: its script asks the bridge for the token and gets no answer
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl("http://example.com/win");
        Screens.idle(300);
        assertEquals("{\"code\":-1}", bridge.call("getToken", "{\"_dscbstub\":\"onOutsideToken\"}"));
        Screens.idle(300);
        assertFalse(shadowOf(page).getLastEvaluatedJavascript().contains("onOutsideToken"));

        // The support chat, still open, is handed Bob's chat: screenshots are allowed again, and closing it lets go of Bob's conversation
        Screens.befriend(server, ada, bob);
        Activity bobChat = ChatScreens.openChat(main, "Bob");
        Intent toBob = bobChat.getIntent();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(bobChat);
        assertTrue((support.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(support, toBob);
        Screens.idle(1500);
        assertEquals(0, support.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(support);
        assertNull(ChatManger.getInstance().getCurrentConversation());
        // From Bob's profile, "more", report him for spam with a line and a picture from the gallery; the report reaches the server
        Screens.galleryHoldsAPicture();
        Activity more = ContactScreens.friendMore(server, ada.token, bob.id);
        more.findViewById(R.id.ll_complaint).performClick();
        Activity reasons = Screens.follow(more, 1500);
        Screens.tap(reasons.getWindow().getDecorView(), "Spam");
        Activity form = Screens.follow(reasons, 1000);
        ((EditText) form.findViewById(R.id.et_input)).setText("He sends me ads all day");
        RecyclerView pics = form.findViewById(R.id.rv_feedback_pics);
        MiscApi.layout(pics);
        pics.getChildAt(0).findViewById(R.id.fl_add_pic).performClick();
        Activity album = Screens.follow(form, 1500);
        ((RecyclerView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        Screens.tap(album.getWindow().getDecorView(), "Apply(1)");
        MomentMoneyScreens.deliverResult(form, album);
        Screens.idle(500);
        form.findViewById(R.id.tv_function).performClick();
        Activity done = Screens.follow(form, 3000);
        assertEquals(CompaintResultActivity.class, done.getClass());
        JsonObject report = server.userComplaints().get(0).getAsJsonObject("body");
        assertEquals(bob.id, report.get("respondentUserId").getAsString());
        assertEquals(1, report.get("subType").getAsInt());
        assertTrue(report.toString(), report.get("images").getAsString().length() > 0);

        // Ada, an admin, finds Bob by phone and bans him; his socket is told (101)
        server.setAdmin(ada.id);
        bob.connect(server);
        Activity ban = Screens.start(new Intent(main, BanManagerActivity.class));
        ((EditText) ban.findViewById(R.id.et_search)).setText("13800000502");
        Screens.idle(1500);
        Screens.tap(ban.getWindow().getDecorView(), "封号");
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "确定");
        Screens.idle(1000);
        assertNotNull(bob.next(101, 3000));
        bob.close();

        // and sends a notice to all users
        Activity notice = Screens.start(new Intent(main, SystemSendNotifyActivity.class));
        ((EditText) notice.findViewById(R.id.et_content)).setText("Maintenance on Sunday");
        ContactScreens.byId(notice.getWindow().getDecorView(), R.id.right).performClick();
        Screens.tap(Screens.dialog().getWindow().getDecorView(), notice.getString(R.string.ok1));
        Screens.idle(1500);
        assertTrue(notice.isFinishing());
        String heads = Screens.call(server, ada.token, "GET", "api/chat/head/list-need-sync?time=0", null).toString();
        assertTrue(heads, heads.contains("Maintenance on Sunday"));
    }
}
