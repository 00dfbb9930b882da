package rendatro.cn;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.ui.activity.DeleteGroupMemberActivity;
import rendatro.cn.ui.activity.GroupMemberActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupParticipantListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner opens the member grid, adds a friend to the group and removes a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupMembersJobTest extends ServerJob {
    @Test
    public void ownerAddsFriendAndRemovesMember() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        Screens.befriend(server, cat, ann);
        ContactScreens.tab(main, R.id.tv_tab_contact);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        // The member list (group search) shows the members fetched from the server.
        android.content.Intent i = new android.content.Intent(main, GroupParticipantListActivity.class);
        i.putExtra("ChannelId", cid);
        Activity list = Screens.start(i);
        Screens.idle(1500);
        MiscApi.layout(list.findViewById(R.id.rv));
        assertTrue(Screens.texts(list.findViewById(R.id.rv)).contains("Bob"));
        list.finish();

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.ll_group_member).performClick();
        Activity grid = Screens.follow(details, 1500);
        assertEquals(GroupMemberActivity.class, grid.getClass());
        List<View> cells = ContactScreens.allById(grid.getWindow().getDecorView(), R.id.riv_avatar, new ArrayList<>());
        assertEquals(Screens.texts(grid.getWindow().getDecorView()).toString(), 4, cells.size());
        cells.get(2).performClick();
        Activity pick = Screens.follow(grid, 1500);
        assertEquals(CreateGroupChatActivity.class, pick.getClass());
        ContactScreens.tapRow(pick.getWindow().getDecorView(), "Cat", R.id.sml_item);
        pick.findViewById(R.id.tv_confirm).performClick();
        Screens.idle(1500);
        assertEquals(Arrays.asList(ann.id, bob.id, cat.id), ContactScreens.members(server, bob.token, cid));

        cells = ContactScreens.allById(grid.getWindow().getDecorView(), R.id.riv_avatar, new ArrayList<>());
        cells.get(cells.size() - 1).performClick();
        Activity remove = Screens.follow(grid, 1500);
        assertEquals(DeleteGroupMemberActivity.class, remove.getClass());
        ContactScreens.tapRow(remove.getWindow().getDecorView(), "Bob", R.id.root);
        remove.findViewById(R.id.fl_bottom).performClick();
        Screens.idle(1500);
        assertEquals(Arrays.asList(ann.id, cat.id), ContactScreens.members(server, cat.token, cid));
    }
}
