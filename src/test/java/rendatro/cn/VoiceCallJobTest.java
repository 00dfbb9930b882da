package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.belvelor.voip.BlackCubeCallKit;

import rendatro.cn.ui.activity.VideoCallActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V1: from a private chat, start a voice call: the invite reaches the other user over STOMP (server relay) and the call screen waits for an answer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallJobTest {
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
    public void theInviteReachesTheFriendAndTheScreenShowsTheCall() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000381", "Ada");
        Screens.Peer bob = Screens.newUser(server, "13800000382", "Bob");
        Screens.befriend(server, bob, Screens.me());
        Activity chat = ChatScreens.openChat(main, "Bob");
        bob.connect(server);
        Screens.idle(500);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        View video = Screens.find(chat.findViewById(R.id.im_input), chat.getString(R.string.video));
        ((View) video.getParent()).findViewById(R.id.riv_image).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), chat.getString(R.string.chat_msg_calls));
        Activity call = Screens.follow(chat, 1500);
        assertEquals(VideoCallActivity.class, call.getClass());

        JsonObject invite = bob.next(701, 5000);
        assertNotNull(invite);
        JsonObject packet = invite.getAsJsonObject("data");
        assertEquals(WeTalkCacheUtil.readPersonID(), packet.get("from").getAsString());
        assertTrue(packet.get("sdp").getAsString().contains("m=audio"));
        assertTrue(BlackCubeCallKit.getCallService().isCalling());
        List<String> shown = Screens.texts(call.getWindow().getDecorView());
        assertTrue(String.valueOf(shown), shown.contains("Bob"));
        assertFalse(call.isFinishing());
        bob.close();
    }
}
