package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A coupon paid with a wrong payment password is refused: no points move, no coupon exists, the screen says why. */
@RunWith(RobolectricTestRunner.class)
public class WrongPayPasswordJobTest extends ServerJob {
    @Test
    public void wrongPasswordMovesNothing() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000101", "Ann");
        String annToken = WeTalkCacheUtil.getToken();
        MomentMoneyScreens.setPayPassword(server, annToken, "246813");
        Screens.Peer bob = Screens.newUser(server, "13800000102", "Bob");
        String cid = MomentMoneyScreens.groupWithPoints(server, bob, WeTalkCacheUtil.readPersonID());
        Screens.idle(2000);

        Dialog pay = MomentMoneyScreens.sendCoupon(main, cid, "2", "5");
        MomentMoneyScreens.type(pay.findViewById(R.id.et_pay_password), "135799");
        Screens.idle(2000);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("payment password wrong"));
        assertEquals(50.0, MomentMoneyScreens.points(server, annToken, cid), 0.001);
        assertEquals(0, Screens.call(server, bob.token, "GET",
                "api/channel/red-packet/getChannelAllUnclaimedRedPack/" + cid, null).getAsJsonObject().getAsJsonArray("data").size());
    }
}
