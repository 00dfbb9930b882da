package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.belvelor.framework.utils.Md5Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.BBManagerActivity;
import rendatro.cn.ui.activity.GroupBanGiftActivity;
import rendatro.cn.ui.activity.GroupGiftManagementActivity;
import rendatro.cn.ui.activity.HuiShouGroupPointActivity;
import rendatro.cn.ui.activity.SendGroupPointActivity;
import rendatro.cn.ui.activity.red.ChooseGroupRedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The owner of a certified group gives and recycles points and reads the statement, takes the unclaimed coupons, sets gift rules and bans a member from gifts, and sends a member a payment request. */
@RunWith(RobolectricTestRunner.class)
public class GroupMoneyJobTest extends ServerJob {
    @Test
    public void ownerGivesAndRecyclesPointsTakesUnclaimedCouponsBansAMemberAndAsksForPayment() throws Exception {
        Screens.Peer ann = Screens.newUser(server, "13800001731", "Ann", "secret17"), bob = Screens.newUser(server, "13800001732", "Bob"),
                cat = Screens.newUser(server, "13800001733", "Cat");
        MomentMoneyScreens.setPayPassword(server, ann.token, "246813");
        MomentMoneyScreens.setPayPassword(server, bob.token, "975312");
        Screens.call(server, ann.token, "POST", "api/user/user/setUserRealName", Screens.obj("realName", "张三", "idNumber", "11010519491231002X"));
        WalletCardsAlipayJobTest.signIn("13800001731", "secret17"); // the prices need a real name, which the sign-in brings
        Screens.idle(1500);
        String cid = Screens.call(server, ann.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Beach club", "userIds", new String[]{bob.id, cat.id})).getAsJsonObject().get("id").getAsString();
        Screens.call(server, Screens.login(server, "16600000001").token, "POST", "api/chat/channel/group/setChatChannelCertificationStatus",
                Screens.obj("channelId", cid, "value", 2));
        Screens.idle(1500);

        // Give Bob 10 points, then take 4 back
        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_total_group_gongxun).performClick();
        Activity give = Screens.follow(details, 1500);
        assertEquals(SendGroupPointActivity.class, give.getClass());
        pay(give, "Bob", "10");
        assertEquals(10.0, MomentMoneyScreens.points(server, bob.token, cid), 0.001);
        details.findViewById(R.id.sl_total_group_gongxun_huishou).performClick();
        Activity recycle = Screens.follow(details, 1500);
        assertEquals(HuiShouGroupPointActivity.class, recycle.getClass());
        pay(recycle, "Bob", "4");
        assertEquals(6.0, MomentMoneyScreens.points(server, bob.token, cid), 0.001);
        givesToMembersTickedAcrossASearch(details, cid, bob, cat);

        // From group management, the gift rules: show gift amounts, a member's largest gift, then ban Bob from receiving gifts
        details.findViewById(R.id.sl_group_management).performClick();
        Activity manage = Screens.follow(details, 1000);
        manage.findViewById(R.id.sl_group_gongxun_manager).performClick();
        Activity gifts = Screens.follow(manage, 1000);
        assertEquals(GroupGiftManagementActivity.class, gifts.getClass());
        gifts.findViewById(R.id.sb_show_red_money).findViewById(R.id.sv_switch).performClick();
        Screens.idle(1000);
        assertEquals(1, group(bob, cid).get("isShowGiftPrice").getAsInt());
        gifts.findViewById(R.id.ll_max_red).performClick();
        Activity max = Screens.follow(gifts, 500);
        ((EditText) max.findViewById(R.id.et_money)).setText("8");
        max.findViewById(R.id.tv_save_data).performClick();
        MomentMoneyScreens.deliverResult(gifts, max);
        Screens.idle(1000);
        assertEquals(8.0, group(bob, cid).get("maxGiftMoney").getAsDouble(), 0.001);
        gifts.findViewById(R.id.ll_ban_led_red).performClick();
        Activity bans = Screens.follow(gifts, 1000);
        assertEquals(GroupBanGiftActivity.class, bans.getClass());
        bans.findViewById(R.id.tv_choose_group_people).performClick();
        Activity choose = Screens.follow(bans, 1500);
        assertEquals(ChooseGroupRedActivity.class, choose.getClass());
        row(choose.findViewById(R.id.rv_member_list), "Bob").findViewById(R.id.item_content).performClick();
        Screens.idle(1500);
        assertTrue(choose.isFinishing());
        for (com.google.gson.JsonElement p : Screens.call(server, ann.token, "GET", "api/chat/participant/list-by-channel?channelId=" + cid, null)
                .getAsJsonObject().getAsJsonArray("participants")) {
            assertEquals(p.toString(), p.getAsJsonObject().get("userId").getAsString().equals(bob.id) ? 1 : 0, p.getAsJsonObject().get("disableReceiveGift").getAsInt());
        }

        // Bob's coupon of 4 points in 2 shares waits unclaimed; Ann takes hers from the gift management
        Screens.call(server, bob.token, "POST", "api/channel/red-packet/sendRedPacket", Screens.obj("channelId", cid, "redType", 1,
                "totalAmount", 4, "totalPacket", 2, "paymentPwd", Md5Utils.md5_2("975312"), "blessing", "hi"));
        gifts.findViewById(R.id.sl_unclaimed_red).performClick();
        Activity unclaimed = Screens.follow(gifts, 1500);
        unclaimed.findViewById(R.id.topBar).findViewById(R.id.fl_right).performClick(); // the filter: coupons of any age (10 minutes old and more by default)
        Screens.idle(300);
        View filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.et_time)).setText("0");
        filter.findViewById(R.id.tv_submit).performClick();
        Screens.idle(300);
        unclaimed.findViewById(R.id.tv_one_key_receive).performClick();
        Screens.idle(2000);
        double taken = MomentMoneyScreens.points(server, ann.token, cid);
        assertTrue(taken > 0);

        // Ann's statement again: it shows what she took
        details.findViewById(R.id.sl_group_gongxun).performClick();
        Activity statement = Screens.follow(details, 1500);
        MiscApi.layout(statement.findViewById(R.id.rv_red_record));
        List<String> lines = Screens.texts(statement.findViewById(R.id.rv_red_record));
        assertTrue(lines.toString(), lines.contains(String.format("+%.2f点", taken)));

        // Ann sets the three prices, then asks Bob (no friend of hers) to pay, from the group chat's "宝贝"
        manage.findViewById(R.id.sl_group_pw_manager).performClick();
        Activity prices = Screens.follow(manage, 1000);
        assertEquals(BBManagerActivity.class, prices.getClass());
        ((EditText) prices.findViewById(R.id.price_play)).setText("30");
        ((EditText) prices.findViewById(R.id.price_train)).setText("40");
        ((EditText) prices.findViewById(R.id.price_love)).setText("50");
        prices.findViewById(R.id.fl_save).performClick();
        assertTrue(prices.isFinishing());
        bob.connect(server);
        rendatro.cn.utils.AppRouterUtil.toGroupChatActivity((com.belvelor.framework.base.BaseActivity) details,
                rendatro.cn.model.repository.GroupRepository.getInstance().queryGroupById(cid));
        Activity chat = Screens.follow(details, 1500);
        chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_more).performClick();
        Screens.idle(300);
        MiscApi.layout(chat.findViewById(R.id.im_input));
        ((View) Screens.find(chat.findViewById(R.id.im_input), "宝贝").getParent()).findViewById(R.id.riv_image).performClick();
        Activity select = Screens.follow(chat, 1500);
        row(select.findViewById(R.id.rv_chatList), "Bob").performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), select.getString(R.string.ok));
        assertTrue(select.isFinishing());
        MomentMoneyScreens.deliverResult(chat, select);
        Screens.idle(300);
        row(Screens.dialog().findViewById(R.id.content_list), "陪玩服务").performClick();
        Screens.idle(2000);
        JsonObject request = bob.nextChat(95, 5000);
        assertNotNull("Bob gets the payment request", request);
        assertEquals("in their private chat", 1, group(bob, request.get("channelId").getAsString()).get("type").getAsInt());
        bob.close();
    }

    /** Giving points with a search: Bob is ticked, a search for Cat hides him, Cat is ticked, and both get 2 points. */
    private static void givesToMembersTickedAcrossASearch(Activity details, String cid, Screens.Peer bob, Screens.Peer cat) {
        details.findViewById(R.id.sl_total_group_gongxun).performClick();
        Activity give = Screens.follow(details, 1500);
        row(give.findViewById(R.id.rv_chatList), "Bob").performClick();
        ((EditText) give.findViewById(R.id.tv_search)).setText("Cat");
        Screens.idle(300);
        pay(give, "Cat", "2");
        assertEquals(2.0, MomentMoneyScreens.points(server, cat.token, cid), 0.001);
        assertEquals("Bob, ticked before the search, is paid too", 8.0, MomentMoneyScreens.points(server, bob.token, cid), 0.001);
        give.finish();
        Screens.idle(300);
    }

    /** Ticks a member on a give or recycle screen, types the points and pays with the password. */
    private static void pay(Activity screen, String member, String points) {
        row(screen.findViewById(R.id.rv_chatList), member).performClick();
        ((EditText) screen.findViewById(R.id.et_red_ordinary)).setText(points);
        screen.findViewById(R.id.fl_bottom).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(1500);
    }

    /** The row of a list that shows the text, the list laid out at screen size first (in its layout it gets no height). */
    private static View row(RecyclerView list, String text) {
        MiscApi.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text + " in " + Screens.texts(list));
    }

    private static JsonObject group(Screens.Peer user, String cid) {
        return Screens.call(server, user.token, "GET", "api/chat/channel/get?id=" + cid, null).getAsJsonObject();
    }
}
