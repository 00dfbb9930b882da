/*
 * Runs the wallet withdrawal screen. It reads the cached wallet to show the available balance and
 * can copy that balance into the amount field. A withdraw click first checks the cached user info
 * for a bound Alipay account, then for a payment password, and offers to send the user to set up
 * whichever is missing. Only when both exist and the amount passes its checks does showPay open a
 * payment dialog. The password entered there is transformed and sent with the amount to the
 * withdrawal API, and the screen closes on success.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.ui.shop.BindAlipayActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;

public class WithdrawalActivity extends BaseMvpActivity {

    @BindView(R.id.et_money)
    MoneyEditText etMoney;
    @BindView(R.id.tv_all_money)
    TextView tv_all_money;

    /**
     * Holds the payment dialog currently in use, so showPay can dismiss and cancel an older one
     * before building a replacement.
     */
    private PaymentDialog dialog;

    @OnClick({R.id.tv_tq, R.id.tv_set_all_money})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tq: //提取
                withdrawal();
                break;
            case R.id.tv_set_all_money: //全部
                // Copies the cached balance into the amount field; if no wallet is cached, the
                // click does nothing.
                MyWalletAccount wallet = WeTalkCacheUtil.readWallet();
                if (wallet != null) {
                    etMoney.setText(String.valueOf(wallet.getAccountBalance()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        MyWalletAccount wallet = WeTalkCacheUtil.readWallet();
        if (wallet != null) {
            // Label uses the formatted price, while the "all" button writes the raw String.valueOf
            // form into the input.
            tv_all_money.setText("总共可提取" + StringUtils.formatPrice2(wallet.getAccountBalance()));
        } else {
            tv_all_money.setText("总共可提取0元");
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }


    /**
     * Checks run in a fixed order: Alipay binding, then payment password, then the amount text;
     * each failed check shows a dialog or toast and stops there.
     */
    private void withdrawal() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (!userInfo.isBindAlipay()) {
            IOSDialogUtil.showAlert(mActivity, "温馨提示", "你还没有设置绑定支付宝，需要去绑定后才能使用提取功能", getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
            }, "去绑定", (dialog, which) -> {
                // Binding starts with SmsCodeActivity, and its result must carry an "evidence"
                // extra that is forwarded to BindAlipayActivity.
                Intent intent = new Intent(mActivity, SmsCodeActivity.class);
                OnActivityForResultUtils.startActivityForResult(mActivity, 1000, intent, new SimpleOnActivityForResultCallback() {
                    @Override
                    public void success(Integer resultCode, Intent data) {
                        // A cancelled result or missing data ends the flow silently, so
                        // BindAlipayActivity never opens.
                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                String string = data.getStringExtra("evidence");
                                Intent intent = new Intent(mActivity, BindAlipayActivity.class);
                                intent.putExtra("evidence", string);
                                mActivity.startActivityWithAnim(intent);
                            }
                        }
                    }
                });
                dialog.dismiss();
            }, false);
        } else if (!userInfo.isPaymentPwdSet()) {
            IOSDialogUtil.showAlert(mActivity, "温馨提示", "你还没有设置支付密码，需要去设置后才能使用提取功能", getString(R.string.cancel), (dialog, which) -> {
                dialog.dismiss();
            }, "去设置", (dialog, which) -> {
                AppRouterUtil.toSetPayPwsActivity(mActivity);
                dialog.dismiss();
            }, false);

        } else {
            String str = etMoney.getText().toString();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.show("请输入提取金额");
                return;
            }
            try {
                // "0.5" is rejected as below 1, "abc" throws and shows the enter-amount toast, and
                // "1" passes because 1 < 1 is false.
                double v = Double.parseDouble(str);
                if (v < 1) {
                    ToastUtils.show("金额必须大于1");
                    return;
                }
            } catch (Exception e) {
                ToastUtils.show("请输入提取金额");
                return;
            }

            showPay();
        }
    }

    private boolean isNumber(String str) {
        String reg = "^\\d+(\\.\\d{1,2})?$";
        return str.matches(reg);
    }

    private void showPay() {
        // Keeps at most one payment dialog alive by tearing down any previous instance first.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }

        // Captured as final so the callback sends the amount shown when the dialog opened, even if
        // the field is edited afterwards.
        final String payMoney = etMoney.getText().toString();

        dialog = new PaymentDialog.Builder(mActivity).setType("提取").setIsBlank(false)
                .setPayMoney(DataUtils.divisions(Double.parseDouble(payMoney), 1)).setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String pwd) {
                        // Ignores rapid repeat submissions so a double tap cannot send two
                        // withdrawal requests.
                        if (isFastClick()) {
                            return;
                        }
                        // The raw password is never sent; it goes through Md5Utils.md5_2 and then
                        // RSAUtil.encryptByPublicKey2 before the request.
                        pwd = RSAUtil.encryptByPublicKey2(Md5Utils.md5_2(pwd)).trim();
                        progressHUD = ProgressHUD.show(mActivity);
                        // The amount is re-parsed from the captured string, which withdrawal() has
                        // already checked parses and is at least 1.
                        RedApiFactory.getInstance().withdrawal(pwd, Double.parseDouble(payMoney))
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                                    @Override
                                    protected void onSuccess(Map<String, Object> map) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show("提取成功");
                                        finish();
                                    }

                                    @Override
                                    protected void onFail(String errorMsg) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        ToastUtils.show(errorMsg);
                                    }
                                });
                    }
                }).create();
        dialog.show();
    }

    /**
     * Shared between showPay and its response callbacks; each submission replaces it with a new
     * HUD.
     */
    private KProgressHUD progressHUD;
}
