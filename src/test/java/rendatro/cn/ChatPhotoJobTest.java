package rendatro.cn;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.imageviewer.ImageViewerDialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.ImagePreviewActivity;
import rendatro.cn.ui.activity.RecorderVideoActivity;
import rendatro.cn.ui.activity.VideoPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo taken with the chat's camera reaches the friend and opens in the viewer, one picked from the album reaches the friend too; so does an interactive emoji; a recorded video too, and one held to the time limit is not called too short. */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoJobTest extends ServerJob {
    @Test
    public void cameraAndAlbumPhotosReachTheFriend() throws Exception {
        Screens.galleryHoldsAPicture();
        Activity main = Screens.signUp(server, Screens.consent(), "13800001621", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800001622", "Bob");
        Screens.befriend(server, bob, Screens.me());
        bob.connect(server);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity chat = ChatScreens.openChat(main, "Bob");

        // The camera: the shutter takes a picture, the preview's "use" hands it back, and it goes out as an image.
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.iv_camera).performClick();
        Activity camera = Screens.follow(chat, 1000);
        assertEquals(RecorderVideoActivity.class, camera.getClass());
        camera.findViewById(R.id.cb_take).performClick();
        Activity preview = Screens.follow(camera, 1500);
        assertEquals(ImagePreviewActivity.class, preview.getClass());
        preview.findViewById(R.id.tv_use).performClick();
        MomentMoneyScreens.deliverResult(camera, preview);
        Screens.idle(500);
        MomentMoneyScreens.deliverResult(chat, camera);
        Screens.idle(4000);
        assertNotNull(bob.nextChat(4, 3000));

        // Tapping the photo in the chat opens the image viewer.
        chat.findViewById(R.id.btn_more).performClick(); // the extend panel folds away
        Screens.idle(300);
        RecyclerView list = chat.findViewById(R.id.im_chat_list);
        for (Object m : ((ChatActivity) chat).getChatFragment().getAdapter().getMessageList()) {
            if (((MyMessage) m).getType() == 4) {
                int position = ((ChatActivity) chat).getChatFragment().getAdapter().getMessagePositionByLocalId(((MyMessage) m).getLocalId());
                list.scrollToPosition(position);
                Screens.idle(300);
                list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.aurora_iv_msgitem_photo).performClick();
            }
        }
        Screens.idle(1000);
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ImageViewerDialogFragment));
        ((ImageViewerDialogFragment) ((FragmentActivity) chat).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageViewerDialogFragment).findFirst().get()).dismiss();
        Screens.idle(300);

        // The album lists the media store; the picked picture goes out as an image.
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        ((android.view.View) Screens.find(chat.findViewById(R.id.xbanner), chat.getString(R.string.photo_album)).getParent())
                .findViewById(R.id.riv_image).performClick();
        Activity picker = Screens.follow(chat, 1500);
        Screens.idle(1000);
        RecyclerView grid = grid(picker.getWindow().getDecorView());
        grid.getChildAt(0).performClick();
        Screens.tap(picker.getWindow().getDecorView(), "Send(1)");
        MomentMoneyScreens.deliverResult(chat, picker);
        Screens.idle(4000);
        JsonObject album = bob.nextChat(4, 3000);
        assertNotNull(album);

        // An interactive emoji from the emoji panel goes out as type 8.
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.fl_face).performClick();
        Screens.idle(500);
        androidx.viewpager2.widget.ViewPager2 pages = chat.findViewById(R.id.emoji_viewpager);
        int last = pages.getAdapter().getItemCount() - 1;
        pages.setCurrentItem(last, false);
        Screens.idle(500);
        android.view.View page = ((RecyclerView) pages.getChildAt(0)).getLayoutManager().findViewByPosition(last);
        ((RecyclerView) page.findViewById(R.id.rv_all_emoji)).getChildAt(0).findViewById(R.id.nz_item_emoji).performClick();
        Screens.idle(2000);
        assertNotNull(bob.nextChat(8, 3000));

        // Video: swipe the camera to video, tap to record, tap to stop, send from the player.
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.iv_camera).performClick();
        camera = Screens.follow(chat, 1000);
        android.view.View mode = camera.findViewById(R.id.hv_selected);
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 250, 10, 0));
        camera.findViewById(R.id.cb_take).performClick();
        Screens.idle(2500);
        camera.findViewById(R.id.cb_take).performClick();
        Activity player = Screens.follow(camera, 1500);
        player.findViewById(R.id.iv_send).performClick();
        MomentMoneyScreens.deliverResult(camera, player);
        Screens.idle(500);
        MomentMoneyScreens.deliverResult(chat, camera);
        Screens.idle(4000);
        assertNotNull(bob.nextChat(6, 3000));

        // A video held to the 10-minute limit: the take ends by itself, the player opens and no "too short" toast follows.
        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.iv_camera).performClick();
        camera = Screens.follow(chat, 1000);
        mode = camera.findViewById(R.id.hv_selected);
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        mode.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 250, 10, 0));
        camera.findViewById(R.id.cb_take).performClick();
        Screens.idle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        player = Screens.follow(camera, 1500);
        assertEquals(VideoPlayerActivity.class, player.getClass());
        assertNotEquals(camera.getString(R.string.video_fail_time), ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView grid(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
