package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A group coupon whose count is changed after the amount per coupon is typed costs the new count times that amount. */
@RunWith(RobolectricTestRunner.class)
public class GroupRedPacketCountJobTest extends ServerJob {
    @Test
    public void totalFollowsTheCountChangedAfterTheAmount() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000043", "Cat");
        String catToken = WeTalkCacheUtil.getToken();
        MomentMoneyScreens.setPayPassword(server, catToken, "246813");
        Screens.Peer dan = Screens.newUser(server, "13800000044", "Dan");
        String cid = MomentMoneyScreens.groupWithPoints(server, dan, WeTalkCacheUtil.readPersonID());
        Screens.idle(2000);

        Activity red = MomentMoneyScreens.openCoupon(main, cid);
        EditText count = red.findViewById(R.id.et_red_number);
        count.setText("2");
        ((EditText) red.findViewById(R.id.et_red_ordinary)).setText("5");
        count.setText("3");
        red.findViewById(R.id.tv_send_red_packet).performClick();
        Dialog pay = Screens.dialog();
        assertNotNull(pay);
        MomentMoneyScreens.type(pay.findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);

        assertEquals(35.0, MomentMoneyScreens.points(server, catToken, cid), 0.001);
    }
}
