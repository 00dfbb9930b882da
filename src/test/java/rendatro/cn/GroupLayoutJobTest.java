package rendatro.cn;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.GroupAdminAddActivity;
import rendatro.cn.ui.activity.GroupAdministratorActivity;
import rendatro.cn.ui.activity.GroupAnnouncementActivity;
import rendatro.cn.ui.activity.GroupManagementActivity;
import rendatro.cn.ui.activity.GroupMemberActivity;
import rendatro.cn.ui.activity.GroupRobotActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupInnerSearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner taps the words on the group's details page, and makes a member an admin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupLayoutJobTest extends ServerJob {
    @Test
    public void ownerTapsDetailsRowsAndAddsAdmin() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        View page = details.getWindow().getDecorView();
        assertEquals(GroupMemberActivity.class, open(details, "All members"));
        assertEquals(GroupAnnouncementActivity.class, open(details, "Group announcement"));
        assertEquals(GroupRobotActivity.class, open(details, "Robots"));
        assertEquals(GroupInnerSearchActivity.class, open(details, "Search chat history"));

        Screens.tap(page, "Group management");
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        Screens.tap(manage.getWindow().getDecorView(), "Group admins");
        Activity admins = Screens.follow(manage, 1000);
        assertEquals(GroupAdministratorActivity.class, admins.getClass());
        Screens.tap(admins.getWindow().getDecorView(), "Add admins");
        Activity add = Screens.follow(admins, 1000);
        assertEquals(GroupAdminAddActivity.class, add.getClass());
        View row = Screens.row((RecyclerView) add.findViewById(R.id.rv_chatList), "Bob");
        Screens.tap(row, "Bob");
        Screens.tap(add.getWindow().getDecorView(), "Confirm");
        Screens.idle(1500);
        boolean bobAdmin = false;
        for (JsonElement p : Screens.call(server, ann.token, "GET", "api/chat/participant/list-by-channel?channelId=" + cid, null)
                .getAsJsonObject().getAsJsonArray("participants")) {
            if (p.getAsJsonObject().get("userId").getAsString().equals(bob.id)) {
                bobAdmin = p.getAsJsonObject().get("admin").getAsBoolean();
            }
        }
        assertTrue(bobAdmin);
    }

    /** Taps the words on the details page and returns the screen that opens (the page stays underneath). */
    private static Class<?> open(Activity details, String words) {
        Screens.tap(details.getWindow().getDecorView(), words);
        Screens.idle(300);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
