/*
 * Lets the user enter a top-up amount, choose a payment type in a popup, and pay with the order
 * data the server returns. Tapping bt_topup calls rechargeSelect, which checks the amount and
 * opens PaymentPopupWindow. The popup's pay button dismisses it and calls recharge. recharge
 * checks the amount again, sends the amount and payType to rechargeWallet, and passes the response
 * to PayManager's WeChat or Alipay payment. payType is shared state: it is reset when the popup
 * opens, set by the popup's type choice, and read both when the request is sent and when its
 * response arrives. A successful payment posts a WalletEvent and finishes the activity.
 */
package rendatro.cn.ui.shop;

import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.event.model.WalletEvent;
import rendatro.cn.manager.PayManager;
import rendatro.cn.model.api.wallet.WalletApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.WechatResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.dialog.PaymentPopupWindow;
import rendatro.cn.widget.MoneyEditText;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;

public class TopUpActivity extends BaseMvpActivity {


    /**
     * In recharge's success handler, 2 routes the response to WeChat payment and 1 routes it to
     * Alipay. Any other value still sends the request but starts neither payment.
     */
    int payType = 1;
    @BindView(R.id.tbv_top)
    TopBarView tbv_top;
    @BindView(R.id.et_money)
    MoneyEditText et_money;
    /**
     * Set while a recharge request is in flight. Both onSuccess and onFail dismiss it.
     */
    private KProgressHUD progressHUD;

    /**
     * Kept between taps so that rechargeSelect can ignore a tap while this popup is still showing.
     */
    PaymentPopupWindow paymentPopupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_up;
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
        tbv_top.getTv_right().setTextColor(getResources().getColor(R.color.c_333333));
    }

    /**
     * Opens the payment popup only for a usable amount. For example, "abc" fails parsing and shows
     * the format toast, "0" or "-5" parse but are not above zero and show the enter-amount toast,
     * and "12.5" passes. An empty or blank field is rejected before any parsing.
     */
    private void rechargeSelect(BaseActivity mActivity) {
        if (paymentPopupWindow != null) {
            if (paymentPopupWindow.isShowing()) {
                return;
            }
        }
        String chargeMon = et_money.getText().toString();
        if (StringUtils.isBlank(chargeMon)) {
            ToastUtils.show("请输入金额");
            return;
        }
        try {
            // This parse only tests the format. Its result is dropped, and the text is parsed
            // again for the sign check.
            Double.parseDouble(chargeMon);
        } catch (Exception e) {
            ToastUtils.show("金额输入格式不正确，请检测");
            return;
        }
        if (Double.parseDouble(chargeMon) <= 0) {
            ToastUtils.show("请输入金额");
            return;
        }
        // Resets to the default type on every opening, so a choice made in an earlier popup does
        // not carry over.
        payType = 1;
        // The popup receives the amount as the entered text, not as the parsed number.
        paymentPopupWindow = new PaymentPopupWindow(mActivity, chargeMon, 3,"1","1","0");
        paymentPopupWindow.setOnClickListener(new PaymentPopupWindow.OnClickListener() {
            @Override
            public void onChooseClick() {
                // The popup moves to item 1 here. onBackClick and onChooseTypeClick both return it
                // to item 0.
                paymentPopupWindow.setCurrentItem(1);
            }

            @Override
            public void onCloseClick() {
                paymentPopupWindow.dismiss();
            }

            @Override
            public void onBackClick() {
                paymentPopupWindow.setCurrentItem(0);
            }

            @Override
            public void onChooseTypeClick(int payType) {
                // The parameter shadows the field, so the outer instance has to be named to store
                // the choice.
                TopUpActivity.this.payType = payType;
                paymentPopupWindow.setCurrentItem(0);
            }

            @Override
            public void onPayClick() {
                // recharge reads the amount from et_money again instead of using the value checked
                // above, which is why it repeats the checks.
                paymentPopupWindow.dismiss();
                recharge();
            }
        });
        paymentPopupWindow.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the recharge request for the entered amount with the current payType. Because it is
     * public and reads the field again, it applies the same blank, format and sign checks as
     * rechargeSelect before it shows the progress HUD.
     */
    public void recharge() {
        String chargeMon = et_money.getText().toString();
        if (StringUtils.isBlank(chargeMon)) {
            ToastUtils.show("请输入金额");
            return;
        }
        try {
            Double.parseDouble(chargeMon);
        } catch (Exception e) {
            ToastUtils.show("金额输入格式不正确，请检测");
            return;
        }
        if (Double.parseDouble(chargeMon) <= 0) {
            ToastUtils.show("请输入金额");
            return;
        }
        progressHUD = ProgressHUD.show(mActivity);
        WalletApiFactory.getInstance().rechargeWallet(Double.parseDouble(chargeMon),payType)
                .compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<String>>() {
            @Override
            protected void onSuccess(CommonResult<String> result) {
                if (progressHUD != null)
                    progressHUD.dismiss();
                if (result != null && StringUtils.isNotBlank(result.getData())) {
                    PayMoneyResponse payMoneyResponse = new PayMoneyResponse();
                    // payType is read when the response arrives, so the value used is whatever the
                    // field holds at that moment. The WeChat data is parsed from JSON into a
                    // WechatResponse, while the Alipay data is passed on as the raw string.
                    if (payType == 2) {
                        payMoneyResponse.setWechat(JSONUtil.toBean(result.getData(), WechatResponse.class));
                        PayManager.getInstance(mActivity).wxPay(payMoneyResponse.getWechat());
                    } else if (payType == 1) {
                        payMoneyResponse.setAlipay(result.getData());
                        PayManager.getInstance(mActivity).alipay(payMoneyResponse.getAlipay());
                    }
                    // The result listener is set on the same PayManager instance after the payment
                    // call has been started. Its onResp decides whether the activity reports
                    // success and closes.
                    PayManager.getInstance(mActivity).setWeChatResultListener(new PayManager.PayResultListener() {
                        @Override
                        public void onNoWXAppInstalled() {

                        }

                        @Override
                        public void onResp(boolean isSuccess) {
                            if (isSuccess) {
                                // WalletDetailActivity listens for this event and reloads the
                                // balance from the server.
                                RxBus.getInstance().post(new WalletEvent());
                                ToastUtils.show("支付成功");
                                finishActivityWithAnim();
                            } else {
                                ToastUtils.show("支付失败");
                            }
                        }
                    });
                } else ToastUtils.show("支付接口请求失败");

            }

            @Override
            protected void onFail(String errorMsg) {
                // The base handling runs first. Then the message is shown and the HUD is
                // dismissed.
                super.onFail(errorMsg);
                ToastUtils.show(errorMsg);
                if (progressHUD != null)
                    progressHUD.dismiss();

            }
        });
    }


    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    /**
     * TopUpActivity_ViewBinding wires bt_topup to this method through a debouncing listener.
     */
    @OnClick({ R.id.bt_topup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_topup:
                //充值
                rechargeSelect(mActivity);
                break;
        }
    }
}
