package rendatro.cn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.red.ChooseGroupRedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gift ban of GroupMoneyJobTest with a member who is muted but may still receive gifts: the owner picks her in the ban-from-gifts list and she is banned. */
@RunWith(RobolectricTestRunner.class)
public class GroupBanMutedMemberFromGiftsJobTest extends ServerJob {
    @Test
    public void ownerBansAMutedMemberFromGifts() throws Exception {
        Screens.Peer dan = Screens.newUser(server, "13800001741", "Dan", "secret17"), eve = Screens.newUser(server, "13800001742", "Eve");
        WalletCardsAlipayJobTest.signIn("13800001741", "secret17");
        Screens.idle(1500);
        String cid = ContactScreens.group(server, dan.token, "Book club", eve.id);
        Screens.call(server, dan.token, "POST", "api/chat/channel/disableSendMsgSetting",
                Screens.obj("id", cid, "type", 1, "disableSendMsg", 1, "userIds", new String[]{eve.id}));
        Screens.idle(1500);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        manage.findViewById(R.id.sl_group_gongxun_manager).performClick();
        Activity gifts = Screens.follow(manage, 1000);
        gifts.findViewById(R.id.ll_ban_led_red).performClick();
        Activity bans = Screens.follow(gifts, 1000);
        bans.findViewById(R.id.tv_choose_group_people).performClick();
        Activity choose = Screens.follow(bans, 1500);
        assertEquals(ChooseGroupRedActivity.class, choose.getClass());
        MiscApi.layout(choose.findViewById(R.id.rv_member_list)); // in its layout the list gets no height
        Screens.row(choose.findViewById(R.id.rv_member_list), "Eve").findViewById(R.id.item_content).performClick();
        Screens.idle(1500);
        assertTrue("tapping the muted member bans her and closes the list", choose.isFinishing());
        for (com.google.gson.JsonElement p : Screens.call(server, dan.token, "GET", "api/chat/participant/list-by-channel?channelId=" + cid, null)
                .getAsJsonObject().getAsJsonArray("participants")) {
            assertEquals(p.toString(), p.getAsJsonObject().get("userId").getAsString().equals(eve.id) ? 1 : 0, p.getAsJsonObject().get("disableReceiveGift").getAsInt());
        }
    }
}
