/*
 * First step of setting a pay password. initListener styles and focuses the password entry widget.
 * When entry finishes, the listener hides the keyboard and checks the digits, then either shows a
 * toast or opens PayNextPasswordActivity with the password and the incoming "evidence" extra
 * before closing this screen.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.PayPasswordUtils;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.widget.PayPwdEditText;

/**
 * @Description: 设置支付密码界面
 */
public class PayPasswordActivity extends BaseMvpActivity {


    @BindView(R.id.et_pay_password)
    PayPwdEditText etPayPassword;

    @BindView(R.id.tv_des)
    TextView tv_des;

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public void initView() {
    
    
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        etPayPassword.initStyle(R.color.c_transparent, 6, 8, R.color.c_transparent, R.color.c_333333, 30, R.drawable.shape_fff_rect_raius_5dp, R.drawable.shape_fff_rect_raius_5dp);
        etPayPassword.setFocus(true);
        etPayPassword.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                KeyBoardUtils.hindKey(mActivity);
                // When PayPasswordUtils.checkPassword returns false, the user sees a toast
                // rejecting identical or consecutive digits and this activity stays open, so
                // another entry can be tried.
                boolean flag = PayPasswordUtils.checkPassword(str, 6);
                if (!flag) {
                    ToastUtils.show("支付密码不能为相同或者连续的数字");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(PayPasswordActivity.this.mActivity, PayNextPasswordActivity.class);
                intent.putExtra("password", str);
                // The "evidence" value is passed on unchanged from this activity's own launch
                // intent; if that extra is absent, getStringExtra yields null and null is
                // forwarded.
                intent.putExtra("evidence", getIntent().getStringExtra("evidence"));
                startActivityWithAnim(intent);
                // Finishing after the start means Back from the next screen does not return to
                // this entry step.
                finish();
            }
        });
    }
}
