package rendatro.cn;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.red.TransferRedActivity;

import static org.junit.Assert.assertEquals;

/** A member of a certified group picks one admin, searches and picks another instead, and transfers points to the one picked last. */
@RunWith(RobolectricTestRunner.class)
public class GroupTransferPointsJobTest extends ServerJob {
    @Test
    public void pointsGoToTheMemberPickedFromASearch() throws Exception {
        Screens.Peer ann = Screens.newUser(server, "13800001751", "Ann", "secret17"), bob = Screens.newUser(server, "13800001752", "Bob"),
                cat = Screens.newUser(server, "13800001753", "Cat");
        MomentMoneyScreens.setPayPassword(server, ann.token, "246813");
        MomentMoneyScreens.setPayPassword(server, bob.token, "975312");
        String cid = Screens.call(server, bob.token, "POST", "api/chat/channel/group/create",
                Screens.obj("groupName", "Beach club", "userIds", new String[]{ann.id, cat.id})).getAsJsonObject().get("id").getAsString();
        Screens.call(server, bob.token, "POST", "api/chat/groupAdmin/addAdmin", Screens.obj("id", cid, "userIds", new String[]{cat.id}));
        Screens.call(server, bob.token, "POST", "api/channel/point/give-point", Screens.obj("channelId", cid, "payPwd",
                com.belvelor.framework.utils.Md5Utils.md5_2("975312"), "giveAmount", 50, "receiveUserIds", new String[]{ann.id}));
        Screens.call(server, Screens.login(server, "16600000001").token, "POST", "api/chat/channel/group/setChatChannelCertificationStatus",
                Screens.obj("channelId", cid, "value", 2));
        WalletCardsAlipayJobTest.signIn("13800001751", "secret17");
        Screens.idle(1500);

        Activity details = ContactScreens.groupDetails(cid);
        details.findViewById(R.id.sl_transfer_gongxun).performClick();
        Activity transfer = Screens.follow(details, 1500);
        assertEquals(TransferRedActivity.class, transfer.getClass());
        RecyclerView list = transfer.findViewById(R.id.rv_chatList);
        MiscApi.layout(list);
        assertEquals(Screens.texts(list).toString(), 2, list.getChildCount());
        // the first admin in the list is picked, then the other one is searched for and picked instead
        String first = Screens.texts(list.getChildAt(0)).contains("Bob") ? "Bob" : "Cat", other = first.equals("Bob") ? "Cat" : "Bob";
        ContactScreens.tapRow(list, first, R.id.root);
        EditText search = transfer.findViewById(R.id.tv_search);
        search.setText(other);
        MiscApi.layout(list);
        ContactScreens.tapRow(list, other, R.id.root);
        search.setText("");
        MiscApi.layout(list);
        ((EditText) transfer.findViewById(R.id.et_red_ordinary)).setText("10");
        transfer.findViewById(R.id.fl_bottom).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(1500);

        assertEquals(10.0, MomentMoneyScreens.points(server, (other.equals("Bob") ? bob : cat).token, cid), 0.001);
        assertEquals(40.0, MomentMoneyScreens.points(server, ann.token, cid), 0.001);
    }
}
