package rendatro.cn;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.SingleRedPacketActivity;
import rendatro.cn.ui.activity.red.TransferActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In a private chat with a fellow group member: reward from the wallet, exclusive coupon from group points, paying the owner's payment request. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatMoneyJobTest extends ServerJob {
    @Test
    public void rewardCouponAndPaymentRequestInAPrivateChat() throws Exception {
        Screens.Peer ann = Screens.newUser(server, "13800001721", "Ann", "secret17"), bob = Screens.newUser(server, "13800001722", "Bob");
        MomentMoneyScreens.setPayPassword(server, ann.token, "246813");
        MomentMoneyScreens.setPayPassword(server, bob.token, "975312");
        Screens.call(server, ann.token, "GET", "api/user/tran-account/recharge?amount=100&paymentMethod=1", null);
        server.markPaid(server.lastOrder(ann.id));
        String group = Screens.call(server, bob.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Beach club", "userIds", new String[]{ann.id})).getAsJsonObject().get("id").getAsString();
        Screens.call(server, bob.token, "POST", "api/channel/point/give-point", Screens.obj("channelId", group,
                "payPwd", com.belvelor.framework.utils.Md5Utils.md5_2("975312"), "giveAmount", 50, "receiveUserIds", new String[]{ann.id}));
        Screens.befriend(server, bob, ann);
        Activity main = WalletCardsAlipayJobTest.signIn("13800001721", "secret17");
        Activity chat = ChatScreens.openChat(main, "Bob");

        // Reward Bob 20 from the wallet
        Activity reward = menu(chat, "打赏");
        assertEquals(TransferActivity.class, reward.getClass());
        // typing over the whole selected amount replaces it: "20" selected, "5" typed shows "5", not "205"
        EditText amount = reward.findViewById(R.id.et_money);
        amount.setText("20");
        amount.setSelection(0, amount.length());
        amount.getText().replace(amount.getSelectionStart(), amount.getSelectionEnd(), "5"); // as the keyboard commits it
        assertEquals("typed over the selected amount", "5", amount.getText().toString());
        ((EditText) reward.findViewById(R.id.et_money)).setText("20");
        reward.findViewById(R.id.tv_save_data).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);
        assertEquals(80.0, balance(ann), 0.001);
        assertEquals(20.0, balance(bob), 0.001);

        // An exclusive coupon of 5 points of the common group
        Activity coupon = menu(chat, "优惠券");
        assertEquals(SingleRedPacketActivity.class, coupon.getClass());
        Screens.idle(1000);
        ((EditText) coupon.findViewById(R.id.et_money)).setText("5");
        coupon.findViewById(R.id.tv_send_red_packet).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);
        assertEquals(45.0, MomentMoneyScreens.points(server, ann.token, group), 0.001);

        // Dan, owner of another group of Ann's and no friend of hers, asks her to pay 30, as his app does it:
        // a friend request from the group gives their private chat, where the request goes (style 0)
        Screens.Peer dan = Screens.newUser(server, "13800001723", "Dan").connect(server);
        String club = Screens.call(server, dan.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Dance club", "userIds", new String[]{ann.id})).getAsJsonObject().get("id").getAsString();
        String danChat = Screens.call(server, dan.token, "POST", "api/chat/contact/addFriend", Screens.obj("addedFrom", "GROUP", "userId", ann.id, "addType", 2))
                .getAsJsonObject().getAsJsonObject("privateChannel").get("id").getAsString();
        dan.send("/message/send", Screens.obj("channelId", danChat, "type", 95, "style", 0, "tempKey", "t95", "message", com.belvelor.framework.utils.AesCBCUtil.encrypt(
                new com.google.gson.Gson().toJson(Screens.obj("skType", 1, "skTypeName", "陪玩服务", "sourceUserId", dan.id, "targetUserId", ann.id,
                        "totalAmount", 30, "isActive", 0, "groupChannelId", club, "groupChannelName", "Dance club", "remark", "")), danChat)), "t95");
        Screens.idle(2000);
        chat.finish();
        Screens.idle(1000);
        View row = Screens.row(main.findViewById(R.id.rv_chatList), "Dan");
        assertNotNull(Screens.texts(main.findViewById(R.id.rv_chatList)).toString(), row);
        row.findViewById(R.id.ll_add_friend).performClick();
        chat = Screens.follow(main, 2000);
        tapMessage(chat, "陪玩服务");
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "去支付"); // the order goes to Alipay, which answers unpaid
        Screens.idle(2000);
        String order = server.lastOrder(ann.id);
        assertNotNull(order);
        tapMessage(chat, "陪玩服务");
        assertNotNull("still unpaid: asked to pay again", Screens.find(Screens.dialog().getWindow().getDecorView(), "去支付"));
        Screens.tap(Screens.dialog().getWindow().getDecorView(), chat.getString(R.string.cancel));
        assertTrue(server.markPaid(order));
        assertEquals(30.0, balance(dan), 0.001);
        tapMessage(chat, "陪玩服务");
        MiscApi.layout(chat.findViewById(R.id.im_chat_list));
        assertTrue(Screens.texts(chat.findViewById(R.id.im_chat_list)).toString(), String.join(" ", Screens.texts(chat.findViewById(R.id.im_chat_list))).contains("\"isActive\":1"));
        dan.close();
    }

    /** Taps the message whose text shows the given words, and waits for the server's answer. */
    private static void tapMessage(Activity chat, String words) {
        RecyclerView list = chat.findViewById(R.id.im_chat_list);
        MiscApi.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View bubble = list.getChildAt(i).findViewById(R.id.aurora_tv_msgitem_message);
            if (bubble != null && String.join(" ", Screens.texts(bubble)).contains(words)) {
                bubble.performClick();
                Screens.idle(1500);
                return;
            }
        }
        throw new AssertionError("no message shows " + words + " in " + Screens.texts(list));
    }

    /** Opens the chat's extend menu and taps an item; returns the screen it opens. */
    private static Activity menu(Activity chat, String item) {
        MiscApi.layout(chat.findViewById(R.id.im_input));
        if (Screens.find(chat.findViewById(R.id.im_input), item) == null) { // the menu is still open after an earlier item
            chat.findViewById(R.id.chat_primary_menu).findViewById(R.id.btn_more).performClick();
            Screens.idle(300);
            MiscApi.layout(chat.findViewById(R.id.im_input));
        }
        View label = Screens.find(chat.findViewById(R.id.im_input), item);
        assertNotNull(item, label);
        ((View) label.getParent()).findViewById(R.id.riv_image).performClick();
        return Screens.follow(chat, 1000);
    }

    private static double balance(Screens.Peer user) {
        return Screens.call(server, user.token, "GET", "api/user/tran-account/get-my-account", null)
                .getAsJsonObject().getAsJsonObject("data").get("accountBalance").getAsDouble();
    }
}
