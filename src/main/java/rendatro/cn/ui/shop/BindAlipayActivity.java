/*
 * Lets the user link a payment account to their profile in a chain of steps. save checks both
 * input fields, applyToAli fetches an authorization string from the server, and authV2 runs the
 * SDK's AuthTask on a worker thread. The result comes back to the main thread through mHandler,
 * which calls bindingAliPay only on success. bindingAliPay sends mEvidence, the auth code and both
 * field values to the server, then updates the cached user, posts a UserInfoEvent on RxBus and
 * closes the screen. mProgressHUD is shared by the two network calls and is dismissed in each of
 * their callbacks.
 */
package rendatro.cn.ui.shop;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.shop.AuthResult;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TimerButton;

public class BindAlipayActivity extends BaseMvpActivity {

    /**
     * Tags the Message that carries the auth result, so handleMessage can tell it apart; messages
     * with any other what value are ignored.
     */
    private static final int SDK_AUTH_FLAG = 0x02;
    /**
     * Read from the launching intent in initData and passed unchanged to the bind request; it is
     * null when the intent has no "evidence" extra.
     */
    private String mEvidence;

    @BindView(R.id.et_phone)
    TextView et_phone;
    @BindView(R.id.tv_phone_code)
    TextView tv_phone_code;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_ali_account)
    EditText et_ali_account;

    private KProgressHUD mProgressHUD;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch views and start the bind request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult result = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000且result_code 为200则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(result.getResultCode(), "200")) {
                        // Reached only when both status checks pass; the code is forwarded
                        // together with mEvidence.
                        String authCode = result.getAuthCode();
                        bindingAliPay(mEvidence, authCode);
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.show("授权失败");
                    }
                    break;
                }

            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }



    @Override
    public void initData() {
        mEvidence = getIntent().getStringExtra("evidence");
    }

    @Override
    public void initView() {
        // When no user is cached, both phone views keep their layout text. The code is shown with
        // a leading plus, so a stored 86 appears as "+86".
        MUserInfo userInfo =WeTalkCacheUtil.readUserInfo();
        if(userInfo != null) {
            et_phone.setText(userInfo.getPhone());
            tv_phone_code.setText("+" + userInfo.getPhoneCode());
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @OnClick({R.id.ll_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_save:
                save();
                break;
        }
    }

    /**
     * Reuses the progress dialog if an earlier call created one, otherwise creates and stores it.
     */
    public void applyToAli() {
        if (mProgressHUD != null) {
            mProgressHUD.show();
        } else mProgressHUD = ProgressHUD.show(mActivity);
        UserApiFactory.getInstance().getAliPayOauthUrl().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<String>>() {

            @Override
            protected void onSuccess(CommonResult<String> t) {
                mProgressHUD.dismiss();
                // Runs before the data check, so it happens even when the server returns no usable
                // string.
                TimerButton.clear();
                // A null result or blank data ends the flow with a toast, so authV2 never receives
                // empty input.
                if (t != null && StringUtils.isNotBlank(t.getData())) {
                    authV2(t.getData());
                } else {
                    ToastUtils.show("支付宝参数获取失败");
                }
            }

            @Override
            protected void onFail(String errMsg) {
                mProgressHUD.dismiss();
                super.onFail(errMsg);
                ToastUtils.show(errMsg);
            }
        });
    }

    /**
     * 支付宝账户授权业务
     *
     * @param info 授权信息
     */
    public void authV2(String info) {
        // The string from the server is handed to AuthTask exactly as received.
        String auth_url = info;
        // AuthTask.authV2 blocks until the authorization finishes, so it runs on a new thread
        // instead of the main thread. Its result must reach the UI through mHandler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(BindAlipayActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(auth_url, true);

                // what selects the case in handleMessage, and obj carries the raw result map.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Fields are checked in order, name first, so only the first empty one gets a toast.
     * TextUtils.isEmpty checks only for null or zero length, so a single space passes.
     */
    public void save() {
        if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show("请输入支付宝姓名");
            return;
        }
        if (TextUtils.isEmpty(et_ali_account.getText())) {
            ToastUtils.show("请输入支付宝手机号");
            return;
        }

        applyToAli();
    }

    public void bindingAliPay(String evidence, String authCode) {
        // Always creates a fresh dialog and overwrites mProgressHUD, replacing the one from
        // applyToAli, which was already dismissed.
        mProgressHUD = ProgressHUD.show(this);
        // The name and account are read from the fields at the moment the request is sent.
        UserApiFactory.getInstance().bindingAliPay(evidence, authCode, et_name.getText().toString(), et_ali_account.getText().toString()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map result) {
                mProgressHUD.dismiss();
                // The cache is updated only when a user is stored, but finish and the toast run
                // either way.
                MUserInfo user=WeTalkCacheUtil.readUserInfo();
                if (user != null) {
                    user.setBindAlipay(true);
                    user.setAlipayUserName(et_name.getText().toString());
                    user.setAlipayUserMobile(et_ali_account.getText().toString());
                    WeTalkCacheUtil.keepUserInfo(user);
                    // Lets subscribers elsewhere pick up the bound state without reloading the
                    // profile.
                    RxBus.getInstance().post(new UserInfoEvent(user));
                }
                finish();
                ToastUtils.show("绑定支付宝设置成功");
            }

            @Override
            protected void onFail(String errMsg) {
                mProgressHUD.dismiss();
                super.onFail(errMsg);
                ToastUtils.show(errMsg);
            }
        });

    }
}
