/*
 * Second step of setting a payment password: the user re-enters the code, which is compared with
 * the first entry passed in the "password" extra. Once the entry is complete, the keyboard is
 * hidden and the code must pass PayPasswordUtils.checkPassword. A mismatch with the first entry
 * ends the screen; a match hashes and encrypts the code and sends it to the server with the
 * "evidence" extra. On success the cached user info is marked as having a payment password, saved,
 * and broadcast as a UserInfoEvent.
 */
package rendatro.cn.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.PayPasswordUtils;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.PayPwdEditText;
import rendatro.cn.widget.ProgressHUD;

/**
 * 设置支付密码第二次
 */
public class PayNextPasswordActivity extends BaseMvpActivity {

    @BindView(R.id.et_pay_password)
    PayPwdEditText etPayPassword;

    private String password;
    /**
     * Created on the first submission and reused on later ones.
     */
    private KProgressHUD mProgressHUD;
    /**
     * Value of the "evidence" extra, sent unchanged along with the new password.
     */
    private String evidence;
    @BindView(R.id.tv_des)
    TextView tv_des;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_password;
    }

    @Override
    public void initData() {
        password = getIntent().getStringExtra("password");
        evidence = getIntent().getStringExtra("evidence");
    }

    @Override
    public void initView() {

    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter; the request goes straight to UserApiFactory.
        return null;
    }

    @Override
    public void initListener() {
        etPayPassword.initStyle(R.color.c_transparent, 6, 8,
                R.color.c_transparent, R.color.c_333333, 30, R.drawable.shape_fff_rect_raius_5dp, R.drawable.shape_fff_rect_raius_5dp);
        etPayPassword.setFocus(true);
        etPayPassword.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                KeyBoardUtils.hindKey(mActivity);
                // A code that fails the check shows a toast and leaves the screen open for another
                // try; a mismatch with the first entry finishes this screen instead.
                if (!PayPasswordUtils.checkPassword(str, 6)) {
                    ToastUtils.show("支付密码不能为相同或者连续的数字");
                } else {
                    if (!password.equals(str)) {
                        ToastUtils.show("2次支付密码不一致");
                        finish();
                    } else {
                        if (mProgressHUD != null) {
                            mProgressHUD.show();
                        } else {
                            mProgressHUD = ProgressHUD.show(mActivity);
                        }
                        // The code is MD5-hashed with md5_2, the hash is encrypted with RSAUtil's
                        // public key and trimmed, and only that result is sent.
                        String destLine = Md5Utils.md5_2(str);
                        String paymentPwd = RSAUtil.encryptByPublicKey2(destLine).trim();
                        UserApiFactory.getInstance().setUserPaymentPwd(paymentPwd, evidence)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map>() {
                                    @Override
                                    protected void onSuccess(Map s) {
                                        mProgressHUD.dismiss();
                                        ToastUtils.show("设置成功");
                                        // The cached MUserInfo is updated and saved so the
                                        // payment-password flag persists locally, and
                                        // UserInfoEvent publishes it on RxBus.
                                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                                        userInfo.setPaymentPwdSet(true);
                                        WeTalkCacheUtil.keepUserInfo(userInfo);
                                        RxBus.getInstance().post(new UserInfoEvent(userInfo));
                                        finish();
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        mProgressHUD.dismiss();
                                        super.onFail(message);
                                        ToastUtils.show(message);
                                    }
                                });

                    }
                }
            }
        });
    }
}
