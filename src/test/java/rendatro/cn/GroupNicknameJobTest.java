package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rendatro.cn.ui.activity.EditGroupNickNameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A member sets their own nickname in a group; the other members see it in the member list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class GroupNicknameJobTest extends ServerJob {
    @Test
    public void memberSetsGroupNickname() throws Exception {
        Screens.signUp(server, Screens.consent(), "13800000001", "Ann");
        Screens.Peer ann = Screens.login(server, "13800000001");
        Screens.Peer bob = Screens.newUser(server, "13900000002", "Bob");
        Screens.befriend(server, bob, ann);
        String cid = ContactScreens.group(server, bob.token, "Bob's group", ann.id);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_nickname).performClick();
        Activity edit = Screens.follow(details, 1000);
        assertEquals(EditGroupNickNameActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_nick_name)).setText("Annie from HR");
        edit.findViewById(R.id.tv_finish).performClick();
        Screens.idle(1500);

        assertEquals("Annie from HR", Screens.ok(server, bob.token, "GET",
                "api/chat/participant/queryParticipant?channelId=" + cid + "&targetUserId=" + ann.id, null).getAsJsonObject().get("userName").getAsString());
        assertTrue(edit.isFinishing());
    }
}
