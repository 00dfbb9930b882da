package rendatro.cn;

import android.app.Activity;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** G3: the owner opens the member grid, adds a friend to the group and removes a member. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupMembersJobTest {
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
    public void ownerAddsFriendAndRemovesMember() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        String[] ann = ContactScreens.login(server, "13800000001");
        String[] bob = ContactScreens.register(server, "13900000002", "Bob");
        String[] cat = ContactScreens.register(server, "13900000003", "Cat");
        ContactScreens.befriend(server, bob, ann);
        ContactScreens.befriend(server, cat, ann);
        ContactScreens.tab(main, R.id.tv_tab_contact);
        String cid = ContactScreens.group(server, ann[1], "Team", bob[0]);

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
        ContactScreens.idle(1500);
        assertEquals(Arrays.asList(ann[0], bob[0], cat[0]), ContactScreens.members(server, bob[1], cid));

        cells = ContactScreens.allById(grid.getWindow().getDecorView(), R.id.riv_avatar, new ArrayList<>());
        cells.get(cells.size() - 1).performClick();
        Activity remove = Screens.follow(grid, 1500);
        assertEquals(DeleteGroupMemberActivity.class, remove.getClass());
        ContactScreens.tapRow(remove.getWindow().getDecorView(), "Bob", R.id.root);
        remove.findViewById(R.id.fl_bottom).performClick();
        ContactScreens.idle(1500);
        assertEquals(Arrays.asList(ann[0], cat[0]), ContactScreens.members(server, cat[1], cid));
    }
}
