package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.ApplyJoinGroupMessageListActivity;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.GroupInviteDetailActivity;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.GroupMemberActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rendatro.cn.Screens.call;
import static rendatro.cn.Screens.obj;

/** The user joins groups by number and by QR code; with join confirmation on, a member's invitation and a request found by group number wait for the owner, who agrees to one and ignores the other. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupJoinJobTest extends ServerJob {
    @Test
    public void userJoinsByNumberAndByQrThenApprovesRequestsToHisGroup() throws Exception {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.Peer dan = Screens.newUser(server, "13900000004", "Dan");
        Screens.befriend(server, bob, ann);

        // Ann finds Bob's group Club by its number on the Add screen's group tab and joins it
        String club = ContactScreens.group(server, bob.token, "Club", cat.id);
        String clubNum = ContactScreens.channel(server, bob.token, club).get("groupNum").getAsString();
        Activity add = Screens.start(new Intent(main, AddFriendActivity.class));
        Screens.tap(add.getWindow().getDecorView(), add.getString(R.string.add_group));
        androidx.viewpager.widget.ViewPager tabs = add.findViewById(R.id.vp_add);
        View page = tabs.getChildAt(0).findViewById(R.id.rv_search_result) != null ? tabs.getChildAt(0) : tabs.getChildAt(1);
        ((EditText) page.findViewById(R.id.et_search)).setText(clubNum);
        page.findViewById(R.id.ll_search_btn).performClick();
        Screens.idle(1500);
        page.findViewById(R.id.rv_search_result).performClick();
        Activity chat = Screens.follow(add, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(ContactScreens.members(server, bob.token, club).contains(ann.id));

        // Once Bob adds Dan, Ann (a plain member) opens Club's member page and sees all four members
        call(server, bob.token, "POST", "api/chat/channel/inviteApply", obj("channelId", club, "invitee", Collections.singletonList(dan.id), "inviteType", 0));
        Activity clubDetails = ContactScreens.groupDetails(club);
        clubDetails.findViewById(R.id.ll_group_member).performClick();
        Activity grid = Screens.follow(clubDetails, 1500);
        assertEquals(GroupMemberActivity.class, grid.getClass());
        java.util.List<String> shown = Screens.texts(grid.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann", "Bob", "Cat", "Dan")));
        grid.finish();
        clubDetails.finish();

        // A scanned QR code of Bob's group Pub (the camera's decoding is the device's) opens the invitation, and Ann joins
        String pub = ContactScreens.group(server, bob.token, "Pub", cat.id);
        String qrId = call(server, bob.token, "POST", "api/qr-code/channel", obj("channelId", pub)).getAsJsonObject().get("qrCodeId").getAsString();
        Intent scanned = new Intent(main, GroupInviteQRActivity.class);
        scanned.putExtra("SCAN_RESULT", new com.google.gson.Gson().fromJson(call(server, ann.token, "GET", "api/qr-code/info/" + qrId, null), ScanUserInfo.class));
        scanned.putExtra("isFromQrcode", true);
        Activity invite = Screens.start(scanned);
        Screens.idle(1500);
        assertTrue(Screens.texts(invite.getWindow().getDecorView()).toString(), Screens.texts(invite.getWindow().getDecorView()).contains("Pub"));
        invite.findViewById(R.id.tv_invite_button).performClick();
        assertEquals(ChatActivity.class, Screens.follow(invite, 2000).getClass());
        assertTrue(ContactScreens.members(server, bob.token, pub).contains(ann.id));

        // In Ann's group Team (join confirmation on), Bob invites Cat and Dan asks to join after finding it by number
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        call(server, ann.token, "POST", "api/chat/channel/setInviteAudit", obj("id", cid));
        call(server, bob.token, "POST", "api/chat/channel/inviteApply", obj("channelId", cid, "invitee", Collections.singletonList(cat.id), "inviteType", 0));
        String danAsks = call(server, dan.token, "POST", "api/chat/channel/inviteApply", obj("channelId", cid, "invitee", Collections.singletonList(dan.id), "inviteType", 2))
                .getAsJsonObject().get("batchNo").getAsString();

        chat = openGroup(main, "Team");
        View remind = chat.findViewById(R.id.v_invitation);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        Activity list = Screens.follow(chat, 1500);
        assertEquals(ApplyJoinGroupMessageListActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        String danAsked = starting(root, "Dan");
        assertTrue(danAsked, danAsked.matches("Dan\\s+asked to join the group"));
        Screens.tap(root, "Bob invited 1 to the group");
        Activity detail = Screens.follow(list, 1500);
        assertEquals(GroupInviteDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Bob"));
        detail.findViewById(R.id.btn_invite_confirm).performClick();
        Screens.idle(1500);
        assertEquals(Arrays.asList(ann.id, bob.id, cat.id), ContactScreens.members(server, ann.token, cid));

        remind.performClick();
        list = Screens.follow(chat, 1500);
        root = list.getWindow().getDecorView();
        Screens.tap(root, "Select");
        Screens.tap(root, danAsked);
        Screens.tap(root, "Ignore");
        Screens.idle(1500);
        assertEquals(Arrays.asList(ann.id, bob.id, cat.id), ContactScreens.members(server, ann.token, cid));
        assertEquals(4, call(server, ann.token, "POST", "api/chat/channel/inviteQuery", obj("batchNo", danAsks)).getAsJsonObject().get("status").getAsInt());
    }

    private static String starting(View root, String prefix) {
        for (String t : Screens.texts(root)) if (t.startsWith(prefix)) return t;
        throw new AssertionError("no " + prefix + " in " + Screens.texts(root));
    }

    /** Opens a group's chat from the Chats tab, as a tap on its row does. */
    static Activity openGroup(Activity main, String name) {
        View chats = ContactScreens.tab(main, R.id.tv_tab_chat);
        for (int i = 0; i < 20 && Screens.find(chats, name) == null; i++) Screens.idle(500);
        Screens.tap(chats, name);
        Activity chat = Screens.follow(main, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }
}
