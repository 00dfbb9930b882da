package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.MeBasicInfoActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with an avatar picked from the gallery and cropped; change it from the profile; a group link opens the invite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarAndLinkJobTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start(0);
        System.setProperty("rendatro.server", server.baseUrl().replace("localhost", "127.0.0.1")); // the host the app's links name
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void avatarAtSignUpThenNewAvatarThenGroupLink() throws Exception {
        Screens.galleryHoldsAPicture();

        // The code screen leads to the profile; the avatar is picked, cropped and uploaded before registering
        Activity screen = Screens.consent();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("13800001901");
        ((CheckBox) screen.findViewById(R.id.cb_read)).setChecked(true);
        screen.findViewById(R.id.bt_next).performClick();
        screen = Screens.follow(screen, 1500);
        MomentMoneyScreens.type(screen.findViewById(R.id.et_vcode), server.lastCode("13800001901"));
        Activity profile = Screens.follow(screen, 1500);
        profile.findViewById(R.id.add_avatar).performClick();
        pickAndCrop(profile);
        // on a fresh install the first upload finds the file store not ready ("load failed"); the person tries again
        assertEquals(profile.getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.iv_avatar).performClick();
        pickAndCrop(profile);
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Gil");
        profile.findViewById(R.id.bt_next).performClick();
        Activity main = Screens.follow(profile, 2000);
        assertEquals(MainActivity.class, main.getClass());
        String first = AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("photoFileId").getAsString();
        assertTrue(first, new java.net.URL(first).openStream().readAllBytes().length > 0); // the file store holds it

        // The profile screen's avatar row, album, crop: a new avatar on the server
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // storage access allowed
        Activity info = Screens.start(new Intent(main, MeBasicInfoActivity.class));
        info.findViewById(R.id.item_avatar).performClick();
        Screens.idle(300);
        pickAndCrop(info);
        String second = AccountScreens.me(server, WeTalkCacheUtil.getToken()).get("photoFileId").getAsString();
        assertNotEquals(first, second);

        // A group's share link, as the app hands it out, opens the app on the group's invite
        Screens.Peer bob = Screens.newUser(server, "13800001902", "Bob");
        String group = ContactScreens.group(server, bob.token, "Hikers");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppManager.getShareGroupHostUrl() + "?id=" + group + "&type=joinGroup"));
        ResolveInfo app = main.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), app.activityInfo.name);
        Activity invite = Screens.follow(Screens.start(link.setClassName(main, app.activityInfo.name)), 1500);
        assertEquals(GroupInviteQRActivity.class, invite.getClass());
        assertTrue(Screens.texts(invite.getWindow().getDecorView()).toString(), Screens.texts(invite.getWindow().getDecorView()).contains("Hikers"));
    }

    /** In the gallery the photo is tapped; the crop screen's done item crops it; each result goes back to the screen that asked. */
    private static void pickAndCrop(Activity caller) {
        Screens.tap(Screens.dialog().getWindow().getDecorView(), caller.getString(R.string.take_Album));
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity gallery = Screens.start(pick);
        Screens.idle(500);
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        ((RecyclerView) page.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(caller).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Screens.idle(300);
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String out = ((Uri) crop.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI)).getPath();
        assertTrue(out, out.startsWith(caller.getCacheDir().getPath())); // the crop goes to the app's own folder, which needs no permission
        Activity cropper = Screens.start(crop);
        Screens.idle(500);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        Screens.idle(1500);
        shadowOf(caller).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.idle(2000);
    }
}
