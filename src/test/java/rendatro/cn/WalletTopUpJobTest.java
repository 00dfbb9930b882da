package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rendatro.cn.ui.shop.MyWalletActivity;
import rendatro.cn.ui.shop.TopUpActivity;
import rendatro.cn.ui.shop.TransactionRecordsActivity;
import rendatro.cn.ui.shop.WalletDetailActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Wallet balance, a top-up that stays unpaid until the payment provider confirms it, then balance and records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTopUpJobTest extends ServerJob {
    @Test
    public void topUpIsUnpaidUntilTheProviderConfirmsThenBalanceAndRecordShow() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000051", "Ann");
        String ann = WeTalkCacheUtil.readPersonID(), token = WeTalkCacheUtil.getToken();
        Activity wallet = Screens.start(new Intent(main, MyWalletActivity.class));
        Screens.idle(1000);
        assertTrue(String.valueOf(Screens.texts(wallet.findViewById(R.id.item_money))), Screens.texts(wallet.findViewById(R.id.item_money)).contains("0.00"));
        wallet.findViewById(R.id.item_money).performClick();
        Activity detail = Screens.follow(wallet, 500);
        assertEquals(WalletDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.bt_charge).performClick();
        Activity topUp = Screens.follow(detail, 500);
        assertEquals(TopUpActivity.class, topUp.getClass());
        ((EditText) topUp.findViewById(R.id.et_money)).setText("100");
        topUp.findViewById(R.id.bt_topup).performClick();
        Screens.idle(300);
        PopupWindow pay = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pay);
        pay.getContentView().findViewById(R.id.tv_pay_immediately).performClick();
        Screens.idle(3000);

        String order = server.lastOrder(ann);
        assertNotNull("a top-up order waits for the payment provider", order);
        assertEquals(0.0, balance(token), 0.001);
        assertTrue(server.markPaid(order));
        assertEquals(100.0, balance(token), 0.001);

        Activity again = Screens.start(new Intent(main, MyWalletActivity.class));
        Screens.idle(1000);
        assertTrue(String.valueOf(Screens.texts(again.findViewById(R.id.item_money))), Screens.texts(again.findViewById(R.id.item_money)).contains("100.00"));
        Activity records = Screens.start(new Intent(main, TransactionRecordsActivity.class));
        Screens.idle(1500);
        List<String> lines = Screens.texts(records.findViewById(R.id.rv_tra_record));
        assertTrue(String.valueOf(lines), String.join(" ", lines).contains("100"));

        // the same month a year before holds no records, so the top-up row is no longer listed
        records.findViewById(R.id.tv_year).performClick();
        Screens.idle(300);
        View picker = Screens.dialog().getWindow().getDecorView();
        NumberPicker year = Screens.find(picker, NumberPicker.class);
        year.setValue(year.getValue() - 1);
        Screens.tap(picker, "OK");
        Screens.idle(1500);
        lines = Screens.texts(records.findViewById(R.id.rv_tra_record));
        assertTrue(String.valueOf(lines), lines.contains("No data") && !String.join(" ", lines).contains("100"));
    }

    private static double balance(String token) {
        return Screens.call(server, token, "GET", "api/user/tran-account/get-my-account", null)
                .getAsJsonObject().getAsJsonObject("data").get("accountBalance").getAsDouble();
    }
}
