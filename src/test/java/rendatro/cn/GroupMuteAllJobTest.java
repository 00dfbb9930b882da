package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import rendatro.cn.manager.GroupManager;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OperatorBean;
import rendatro.cn.ui.activity.GroupManagementActivity;
import rendatro.cn.ui.activity.GroupShutupActivity;
import rendatro.cn.utils.GroupInfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner mutes the whole group from group management; the group is muted for members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupMuteAllJobTest extends ServerJob {
    @Test
    public void ownerMutesWholeGroup() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, ann.token, "Team", bob.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        assertEquals(GroupManagementActivity.class, manage.getClass());
        manage.findViewById(R.id.sl_group_shutup).performClick();
        Activity mute = Screens.follow(manage, 1500);
        assertEquals(GroupShutupActivity.class, mute.getClass());
        mute.findViewById(R.id.ss_group_shutup_all).performClick();
        Screens.idle(1500);

        assertEquals(1, ContactScreens.channel(server, bob.token, cid).get("disableSendMsg").getAsInt());

        // A mute event naming Ann and a member whose row is not stored here (Cat) is handled, and Ann stays muted
        Screens.Peer cat = Screens.newUser(server, "13900000003", "Cat");
        OperatorBean me = new OperatorBean(), other = new OperatorBean();
        me.setUserId(ann.id);
        other.setUserId(cat.id);
        MyMessage event = new MyMessage();
        event.setChannelId(cid);
        event.setType(ChatType.GROUP_FORBID.getValue());
        event.setStyle(42);
        event.setOperated(Arrays.asList(me, other));
        GroupManager.getInstance().onGroupEvent(event);
        Screens.idle(500);
        assertTrue(GroupInfoUtil.isDisableSendMsg(cid, ann.id));
    }
}
