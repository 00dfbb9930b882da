package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Send a group coupon (red packet) from my points with the payment password; another member grabs it. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketJobTest extends ServerJob {
    @Test
    public void couponPaidFromMyPointsIsGrabbedByAnotherMember() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000041", "Ann");
        String annToken = WeTalkCacheUtil.getToken();
        MomentMoneyScreens.setPayPassword(server, annToken, "246813");
        Screens.Peer bob = Screens.newUser(server, "13800000042", "Bob");
        String cid = MomentMoneyScreens.groupWithPoints(server, bob, WeTalkCacheUtil.readPersonID());
        assertEquals(50.0, MomentMoneyScreens.points(server, annToken, cid), 0.001);
        Screens.idle(2000);

        Dialog pay = MomentMoneyScreens.sendCoupon(main, cid, "2", "5");
        assertNotNull(pay);
        MomentMoneyScreens.type(pay.findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);

        assertEquals(40.0, MomentMoneyScreens.points(server, annToken, cid), 0.001);
        String bobToken = bob.token;
        JsonArray open = Screens.call(server, bobToken, "GET", "api/channel/red-packet/getChannelAllUnclaimedRedPack/" + cid, null)
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, open.size());
        String packet = open.get(0).getAsJsonObject().get("redPacket").getAsString();
        Screens.call(server, bobToken, "POST", "api/channel/red-packet/grabRedPacket", "{\"redPacket\":\"" + packet + "\"}");
        assertEquals(5.0, MomentMoneyScreens.points(server, bobToken, cid), 0.001);
    }
}
