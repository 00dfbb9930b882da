package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvelor.framework.utils.AesCBCUtil;
import com.belvelor.imui.messages.MediaPlayManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.FileUnExistOrUnKnowActivity;
import rendatro.cn.ui.activity.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice and files in a private chat between the app's user and a friend: sent through storage, received and opened. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaJobTest extends ServerJob {
    @Test
    public void voiceAndFilesGoBothWays() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800001611", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800001612", "Bob");
        String cid = Screens.befriend(server, bob, Screens.me());
        bob.connect(server);
        Activity chat = ChatScreens.openChat(main, "Bob");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0)); // any voice plays for 10 s

        // Hold to talk, tap to stop: the recording is stored and goes out as a voice message.
        chat.findViewById(R.id.btn_set_mode_voice).performClick();
        Screens.idle(500);
        long held = System.currentTimeMillis();
        chat.findViewById(R.id.record_bt).performLongClick();
        Screens.idle(1500);
        chat.findViewById(R.id.record_bt).performClick();
        held = System.currentTimeMillis() - held;
        Screens.idle(4000);
        JsonObject voice = bob.nextChat(7, 3000);
        assertNotNull(voice);
        assertEquals(held * 32, fetch(AesCBCUtil.decrypt(voice.get("message").getAsString(), cid)).length - 44, held * 16); // 16 kHz, 16-bit

        // Playing it marks it clicked (POST /api/chat/chat/clicked); Bob is told.
        bob.pushes.clear();
        chat.findViewById(R.id.btn_set_mode_voice).performClick(); // the voice panel folds away
        Screens.idle(300);
        for (Object m : ((ChatActivity) chat).getChatFragment().getAdapter().getMessageList()) {
            if (((MyMessage) m).getType() == 7) row(chat, ((MyMessage) m).getLocalId()).findViewById(R.id.ll_voice).performClick();
        }
        Screens.idle(1500);
        assertTrue(MediaPlayManager.isPlaying());
        JsonObject clicked = bob.next(302, 3000).getAsJsonObject("data");
        assertTrue(clicked.get("clicked").getAsBoolean());

        // A file picked in the system picker goes out as type 9.
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "meeting notes".getBytes(StandardCharsets.UTF_8));
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        ((View) Screens.find(chat.getWindow().getDecorView(), chat.getString(R.string.file)).getParent()).findViewById(R.id.riv_image).performClick();
        Screens.idle(300);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        Screens.idle(500);
        Screens.dialog().findViewById(R.id.button_pos).performClick();
        Screens.idle(4000);
        JsonObject file = bob.nextChat(9, 3000);
        chat.findViewById(R.id.btn_more).performClick(); // the extend panel folds away
        assertEquals("meeting notes", new String(fetch(AesCBCUtil.decrypt(file.get("message").getAsString(), cid)), StandardCharsets.UTF_8));

        // Bob's file opens in the app, downloads from storage and opens.
        String url = server.baseUrl() + "files/chatFile/channels/" + cid + "/users/" + bob.id + "/file/plan.txt";
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("text/plain"), "the plan")).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        bob.send("/message/send", Screens.obj("channelId", cid, "type", 9, "style", 1, "message", AesCBCUtil.encrypt(url, cid), "fileName", "plan.txt",
                "fileSize", 8, "tempKey", "f1"), "f1");
        Screens.idle(2000);
        row(chat, "f1" + bob.id).findViewById(R.id.bubble).performClick();
        Activity open = Screens.follow(chat, 1000);
        assertEquals(FileUnExistOrUnKnowActivity.class, open.getClass());
        Screens.tap(open.getWindow().getDecorView(), open.getString(R.string.file_download));
        Activity opened = Screens.follow(open, 3000);
        assertEquals(WebActivity.class, opened.getClass()); // a text document opens in the office preview, at the server's port
        assertEquals(server.baseUrl() + "h5/preview?url=" + url, opened.getIntent().getStringExtra("url"));
    }

    /** The row of the message with the local id in the chat's list. */
    private static View row(Activity chat, String localId) {
        RecyclerView list = chat.findViewById(R.id.im_chat_list);
        int position = ((ChatActivity) chat).getChatFragment().getAdapter().getMessagePositionByLocalId(localId);
        list.scrollToPosition(position);
        Screens.idle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static byte[] fetch(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }
}
