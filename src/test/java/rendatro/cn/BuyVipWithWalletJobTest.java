package rendatro.cn;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Buy VIP from the Me tab, paid from the wallet balance with the payment password. */
@RunWith(RobolectricTestRunner.class)
public class BuyVipWithWalletJobTest extends ServerJob {
    @Test
    public void vipPaidFromTheWalletIsGrantedAndCharged() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000061", "Ann");
        String ann = WeTalkCacheUtil.readPersonID(), token = WeTalkCacheUtil.getToken();
        MomentMoneyScreens.setPayPassword(server, token, "246813");
        Screens.call(server, token, "GET", "api/user/tran-account/recharge?amount=100&paymentMethod=1", null);
        server.markPaid(server.lastOrder(ann));

        rendatro.cn.manager.VipManger.getInstance().getVipGoodsList((com.belvelor.framework.base.BaseActivity) main);
        Screens.idle(1500);
        Dialog buy = Screens.dialog();
        assertNotNull(buy);
        ((CheckBox) buy.findViewById(R.id.cb_read)).setChecked(true);
        buy.findViewById(R.id.bt_buy).performClick();
        Screens.idle(300);
        PopupWindow pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioGroup) pay.getContentView().findViewById(R.id.rg_pay)).check(R.id.rb_qb);
        Screens.idle(300);
        pay.getContentView().findViewById(R.id.tv_pay_immediately).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);

        JsonObject vip = Screens.call(server, token, "GET", "api/user/hy/get/" + ann, null).getAsJsonObject();
        assertEquals(vip.toString(), 1, vip.get("hyType").getAsInt());
        assertEquals(70.0, Screens.call(server, token, "GET", "api/user/tran-account/get-my-account", null)
                .getAsJsonObject().getAsJsonObject("data").get("accountBalance").getAsDouble(), 0.001);
    }
}
