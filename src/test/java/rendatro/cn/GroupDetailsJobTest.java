package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.GroupInAndOutActivity;
import rendatro.cn.ui.activity.GroupQRCodeActivity;
import rendatro.cn.ui.activity.GroupRobotActivity;
import rendatro.cn.ui.activity.RobotNameEditActivity;
import rendatro.cn.ui.activity.RobotSettingActivity;
import rendatro.cn.ui.activity.SavedGroupListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static rendatro.cn.Screens.call;
import static rendatro.cn.Screens.obj;

/** The owner's group details page and what it leads to: the QR code and link, the robots, the join and leave log, groupings; then the saved groups list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupDetailsJobTest extends ServerJob {
    @Test
    public void ownerWorksThroughTheGroupDetails() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);
        call(server, ann.token, "POST", "api/chat/channel/inviteApply", obj("channelId", cid, "invitee", java.util.Collections.singletonList(cat.id), "inviteType", 0));
        call(server, cat.token, "POST", "api/chat/channel/leave", obj("channelId", cid));
        String robot = call(server, ann.token, "POST", "api/chat/robot/add", obj("channelId", cid, "robotName", "Helper"))
                .getAsJsonObject().get("id").getAsString();

        // The page shows the group's name, number and member count (Ann, Bob and the robot)
        Activity details = ContactScreens.groupDetails(cid);
        java.util.List<String> texts = Screens.texts(details.getWindow().getDecorView());
        String number = ContactScreens.channel(server, ann.token, cid).get("groupNum").getAsString();
        assertTrue(texts.toString(), texts.contains("Team") && texts.contains(number) && texts.contains("3"));

        // The QR code page draws the code and shows the group's short link
        details.findViewById(R.id.ll_group_qr).performClick();
        Activity qr = Screens.follow(details, 2000);
        assertEquals(GroupQRCodeActivity.class, qr.getClass());
        String link = ((android.widget.TextView) qr.findViewById(R.id.tv_group_url)).getText().toString();
        assertTrue(link, link.startsWith(server.baseUrl() + "s/"));
        assertTrue(((android.widget.ImageView) qr.findViewById(R.id.tv_qr_img)).getDrawable() != null);
        qr.finish();

        // The robot list (started as GroupDetailsActivity.viewRobotList does: its container binding is a
        // layout matter), then rename, push switch, key reset and delete on the robot's settings page
        android.content.Intent list = new android.content.Intent(details, GroupRobotActivity.class);
        list.putExtra("ChannelId", cid);
        list.putExtra("GroupDisplayName", "Team");
        Activity robots = Screens.start(list);
        Screens.idle(1500);
        Screens.tap(robots.getWindow().getDecorView(), "Helper");
        Activity setting = Screens.follow(robots, 1500);
        assertEquals(RobotSettingActivity.class, setting.getClass());
        setting.findViewById(R.id.sl_robot_name).performClick();
        Activity name = Screens.follow(setting, 1000);
        assertEquals(RobotNameEditActivity.class, name.getClass());
        ((EditText) name.findViewById(R.id.et_search)).setText("Bot");
        name.findViewById(R.id.tv_perform).performClick();
        Screens.idle(1500);
        assertEquals("Bot", robot(ann, robot).get("robotName").getAsString());

        setting.findViewById(R.id.ss_push_notification).performClick();
        Screens.idle(1500);
        assertEquals(0, robot(ann, robot).get("pushStatus").getAsInt());

        String key = robot(ann, robot).get("apiKey").getAsString();
        setting.findViewById(R.id.bib_apiKey).performClick();
        Screens.idle(500);
        Dialog sheet = Screens.dialog();
        Screens.tap(sheet.getWindow().getDecorView(), "Verify key");
        Screens.idle(1500);
        assertNotEquals(key, robot(ann, robot).get("apiKey").getAsString());

        setting.findViewById(R.id.ll_remove_robot).performClick();
        Screens.idle(500);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "Remove");
        Screens.idle(1500);
        JsonArray left = call(server, ann.token, "GET", "api/chat/robot/list/" + cid, null).getAsJsonObject().getAsJsonArray("robots");
        assertEquals(0, left.size());
        assertTrue(setting.isFinishing());

        // The join and leave log lists Cat's coming and going
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        manage.findViewById(R.id.sl_group_in_or_out).performClick();
        Activity log = Screens.follow(manage, 1500);
        assertEquals(GroupInAndOutActivity.class, log.getClass());
        assertTrue(Screens.texts(log.getWindow().getDecorView()).toString(), Screens.texts(log.getWindow().getDecorView()).contains("Ann邀请进入"));
        log.finish();
        // Made anew from its saved state (as on rotation), the log still lists it
        Activity turned = Robolectric.buildActivity(GroupInAndOutActivity.class, log.getIntent()).setup().recreate().get();
        Screens.idle(1500);
        assertTrue(Screens.texts(turned.getWindow().getDecorView()).toString(), Screens.texts(turned.getWindow().getDecorView()).contains("Ann邀请进入"));
        turned.finish();
        manage.finish();

        // A grouping named Squad with Bob as its leader
        details.findViewById(R.id.sl_group_fz).performClick();
        Activity groupings = Screens.follow(details, 1500);
        groupings.findViewById(R.id.ll_add_group).performClick();
        Activity add = Screens.follow(groupings, 1000);
        ((EditText) add.findViewById(R.id.et_grouping_name)).setText("Squad");
        add.findViewById(R.id.sl_select_leader).performClick();
        Activity leader = Screens.follow(add, 1500);
        ContactScreens.tapRow(leader.getWindow().getDecorView(), "Bob", R.id.ll_item);
        MomentMoneyScreens.deliverResult(add, leader);
        Screens.idle(300);
        ((rendatro.cn.widget.TopBarView) add.findViewById(R.id.ttb)).getTv_right().performClick();
        Screens.idle(1500);
        JsonArray made = call(server, ann.token, "POST", "api/chat/channel-secondary-grouping/list", obj("channelId", cid)).getAsJsonObject().getAsJsonArray("data");
        assertEquals("Squad", made.get(0).getAsJsonObject().get("name").getAsString());

        // The saved groups list (opened as the Contacts tab's group row does: that row is a layout matter)
        Activity saved = Screens.start(new android.content.Intent(details, SavedGroupListActivity.class));
        Screens.idle(1500);
        assertTrue(Screens.texts(saved.getWindow().getDecorView()).toString(), Screens.texts(saved.getWindow().getDecorView()).contains("Team"));

        // With no stored row for the group (as after switching accounts) its page still shows it
        LocalRepository.getInstance().deleteChannelByChannelId(cid);
        texts = Screens.texts(ContactScreens.groupDetails(cid).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Team"));
    }

    private static JsonObject robot(Screens.Peer owner, String id) {
        return call(server, owner.token, "GET", "api/chat/robot/get/" + id, null).getAsJsonObject();
    }
}
