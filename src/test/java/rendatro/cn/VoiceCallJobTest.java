package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.belvelor.framework.utils.AesCBCUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.belvelor.voip.BlackCubeCallKit;

import rendatro.cn.ui.activity.VideoCallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls from a private chat with Bob, whose side of the signalling is a STOMP socket. Ada's voice calls: answered and
 * hung up, cancelled, unanswered, declined by Bob; Bob's calls: declined, unanswered, accepted; a video call switched to
 * voice. Each ends with Ada's screen closed, Bob told (cancel or bye) and a record from the caller; the next call goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallJobTest extends ServerJob {
    private static final String AUDIO = "v=0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n", VIDEO = AUDIO + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n",
            CANDIDATE = "{\"sdpMid\":\"0\",\"sdpMLineIndex\":0,\"sdp\":\"candidate:1 1 udp 2122260223 10.0.0.2 40000 typ host\"}";
    private Screens.Peer bob;
    private String channelId;
    private Activity chat;

    @Test
    public void callsEndEveryWayAndTheNextCallGoesThrough() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000381", "Ada");
        bob = Screens.newUser(server, "13800000382", "Bob");
        channelId = Screens.befriend(server, bob, Screens.me());
        bob.connect(server);
        chat = ChatScreens.openChat(main, "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        // Ada calls, Bob answers, Ada hangs up: Bob gets the bye and both chats show the call's length.
        Activity call = placeCall(R.string.chat_msg_calls);
        assertTrue(Screens.texts(call.getWindow().getDecorView()).contains("Bob"));
        assertTrue(await(701).getAsJsonObject("data").get("sdp").getAsString().contains("m=audio"));
        answer(AUDIO);
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_times).getVisibility());
        tap(call, R.id.ll_voice_finish);
        assertNotNull(await(707));
        assertTrue(call.isFinishing());
        assertTrue(record(3).startsWith("通话时长："));

        // Cancelled before Bob answers: Bob gets the cancel, the screen closes, the record says so.
        call = placeCall(R.string.chat_msg_calls);
        assertNotNull(await(701));
        tap(call, R.id.riv_cancel);
        assertNotNull(await(705));
        assertTrue(call.isFinishing());
        assertEquals("已取消", record(3));

        // Unanswered: after 70 s the call is cancelled the same way.
        call = placeCall(R.string.chat_msg_calls);
        assertNotNull(await(701));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(71));
        assertNotNull(await(705));
        assertTrue(call.isFinishing());
        assertEquals("已取消", record(3));

        // Bob declines: Ada's screen closes and the record says so.
        call = placeCall(R.string.chat_msg_calls);
        assertNotNull(await(701));
        signal("cancel", 705, "reasonCode", 0, "direction", 1);
        Screens.idle(1500);
        assertTrue(call.isFinishing());
        assertEquals("已拒绝", record(3));

        // Bob calls, Ada declines: Bob gets the cancel and the ring screen closes; the next call, unanswered, stops
        // ringing after 72 s; the one after rings and Ada answers.
        call = invite();
        tap(call, R.id.ll_refuse);
        assertNotNull(await(705));
        assertTrue(call.isFinishing());
        call = invite();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(73));
        assertNotNull(await(705));
        assertTrue(call.isFinishing());
        call = invite();
        tap(call, R.id.ll_answer);
        assertNotNull(await(703));
        signal("candidate", 709, "candidate", CANDIDATE);
        Screens.idle(1500);
        assertFalse(call.isFinishing());
        signal("bye", 707, "reasonCode", 0, "direction", 0);
        Screens.idle(1500);
        assertTrue(call.isFinishing());
        assertFalse(BlackCubeCallKit.getCallService().isCalling());

        // A video call, switched to voice on Ada's side (Bob is told to close video), then hung up.
        call = placeCall(R.string.chat_msg_vcalls);
        assertTrue(await(701).getAsJsonObject("data").get("sdp").getAsString().contains("m=video"));
        answer(VIDEO);
        tap(call, R.id.ll_change_voice);
        assertTrue(await(711).getAsJsonObject("data").get("consult").getAsString().contains("\"close\""));
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_user_state2).getVisibility());
        tap(call, R.id.ll_voice_finish);
        assertNotNull(await(707));
        assertTrue(call.isFinishing());
        assertTrue(record(3).startsWith("通话时长："));
        bob.close();
    }

    /** From the chat's extend menu: "Video", then the sheet's item; returns the call screen. */
    private Activity placeCall(int item) {
        if (Screens.find(chat.findViewById(R.id.im_input), chat.getString(R.string.video)) == null) {
            chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_more).performClick();
            Screens.idle(300);
            MiscApi.layout(chat.findViewById(R.id.im_input));
        }
        View video = Screens.find(chat.findViewById(R.id.im_input), chat.getString(R.string.video));
        ((View) video.getParent()).findViewById(R.id.riv_image).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), chat.getString(item));
        Activity call = Screens.follow(chat, 1500);
        assertEquals(VideoCallActivity.class, call.getClass());
        return call;
    }

    /** Bob's invite; returns the ring screen it opens. */
    private Activity invite() {
        signal("invite", 701, "sdp", AUDIO, "ices", "[]", "media", "audio");
        Activity call = Screens.follow(chat, 1500);
        assertEquals(VideoCallActivity.class, call.getClass());
        return call;
    }

    /** Bob answers Ada's invite and sends his candidate; the call connects. */
    private void answer(String sdp) throws InterruptedException {
        signal("answer", 703, "sdp", sdp);
        signal("candidate", 709, "candidate", CANDIDATE);
        Screens.idle(1500);
    }

    /** Bob's packet of a type to the call's channel. */
    private void signal(String action, int type, Object... kv) {
        JsonObject p = Screens.obj(kv);
        p.addProperty("channelId", channelId);
        p.addProperty("from", bob.id);
        p.addProperty("type", type);
        bob.send("/message/" + action, p, null);
    }

    /** Taps a call-screen button (they show no words; taps closer than 500 ms apart count once). */
    private static void tap(Activity call, int id) {
        Screens.idle(600);
        call.findViewById(id).performClick();
        Screens.idle(300);
    }

    /** The next push of a type to Bob, running the app meanwhile (and a little after, for what follows from it). */
    private JsonObject await(int type) throws InterruptedException {
        JsonObject bean = null;
        for (int i = 0; i < 50 && bean == null; i++) {
            bean = bob.next(type, 1);
            Screens.idle(100);
        }
        Screens.idle(600);
        return bean;
    }

    /** The text of the next call record of a type Bob gets; Ada's chat must show it too. */
    private String record(int type) throws InterruptedException {
        JsonObject data = null;
        for (int i = 0; i < 50 && data == null; i++) {
            data = bob.nextChat(type, 1);
            Screens.idle(100);
        }
        assertNotNull(data);
        String text = AesCBCUtil.decrypt(data.get("message").getAsString(), channelId);
        Screens.idle(500);
        View list = chat.findViewById(R.id.im_chat_list);
        MiscApi.layout(list);
        assertTrue(text + " not in " + Screens.texts(list), Screens.texts(list).contains(text));
        return text;
    }
}
