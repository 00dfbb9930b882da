package rendatro.cn;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The chat's more panel lists the gallery's pictures in its strip; one ticked there goes out as an image. */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoStripJobTest extends ServerJob {
    @Test
    public void theMorePanelStripSendsTheGalleryPicture() throws Exception {
        Screens.galleryHoldsAPicture();
        Activity main = Screens.signUp(server, Screens.consent(), "13800001625", "Ann");
        Screens.Peer bob = Screens.newUser(server, "13800001626", "Bob");
        Screens.befriend(server, bob, Screens.me());
        bob.connect(server);
        Activity chat = ChatScreens.openChat(main, "Bob");

        chat.findViewById(R.id.btn_more).performClick();
        Screens.idle(1500);
        RecyclerView strip = chat.findViewById(R.id.rv_image);
        assertEquals(1, strip.getChildCount());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.tv_noImage).getVisibility());
        strip.getChildAt(0).findViewById(R.id.menu_check_view).performClick();
        Screens.idle(300);
        chat.findViewById(R.id.tv_send_iamge).performClick();
        Screens.idle(4000);
        assertNotNull(bob.nextChat(4, 3000));
    }
}
