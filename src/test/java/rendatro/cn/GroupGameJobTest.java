package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import rendatro.cn.ui.activity.groupgame.details.GameDetailsActivity;
import rendatro.cn.ui.activity.red.ApplyCerGroupActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rendatro.cn.Screens.call;
import static rendatro.cn.Screens.obj;

/**
 * In the owner's group: G18, a member starts a dice game; the user taps its message, plays, and the game's details list the
 * result. G17, the user fills in the certification form with a picture the gallery holds; it is cropped, uploaded and applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    public void userPlaysAGameThenAppliesForCertification() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob").connect(server);
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        // G18: Bob's dice game, posted as its message (type 80) the way the app's game setting screen hands it back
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

        // G17: the owner applies for certification with a picture from the gallery
        galleryHoldsAPicture();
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
        androidx.recyclerview.widget.RecyclerView grid = find(album.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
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

    /** A JPEG in the device's media store, as the gallery lists it. */
    static void galleryHoldsAPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Media.jpg = new File(app.getCacheDir(), "receipt.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(Media.jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7L), () -> {
            try {
                return new FileInputStream(Media.jpg);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The media store's listing of one picture (its content is read through the item URI's stream). */
    public static class Media extends ContentProvider {
        static File jpg;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPathSegments().contains("file")) return null;
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                row[i] = col.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/jpeg" : col.equals(MediaStore.MediaColumns.SIZE) ? jpg.length()
                        : col.equals("bucket_display_name") ? "Camera" : col.equals("duration") ? 0L : 7L;
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
