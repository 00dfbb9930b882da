package rendatro.cn;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rendatro.cn.ui.activity.SetSecurityQuestionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A signed-in user answers the security questions one by one; the server then accepts those answers only. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionsJobTest extends ServerJob {
    @Test
    public void userSetsSecurityQuestions() {
        Activity main = Screens.signUp(server, Screens.consent(), "13800000071", "Jo");
        Activity questions = Screens.start(new Intent(main, SetSecurityQuestionActivity.class));
        Screens.idle(1000);
        TextView num = questions.findViewById(R.id.tv_num);
        assertEquals("安全问题（1/5)：", num.getText().toString());
        for (int i = 1; i <= 5; i++) {
            assertTrue(num.getText() + " " + ShadowToast.getTextOfLatestToast(), num.getText().toString().contains(i + "/5"));
            ((EditText) questions.findViewById(R.id.et_answer)).setText("answer" + i);
            questions.findViewById(R.id.bt_next).performClick();
            Screens.idle(100);
        }
        Screens.idle(1500);
        assertTrue(questions.isFinishing());
        assertEquals("true", Screens.call(server, null, "POST", "/api/user/question/verify", Screens.obj("phone", "13800000071", "phoneCode", "86", "questionCode", 3, "questionAnswer", "answer3")).toString());
        assertEquals("false", Screens.call(server, null, "POST", "/api/user/question/verify", Screens.obj("phone", "13800000071", "phoneCode", "86", "questionCode", 3, "questionAnswer", "answer2")).toString());
    }
}
