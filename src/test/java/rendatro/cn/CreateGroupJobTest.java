package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.ui.activity.createchat.CreateChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Creating a group is for VIP V3: refused without it; with a paid V3 membership the user creates a group with two friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class CreateGroupJobTest extends ServerJob {
    @Test
    public void nonVipIsRefusedThenVipCreatesGroupWithTwoFriends() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        Screens.befriend(server, cat, ann);
        ContactScreens.tab(main, R.id.tv_tab_contact);

        ContactScreens.byId(ContactScreens.tab(main, R.id.tv_tab_chat), R.id.iv_chats_more).performClick();
        Activity create = Screens.follow(main, 1000);
        assertEquals(CreateChatActivity.class, create.getClass());
        Screens.tap(create.getWindow().getDecorView(), create.getString(R.string.create_group_chat));
        Screens.idle(1000);
        Dialog upgrade = Screens.dialog();
        assertNotNull(upgrade);
        assertTrue(Screens.texts(upgrade.getWindow().getDecorView()).contains("创建群聊为靓号V3专享功能"));
        assertNull(ContactScreens.nextStarted());
        upgrade.dismiss();

        Screens.ok(server, ann.token, "POST", "api/user/hy/purchase2", Screens.obj("classificationKey", "vip3", "paymentMethod", 1));
        assertTrue(server.markPaid(server.lastOrder(ann.id)));

        Screens.tap(create.getWindow().getDecorView(), create.getString(R.string.create_group_chat));
        Activity pick = Screens.follow(create, 1500);
        assertEquals(CreateGroupChatActivity.class, pick.getClass());
        Screens.idle(500);
        for (String name : new String[]{"Bob", "Cat"}) {
            View v = Screens.find(pick.getWindow().getDecorView(), name);
            assertNotNull(Screens.texts(pick.getWindow().getDecorView()).toString(), v);
            while (v.getId() != R.id.sml_item) v = (View) v.getParent();
            v.performClick();
        }
        pick.findViewById(R.id.tv_confirm).performClick();
        Activity chat = Screens.follow(pick, 2000);
        assertEquals(ChatActivity.class, chat.getClass());

        JsonArray groups = Screens.ok(server, ann.token, "POST", "api/chat/channel/searchMyChannel", new JsonObject())
                .getAsJsonObject().getAsJsonArray("chatChannelDto");
        assertEquals(1, groups.size());
        assertEquals(3, groups.get(0).getAsJsonObject().get("participantCount").getAsInt());
        assertEquals(true, groups.get(0).getAsJsonObject().get("admin").getAsBoolean());
    }
}
