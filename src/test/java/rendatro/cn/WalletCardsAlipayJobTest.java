package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.ui.activity.WithdrawalActivity;
import rendatro.cn.ui.shop.AddBankActivity;
import rendatro.cn.ui.shop.BindAlipayActivity;
import rendatro.cn.ui.shop.MyBankListActivity;
import rendatro.cn.ui.shop.MyWalletActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bank cards and Alipay binding and withdrawal, from the wallet of a user with money and a payment password. */
@RunWith(RobolectricTestRunner.class)
public class WalletCardsAlipayJobTest extends ServerJob {
    /** From a clean install: signs an existing phone user in with the password; returns the main screen. */
    static Activity signIn(String phone, String password) {
        Activity login = Screens.consent();
        ((EditText) login.findViewById(R.id.et_pwd)).setText(phone);
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        login.findViewById(R.id.bt_next).performClick();
        Activity pwd = Screens.follow(login, 1500);
        ((EditText) pwd.findViewById(R.id.et_pswd)).setText(password);
        pwd.findViewById(R.id.bt_next).performClick();
        return Screens.follow(pwd, 2000);
    }

    @Test
    public void bankCardIsAddedAndRemovedThenAlipayIsBoundAndMoneyWithdrawn() {
        Screens.Peer ann = Screens.newUser(server, "13800001701", "Ann", "secret17");
        MomentMoneyScreens.setPayPassword(server, ann.token, "246813");
        Screens.call(server, ann.token, "GET", "api/user/tran-account/recharge?amount=100&paymentMethod=1", null);
        assertTrue(server.markPaid(server.lastOrder(ann.id)));
        Activity main = signIn("13800001701", "secret17");

        // Wallet, bank cards, add one, then delete it
        Activity wallet = Screens.start(new Intent(main, MyWalletActivity.class));
        wallet.findViewById(R.id.item_banks).performClick();
        Activity banks = Screens.follow(wallet, 1000);
        assertEquals(MyBankListActivity.class, banks.getClass());
        banks.findViewById(R.id.ll_add_address).performClick();
        Activity add = Screens.follow(banks, 500);
        assertEquals(AddBankActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) add.findViewById(R.id.et_bank_no)).setText("6222020200112233");
        ((EditText) add.findViewById(R.id.et_bank_address)).setText("ICBC Futian");
        add.findViewById(R.id.ll_save).performClick();
        Screens.idle(1500);
        assertTrue(add.isFinishing());
        assertEquals(1, cards(ann).size());
        RecyclerView list = banks.findViewById(R.id.address_List);
        View row = Screens.row(list, "ICBC Futian");
        assertTrue(String.valueOf(Screens.texts(list)), row != null);
        row.findViewById(R.id.item_delete).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "删除");
        Screens.idle(1000);
        assertEquals(0, cards(ann).size());
        assertEquals(null, Screens.row(list, "ICBC Futian"));

        // Withdrawing asks to bind Alipay first: SMS check, then Alipay's authorisation, then the binding
        Activity out = Screens.start(new Intent(main, WithdrawalActivity.class));
        ((EditText) out.findViewById(R.id.et_money)).setText("30");
        out.findViewById(R.id.tv_tq).performClick();
        Screens.idle(300);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), "去绑定");
        Activity sms = Screens.follow(out, 500);
        assertEquals(SmsCodeActivity.class, sms.getClass());
        MomentMoneyScreens.type(sms.findViewById(R.id.et_pwd), "13800001701");
        sms.findViewById(R.id.bt_next).performClick();
        Activity code = Screens.follow(sms, 1500);
        MomentMoneyScreens.type(code.findViewById(R.id.et_vcode), server.lastCode("13800001701"));
        Screens.idle(1500);
        MomentMoneyScreens.deliverResult(sms, code);
        MomentMoneyScreens.deliverResult(out, sms);
        Activity bind = Screens.follow(out, 500);
        assertEquals(BindAlipayActivity.class, bind.getClass());
        ((EditText) bind.findViewById(R.id.et_name)).setText("Ann Lee");
        ((EditText) bind.findViewById(R.id.et_ali_account)).setText("13800001701");
        bind.findViewById(R.id.ll_save).performClick();
        Screens.idle(2000);
        assertTrue(bind.isFinishing());
        com.google.gson.JsonObject user = Screens.call(server, ann.token, "GET", "api/user/user/get", null).getAsJsonObject().getAsJsonObject("user");
        assertTrue(user.toString(), user.get("bindAlipay").getAsBoolean());

        // then the withdrawal itself, with the payment password
        out.findViewById(R.id.tv_tq).performClick();
        Screens.idle(300);
        MomentMoneyScreens.type(Screens.dialog().findViewById(R.id.et_pay_password), "246813");
        Screens.idle(2000);
        assertTrue(out.isFinishing());
        assertEquals(70.0, Screens.call(server, ann.token, "GET", "api/user/tran-account/get-my-account", null)
                .getAsJsonObject().getAsJsonObject("data").get("accountBalance").getAsDouble(), 0.001);
    }

    private static com.google.gson.JsonArray cards(Screens.Peer user) {
        return Screens.call(server, user.token, "GET", "api/user/tran-account/bank-card/list", null).getAsJsonObject().getAsJsonArray("data");
    }
}
