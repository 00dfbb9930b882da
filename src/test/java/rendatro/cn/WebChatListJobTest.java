package rendatro.cn;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A web page asks the JS bridge for the chat list: one contact picker opens. */
@RunWith(RobolectricTestRunner.class)
public class WebChatListJobTest extends ServerJob {
    @Test
    public void pageChatListOpensOneContactPicker() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000521", "Eve");
        DWebActivity web = (DWebActivity) Screens.start(new Intent(main, DWebActivity.class)
                .putExtra("url", server.baseUrl() + "h5/game/flyBird/index.html"));
        web.call("ChatList", "{}");
        Screens.idle(500);
        assertEquals(CreatePrivateChatActivity.class.getName(), ContactScreens.nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull("the contact picker was opened twice", ContactScreens.nextStarted());
    }
}
