package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rendatro.cn.ui.shop.MyOrderActivity;
import rendatro.cn.ui.shop.OrderBuyActivity;
import rendatro.cn.ui.shop.PaySuccessActivity;
import rendatro.cn.ui.shop.RefundDetailActivity;
import rendatro.cn.ui.shop.RefundListActivity;
import rendatro.cn.ui.shop.ShopDetailActivity;
import rendatro.cn.ui.shop.ShoppingCarActivity;
import rendatro.cn.widget.TopBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse the shop, add to the cart, pay an order from the wallet (a wrong password first), then its refund. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = ContactScreens.TALL)
public class ShopJobTest extends ServerJob {
    @Test
    public void browseCartPayAndRefund() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000301", "Ann");
        Screens.Peer ann = Screens.me();
        Screens.call(server, ann.token, "GET", "api/user/tran-account/recharge?amount=100&paymentMethod=1", null);
        assertTrue(server.markPaid(server.lastOrder(ann.id)));
        MomentMoneyScreens.setPayPassword(server, ann.token, "246813");
        Screens.call(server, ann.token, "POST", "api/shopping/address/add", Screens.obj("recipientName", "Ann", "contactNumber", "13800000301",
                "state", "Guangdong", "city", "Shenzhen", "county", "Futian", "address", "1 Beach Rd"));

        // The Shop tab lists the first category's goods; one opens its detail
        main.findViewById(R.id.tv_tab_shop).performClick();
        Screens.idle(1500);
        Screens.tap(main.getWindow().getDecorView(), "Snack box");
        Activity detail = Screens.follow(main, 1500);
        assertEquals(ShopDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Snack box from the stub shop"));

        // Add to the cart; the cart lists it
        detail.findViewById(R.id.add_shop_car).performClick();
        Screens.idle(1000);
        Activity cart = Screens.start(new Intent(main, ShoppingCarActivity.class));
        Screens.idle(1000);
        assertTrue(Screens.texts(cart.getWindow().getDecorView()).contains("Snack box"));
        TextView clear = ((TopBarView) cart.findViewById(R.id.tv_bar)).getTv_right();
        assertEquals(cart.getResources().getColor(R.color.c_29C449), clear.getCurrentTextColor());
        // deleting the one item through its own delete option empties the cart, so clear-all goes grey
        Screens.row(cart.findViewById(R.id.shop_car_List), "Snack box").findViewById(R.id.item_delete).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "删除");
        Screens.idle(1000);
        assertTrue(Screens.texts(cart.getWindow().getDecorView()).contains("No data"));
        assertEquals(cart.getResources().getColor(R.color.c_ADAFB3), clear.getCurrentTextColor());
        cart.finish();

        // Buy from the wallet, shipping to the address picked; a wrong password is refused with the server's message
        detail.findViewById(R.id.fl_buy).performClick();
        Activity buy = Screens.follow(detail, 1500);
        assertEquals(OrderBuyActivity.class, buy.getClass());
        buy.findViewById(R.id.ll_address).performClick();
        Activity pick = Screens.follow(buy, 1500);
        Screens.tap(pick.getWindow().getDecorView(), "Ann");
        pay(buy, "135799");
        assertEquals("payment password wrong", ShadowToast.getTextOfLatestToast());
        pay(buy, "246813");
        assertEquals(PaySuccessActivity.class, Screens.follow(buy, 1500).getClass());
        assertEquals(87.5, Screens.call(server, ann.token, "GET", "api/user/tran-account/get-my-account", null)
                .getAsJsonObject().getAsJsonObject("data").get("accountBalance").getAsDouble(), 0.001);

        // My orders shows the paid order; its refund (as the refund form sends it) shows in the refund list and detail
        Activity orders = Screens.start(new Intent(main, MyOrderActivity.class));
        Screens.idle(1000);
        assertTrue(Screens.texts(orders.getWindow().getDecorView()).contains("Snack box"));
        String paid = null;
        for (JsonElement o : Screens.call(server, ann.token, "GET", "api/shopping/order-info/query", null).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("list").getAsJsonArray("content")) {
            if (o.getAsJsonObject().get("payStatus").getAsInt() == 1) paid = o.getAsJsonObject().get("id").getAsString();
        }
        Screens.call(server, ann.token, "POST", "api/shopping/order-info/applyRefund", Screens.obj("orderId", paid, "accountCode", "6222020200112233",
                "accountName", "-", "bankName", "ICBC", "refundMethod", 0, "remark", "13800000301"));
        Activity refunds = Screens.start(new Intent(main, RefundListActivity.class));
        Screens.idle(1000);
        List<String> row = Screens.texts(refunds.getWindow().getDecorView());
        assertTrue(row.toString(), row.contains("6222020200112233") && row.contains("12.5") && row.contains("申请中"));
        Screens.tap(refunds.getWindow().getDecorView(), "6222020200112233");
        Activity refund = Screens.follow(refunds, 1000);
        assertEquals(RefundDetailActivity.class, refund.getClass());
        List<String> shown = Screens.texts(refund.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("6222020200112233") && shown.contains("13800000301") && shown.contains("申请中"));
    }

    /** Buy, accept the no-refund notice, type the payment password. */
    private static void pay(Activity buy, String password) {
        buy.findViewById(R.id.fl_buy).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "继续购买");
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), password);
        Screens.idle(2000);
    }
}
