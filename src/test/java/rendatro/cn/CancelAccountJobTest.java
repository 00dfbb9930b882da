package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.ui.activity.SmsCodeNextActivity;
import rendatro.cn.ui.activity.privacies.CancelAccountActivity;
import rendatro.cn.utils.WeTalkCacheUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user cancels the account after re-verifying the phone by SMS; the server forgets the number. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountJobTest extends ServerJob {
    @Test
    public void userCancelsAccountWithSmsEvidence() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000151", "Ned");
        Activity cancel = Screens.start(new Intent(main, CancelAccountActivity.class));
        cancel.findViewById(R.id.bt_cancel_account).performClick();
        Activity sms = Screens.follow(cancel, 500);
        assertEquals(SmsCodeActivity.class, sms.getClass());
        ((EditText) sms.findViewById(R.id.et_pwd)).setText("13800000151");
        sms.findViewById(R.id.bt_next).performClick();
        Activity next = Screens.follow(sms, 1500);
        assertEquals(SmsCodeNextActivity.class, next.getClass());
        PhoneCodeLoginJobTest.codeInput(next.findViewById(R.id.et_vcode)).setText(server.lastCode("13800000151"));
        Screens.idle(1500);
        returnResult(sms, next);
        returnResult(cancel, sms);
        Screens.tap(Screens.dialog().getWindow().getDecorView(), cancel.getString(R.string.ok));
        Activity login = Screens.follow(cancel, 1500);
        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(WeTalkCacheUtil.isLogin());
        assertFalse(Screens.call(server, null, "POST", "/api/user/phone/public/checkExist", Screens.obj("phone", "13800000151", "phoneCode", "86")).getAsJsonObject()
                .get("exist").getAsBoolean());
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screens.idle(300);
    }
}
