package rendatro.cn;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Block a friend from the "more" page; the server's blacklist holds them and the Contacts tab hides them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class BlockFriendJobTest extends ServerJob {
    @Test
    public void blockSwitchAddsToBlacklistAndHidesContact() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);

        Activity more = ContactScreens.friendMore(server, ann.token, bob.id);
        more.findViewById(R.id.ss_setting_black).findViewById(R.id.sv_switch).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), more.getString(R.string.ok));
        Screens.idle(1500);

        JsonObject black = Screens.ok(server, ann.token, "GET", "api/chat/blacklist/getBlacklist", null).getAsJsonObject();
        assertEquals(1, black.get("count").getAsInt());
        assertEquals(bob.id, black.getAsJsonArray("blacklists").get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsString());
        more.finish();
        main.findViewById(R.id.tv_tab_shop).performClick();
        View contacts = ContactScreens.tab(main, R.id.tv_tab_contact);
        assertNull(Screens.texts(contacts).toString(), Screens.find(contacts, "Bob"));
    }
}
