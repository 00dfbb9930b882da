package rendatro.cn;

import android.app.Activity;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.RSAUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.PayNextPasswordActivity;
import rendatro.cn.ui.activity.PayPasswordActivity;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.ui.activity.SmsCodeNextActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Set a payment password (SMS check, twice the six digits); the server then checks payments against it. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPasswordJobTest extends ServerJob {
    @Test
    public void smsCheckThenTwiceTheSameSixDigitsSetsThePasswordTheServerChecks() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000031", "Ann");
        AppRouterUtil.toSetPayPasswordActivity((BaseActivity) main);
        Activity sms = Screens.follow(main, 500);
        assertEquals(SmsCodeActivity.class, sms.getClass());
        MomentMoneyScreens.type(sms.findViewById(R.id.et_pwd), "13800000031");
        sms.findViewById(R.id.bt_next).performClick();
        Activity code = Screens.follow(sms, 1500);
        assertEquals(SmsCodeNextActivity.class, code.getClass());
        MomentMoneyScreens.type(code.findViewById(R.id.et_vcode), server.lastCode("13800000031"));
        Screens.idle(1500);
        assertTrue(code.isFinishing());
        MomentMoneyScreens.deliverResult(sms, code);
        assertTrue(sms.isFinishing());
        MomentMoneyScreens.deliverResult(main, sms);

        Activity first = Screens.follow(main, 500);
        assertEquals(PayPasswordActivity.class, first.getClass());
        MomentMoneyScreens.type(first.findViewById(R.id.et_pay_password), "135790");
        Activity second = Screens.follow(first, 500);
        assertEquals(PayNextPasswordActivity.class, second.getClass());
        MomentMoneyScreens.type(second.findViewById(R.id.et_pay_password), "135790");
        Screens.idle(1500);
        assertTrue(second.isFinishing());

        String token = WeTalkCacheUtil.getToken();
        JsonObject me = Screens.call(server, token, "GET", "api/user/user/get", null).getAsJsonObject();
        assertTrue(me.toString(), me.getAsJsonObject("user").get("paymentPwdSet").getAsBoolean());
        assertTrue(WeTalkCacheUtil.readUserInfo().isPaymentPwdSet());
        // With the right password a wallet payment gets past the password check (and fails only for the empty wallet).
        assertEquals("#9000040", vipByWallet(token, "135790"));
        assertEquals("#1000406", vipByWallet(token, "246801"));
    }

    private static String vipByWallet(String token, String password) {
        String pwd = RSAUtil.encryptByPublicKey2(Md5Utils.md5_2(password)).trim();
        return Screens.call(server, token, "POST", "api/user/hy/purchase2",
                "{\"classificationKey\":\"vip30\",\"paymentMethod\":3,\"paymentPwd\":\"" + pwd + "\"}").getAsJsonObject().get("code").getAsString();
    }
}
