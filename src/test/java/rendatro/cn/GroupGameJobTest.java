package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.groupgame.details.GameDetailsActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static rendatro.cn.Screens.call;
import static rendatro.cn.Screens.obj;

/** G18: a member starts a dice game in the group; the user taps its message, plays, and the game's details list the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupGameJobTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("rendatro.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void userJoinsAGameFromItsMessageAndSeesTheDetails() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob").connect(server);
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        String game = call(server, bob.token, "POST", "api/chat/group-games/create", obj("id", cid, "type", 2, "description", "Roll it", "durationTime", 300))
                .getAsJsonObject().get("id").getAsString();
        String text = "{\"gameId\":\"" + game + "\",\"type\":2,\"desc\":\"Roll it\",\"duration\":300,\"count\":3}";
        bob.sendMessage(cid, 80, text);
        Thread.sleep(500);

        Activity chat = GroupJoinJobTest.openGroup(main, "Team");
        View message = Screens.find(chat.getWindow().getDecorView(), text);
        assertNotNull(Screens.texts(chat.getWindow().getDecorView()).toString(), message);
        message.performClick();
        ContactScreens.idle(500);
        Dialog play = Screens.dialog();
        assertTrue(Screens.texts(play.getWindow().getDecorView()).contains("Roll it"));
        play.findViewById(R.id.start_game_tv).performClick();
        Activity details = Screens.follow(chat, 3000);
        assertEquals(GameDetailsActivity.class, details.getClass());

        JsonObject g = call(server, bob.token, "POST", "api/chat/group-games/getJoinDetail", obj("id", cid, "gameId", game)).getAsJsonObject();
        assertEquals(ann.id, g.getAsJsonArray("details").get(0).getAsJsonObject().get("userId").getAsString());
        java.util.List<String> shown = Screens.texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("1 players") && shown.contains("My result"));
    }
}
