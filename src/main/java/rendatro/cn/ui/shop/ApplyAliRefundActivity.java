/*
 * Requests an order refund to an Alipay account. initView fills the status label, name and account
 * from the cached user info. When no account is bound, the empty-state frame starts SMS
 * verification, then Alipay binding. The apply button checks two fields, asks for confirmation,
 * then sends the refund request with the order id from the launching intent. A UserInfoEvent from
 * the bus re-reads the cache to refresh the status label. A successful request posts a
 * RefundEvent, returns RESULT_OK and closes the screen.
 */
package rendatro.cn.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.RefundEvent;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class ApplyAliRefundActivity extends BaseMvpActivity {

    @BindView(R.id.et_ali_account)
    EditText et_ali_account;
    @BindView(R.id.et_ali_name)
    EditText et_ali_name;
    @BindView(R.id.etRefundText)
    EditText etRefundText;
    @BindView(R.id.ll_apply)
    FrameLayout ll_apply;
    @BindView(R.id.fl_empty)
    FrameLayout fl_empty;
    @BindView(R.id.tv_ali_status)
    TextView tv_ali_status;

    /**
     * Set by apply and dismissed by either request outcome; it is null until the first apply.
     */
    private KProgressHUD progressHUD;

    /**
     * Intent key under which the launching screen must put the order id that apply reads.
     */
    public static final String ORDER_ID = "goods_id";

    @Override
    public void initListener() {
        fl_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users without a bound account are sent to verification; when an account is
                // already bound, the click does nothing.
                if (!WeTalkCacheUtil.readUserInfo().isBindAlipay()) {
                    Intent intent = new Intent(mActivity, SmsCodeActivity.class);
                    // Uses request code 1000; the evidence string from the verification result is
                    // passed unchanged to BindAlipayActivity.
                    OnActivityForResultUtils.startActivityForResult(mActivity, 1000, intent,
                            new SimpleOnActivityForResultCallback() {
                                @Override
                                public void success(Integer requestCode, Intent intent) {
                                    // Continues only when the callback's first argument equals
                                    // RESULT_OK and a result intent is present; otherwise nothing
                                    // happens.
                                    if (requestCode == Activity.RESULT_OK && intent != null) {
                                        String evidence = intent.getStringExtra("evidence");
                                        Intent intent1 = new Intent(mActivity, BindAlipayActivity.class);
                                        intent1.putExtra("evidence",evidence);
                                        mActivity.startActivityWithAnim(intent1);
                                    }
                                }
                            });
                }
            }
        });
        ll_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked before the account, and the first blank field stops with a
                // toast; the refund note is optional and is sent as typed, even when empty.
                if (StringUtils.isBlank(et_ali_name.getText().toString())) {
                    ToastUtils.show("请输入姓名");
                    return;
                }
                if (StringUtils.isBlank(et_ali_account.getText().toString())) {
                    ToastUtils.show("请输入支付宝账号");
                    return;
                }
                // The dialog repeats the typed account so the user can check it; only the confirm
                // button calls apply, after dismissing the dialog.
                IOSDialogUtil.showAlert(mContext, "温馨提示", "确认退款到（"+et_ali_account.getText().toString()+"）该支付宝账号吗？申请退款后如需更改需要联系客服。",
                        "取消", (di, i) -> di.dismiss(),
                        "确定", (di, i) -> {
                            di.dismiss();
                            apply();
                        }, false);
            }
        });
        // The event's contents are not used: each UserInfoEvent re-reads the cached user info on
        // the main thread and updates only the status label, leaving the name and account fields
        // as the user typed them.
        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    MUserInfo info = WeTalkCacheUtil.readUserInfo();
                    tv_ali_status.setText(info.isBindAlipay()?"已绑定支付宝":"未绑定支付宝");

                }));
    }

    /**
     * Sends the order id, name, account and note exactly as they are at the moment of the call;
     * the progress HUD stays up until one of the two callbacks dismisses it.
     */
    private void apply() {
        progressHUD = ProgressHUD.show(mActivity);
        String order_id = getIntent().getStringExtra(ORDER_ID);
        ShopApiFactory.getInstance()
                .applyAliRefund(order_id,et_ali_name.getText().toString(),et_ali_account.getText().toString(),etRefundText.getText().toString())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                    @Override
                    protected void onSuccess(CommonResult<String> result) {
                        if (progressHUD != null) progressHUD.dismiss();
                        ToastUtils.show("申请成功");
                        // Posting RefundEvent lets other bus subscribers react, and setResult must
                        // come before finish so the caller receives RESULT_OK.
                        RxBus.getInstance().post(new RefundEvent());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // Lets the base subscriber handle the failure first, then shows the
                        // message and hides the progress so the user can try again.
                        super.onFail(errorMsg);
                        ToastUtils.show(errorMsg);
                        if (progressHUD != null) progressHUD.dismiss();
                    }
                });
    }

    /**
     * No presenter is used; the activity makes its network calls directly.
     */
    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_refund_ali;
    }

    @Override
    public void initView() {
        // Prefills the name and account from the cached profile, so a user whose details are
        // already stored need not type them again.
        MUserInfo info = WeTalkCacheUtil.readUserInfo();
        tv_ali_status.setText(info.isBindAlipay()?"已绑定支付宝":"未绑定支付宝");
        et_ali_name.setText(info.getAlipayUserName());
        et_ali_account.setText(info.getAlipayUserMobile());
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

}
