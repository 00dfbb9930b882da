package rendatro.cn;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.innertest.InnerTestActivity;
import rendatro.cn.ui.service.GetuiIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, a pushed payload's notification and its tap; then log upload by hand and on the server's request (socket 600). */
@RunWith(RobolectricTestRunner.class)
public class PushLogJobTest extends ServerJob {
    @Test
    public void pushNotificationAndLogUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Screens.signUp(server, Screens.consent(), "13800000401", "Ann");
        Screens.Peer ann = Screens.me();

        // The app starts push once signed in; the client id reaches the server
        runPushService();
        assertNotNull(PushManager.getInstance().getClientid(app));
        assertEquals(PushManager.getInstance().getClientid(app), server.pushToken(ann.id));

        // a pushed payload (a phone contact has joined: notified even with the app open) posts a notification; tapping it opens Contacts
        assertTrue(PushManager.getInstance().receiveMessage(app, "task-1", "{\"chatType\":27,\"title\":\"Bob\",\"message\":\"Bob has joined\"}".getBytes(StandardCharsets.UTF_8)));
        runPushService();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Bob", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("Bob has joined", shadowOf(posted.get(0)).getContentText());
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Activity opened = Screens.start(tap);
        Screens.idle(1000);
        assertEquals(MainActivity.class, opened.getClass());
        assertTrue(opened.findViewById(R.id.tv_tab_contact).isSelected());

        // The diagnostics screen's report uploads the log files; so does the server's request
        Activity diagnostics = Screens.start(new Intent(opened, InnerTestActivity.class));
        diagnostics.findViewById(R.id.report_log_tv).performClick();
        Screens.idle(3000);
        if (server.logUploads(ann.id).isEmpty()) { // storage keys are fetched on the first upload, which fails ("上报日志失败"); the person reports again
            diagnostics.findViewById(R.id.report_log_tv).performClick();
            Screens.idle(3000);
        }
        assertEquals(1, server.logUploads(ann.id).size());
        assertTrue(holdsLog(server.logUploads(ann.id).get(0)));
        server.requestLogs(ann.id);
        Screens.idle(3000);
        assertEquals(2, server.logUploads(ann.id).size());
        assertTrue(holdsLog(server.logUploads(ann.id).get(1)));
    }

    /** Runs the push service for each start the push SDK asked for, and hands its broadcasts to PushReceiver, as Android would. */
    private static void runPushService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(GetuiIntentService.class, start).create().startCommand(0, 1);
            Screens.idle(500);
        }
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && PushReceiver.class.getName().equals(sent.getComponent().getClassName())) new PushReceiver().onReceive(app, sent);
        }
        shadowOf(app).clearBroadcastIntents();
        Screens.idle(1000);
    }

    /** Whether the archive stored at path holds a log file with lines in it. */
    private static boolean holdsLog(String path) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(path.startsWith("http") ? path : server.baseUrl() + "files/" + path).build()).execute();
             ZipInputStream zip = new ZipInputStream(r.body().byteStream())) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().endsWith(".log") && zip.read() != -1) return true;
            }
        }
        return false;
    }
}
