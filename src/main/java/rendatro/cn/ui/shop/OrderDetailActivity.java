/*
 * Shows one shop order fetched by the id passed in the ORDER_ID extra, and lets the user pay an
 * unpaid order, buy the same goods again, copy the order number or apply for a refund. loadData
 * stores the response in mOrderDetail and updateView fills every label from it, deciding which
 * action frames are visible. Paying runs through a confirmation alert, the PaymentPopupWindow that
 * sets payType, and then pay(), which either asks the server for an Alipay or WeChat payment
 * string for PayManager or opens a password dialog for balance payment. The refund flow opens one
 * of two refund screens and reloads the order when they return, so mOrderDetail, payType and
 * progressHUD are shared across these callbacks.
 */
package rendatro.cn.ui.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.PayManager;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.WechatResponse;
import rendatro.cn.model.bean.shop.MyOrderListBean;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.ui.dialog.PaymentPopupWindow;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.TimeUtls;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class OrderDetailActivity extends BaseMvpActivity {
    @BindView(R.id.goods_img)
    ImageView goods_img;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;

    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price2)
    TextView tv_price2;
    @BindView(R.id.tv_price3)
    TextView tv_price3;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_order_time)
    TextView tv_order_time;
    @BindView(R.id.tv_buy_time)
    TextView tv_buy_time;
    @BindView(R.id.tv_pay_type)
    TextView tv_pay_type;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.fl_pay)
    FrameLayout fl_pay;

    @BindView(R.id.apply_refund)
    FrameLayout apply_refund;
    @BindView(R.id.apply_refund_txt)
    TextView apply_refund_txt;

    @BindView(R.id.buy_again)
    FrameLayout buy_again;


    /**
     * Null until the detail request succeeds; updateView returns early and buyAgain does nothing
     * while it is null, but the click and payment paths read it directly.
     */
    private MyOrderListBean mOrderDetail;

    private KProgressHUD progressHUD;
    private PaymentDialog dialog;
    PaymentPopupWindow paymentPopupWindow;
    /**
     * Payment method code read by pay(), using the codes in pay()'s own comment; shoppingVip
     * resets it to 1 and the popup's type callback overwrites it.
     */
    int payType = 1;
    /**
     * The same key carries the order id into this screen and, in buyAgain, the goods id into
     * OrderBuyActivity.
     */
    public static final String ORDER_ID = "goods_id";


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        // Both frames start hidden so nothing actionable shows before the order loads; updateView
        // makes them visible depending on payment and trade status.
        fl_pay.setVisibility(View.GONE);
        apply_refund.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        String orderId = getIntent().getStringExtra(ORDER_ID);
        // Only the success path is handled here, and it runs again on each reload after a refund
        // screen returns, so updateView must tolerate being called more than once.
        ShopApiFactory.getInstance().getMyOrderDetail(orderId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ShopResultData<MyOrderListBean>>() {
                    @Override
                    protected void onSuccess(ShopResultData<MyOrderListBean> data) {
                        mOrderDetail = data.data;
                        updateView();
                    }
                });
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    public void updateView() {
        if (mOrderDetail == null) {
            return;
        }

        ShopAddressBean addressModel = mOrderDetail.getDeliveryAddress();
        if (addressModel != null) {
            tv_name.setText(addressModel.getRecipientName());
            tv_phone.setText(addressModel.getContactNumber());
            // The address parts are joined with no separator, so the state, city, county and
            // street run together as one string.
            tv_address.setText(addressModel.getState() + addressModel.getCity() + addressModel.getCounty() + addressModel.getAddress());

        } else {
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_address.setText("地址信息获取失败");
        }

        // Only the first order item is shown, so the order list must hold at least one item or
        // get(0) throws.
        ShopListBean shopModel = mOrderDetail.getOrderItemList().get(0).getGoods();
        List<ShopListBean.ShopImages> shopImages = shopModel.getGoodsPicList();
        String video = shopModel.getVideo();
        String goodsImg = GetFileUrlUtil.getShopCover(shopImages);
        // Fall back to the video when there is no cover image
        if (!StringUtils.isNotBlank(goodsImg)) {
            goodsImg = video;
        }
        GlideUtils.load(mContext, goodsImg, goods_img);
        tv_goods_name.setText(shopModel.getTitle());
        // All three price labels come from the goods' actual price, not from an order total field;
        // tv_price3 shows that amount only once the order has a pay time.
        tv_price.setText("¥" + StringUtils.formatPrice(shopModel.getActualPrice()));
        tv_price2.setText("¥" + StringUtils.formatPrice(shopModel.getActualPrice()));
        if (mOrderDetail.getPayTime() > 0) {
            tv_price3.setText("¥" + StringUtils.formatPrice(shopModel.getActualPrice()));
        } else {
            tv_price3.setText("未支付");
        }
        tv_order_no.setText(mOrderDetail.getId());
        tv_order_time.setText(TimeUtls.sjc_sj2(mOrderDetail.getCreatedAt()));
        // A pay time above zero is treated as paid; an unpaid order shows the pay frame and hides
        // buy again, while a paid order leaves both frames as the layout and initView left them.
        if (mOrderDetail.getPayTime() > 0) {
            tv_buy_time.setText(TimeUtls.sjc_sj2(mOrderDetail.getPayTime()));
        } else {
            tv_buy_time.setText("未支付");
            fl_pay.setVisibility(View.VISIBLE);
            buy_again.setVisibility(View.GONE);
        }
        // Payment method codes 0 to 3 map to unpaid, Alipay, WeChat and balance; any other value
        // leaves the label's previous text.
        if (mOrderDetail.getPaymentMethod() == 0) {
            tv_pay_type.setText("未支付");
        } else if (mOrderDetail.getPaymentMethod() == 1) {
            tv_pay_type.setText("支付宝支付");
        } else if (mOrderDetail.getPaymentMethod() == 2) {
            tv_pay_type.setText("微信支付");
        } else if (mOrderDetail.getPaymentMethod() == 3) {
            tv_pay_type.setText("余额支付");
        }

        // The refund frame is hidden first so a reload starts from a known state; for a paid order
        // in trade status 1 only the label text is set here and the frame stays hidden.
        apply_refund.setVisibility(View.GONE);
        if (mOrderDetail.getPayStatus() == 1 && mOrderDetail.getTradeStatus() == 1) {
            apply_refund.setVisibility(View.GONE);
            apply_refund_txt.setText("申请退款");
        }
        // Trade statuses 3, 4 and 5 show the frame as a read-only status label for applied,
        // refunding and refunded.
        if (mOrderDetail.getTradeStatus() == 3) { //tradeStatus
            apply_refund.setVisibility(View.VISIBLE);
            apply_refund_txt.setText("已申请退款");
        } else if (mOrderDetail.getTradeStatus() == 4) {
            apply_refund.setVisibility(View.VISIBLE);
            apply_refund_txt.setText("退款中");
        } else if (mOrderDetail.getTradeStatus() == 5) {
            apply_refund.setVisibility(View.VISIBLE);
            apply_refund_txt.setText("已退款");
        }
    }


    @OnClick({R.id.apply_refund, R.id.buy_again, R.id.fl_pay, R.id.tv_copy_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_refund:
                // Only a paid order in trade status 1 opens the refund choice; in statuses 3 to 5
                // the visible frame does nothing when tapped.
                if (mOrderDetail.getPayStatus() == 1 && mOrderDetail.getTradeStatus() == 1) {
                    showRefundTypeDialog();
                }

                break;
            case R.id.buy_again:
                buyAgain();
                break;
            case R.id.fl_pay:
                // The purchase notice must be accepted with the second button before the payment
                // popup opens; cancelling just closes the alert.
                IOSDialogUtil.showAlert(mContext, "温馨提示", "尊敬的用户，你好，因为平台小本经营，商品一经购买原则不能退款。如果特殊情况，请及时联系客服协商处理，请理解。请认真阅读本协议后，确认后再付款，感谢您的支持！", "取消", (dialog1, which) -> dialog1.dismiss(), "继续购买", (dialog1, which) -> {
                    dialog1.dismiss();
                    shoppingVip(mActivity);
                }, false);
                break;

            case R.id.tv_copy_order:
                // Copies the text already in the label, which updateView set to the order id.
                StringUtils.copyText(this, tv_order_no.getText().toString());
                ToastUtils.show("复制成功");
                break;
        }
    }

    public void buyAgain() {
        if (mOrderDetail == null) {
            return;
        }
        Intent intent = new Intent();
        // Passes the first item's goods id, not the order id, so OrderBuyActivity starts a fresh
        // purchase of that goods.
        intent.putExtra(ORDER_ID, mOrderDetail.getOrderItemList().get(0).getGoodsId());
        intent.setClass(mContext, OrderBuyActivity.class);
        startActivityWithAnim(intent);
    }

    private void shoppingVip(BaseActivity activity) {
        // Resetting here means each new popup starts from payment type 1 rather than the last type
        // chosen.
        payType = 1;

        ShopListBean goodsListModel = mOrderDetail.getOrderItemList().get(0).getGoods();
        // Returning while a popup is showing stops a second tap from stacking another popup on
        // top.
        if (paymentPopupWindow != null && paymentPopupWindow.isShowing()) return;

        // The price is passed as the string form of a double, for example 99.0 becomes "99.0".
        paymentPopupWindow = new PaymentPopupWindow(activity, String.valueOf(goodsListModel.getActualPrice()), 2, "1", "1", "1");
        paymentPopupWindow.setOnClickListener(new PaymentPopupWindow.OnClickListener() {
            @Override
            public void onChooseClick() {
                // Item 1 and item 0 are the popup's two pages; choosing a type stores it in
                // payType and goes back to item 0.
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
            public void onChooseTypeClick(int type) {
                payType = type;
                paymentPopupWindow.setCurrentItem(0);
            }

            @Override
            public void onPayClick() {
                paymentPopupWindow.dismiss();
                // The popup is closed before pay() runs, and pay() uses whatever payType was last
                // chosen.
                pay();
            }
        });
        paymentPopupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }


    public void pay() {
        // 1: Alipay, 2: WeChat, 3: balance
        if (payType == 1 || payType == 2) {

            // The progress HUD is shown before the request and dismissed in both the success and
            // failure callbacks.
            progressHUD = ProgressHUD.show(mActivity);
            ShopApiFactory.getInstance().payMyOrder(mOrderDetail.getId(), payType)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                        @Override
                        protected void onSuccess(CommonResult<String> result) {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            // The server returns one string: for WeChat it is parsed as JSON into
                            // WechatResponse, for Alipay it is handed to PayManager unchanged.
                            PayMoneyResponse data = new PayMoneyResponse();
                            if (payType == 2) {
                                data.setWechat(JSONUtil.toBean(result.getData(), WechatResponse.class));
                                PayManager.getInstance(mActivity).wxPay(data.getWechat());

                            } else if (payType == 1) {
                                data.setAlipay(result.getData());
                                PayManager.getInstance(mActivity).alipay(data.getAlipay());
                            }
                            // The result listener is set on the shared PayManager after the
                            // payment call; success opens PaySuccessActivity and failure shows a
                            // toast.
                            PayManager.getInstance(mActivity).setWeChatResultListener(new PayManager.PayResultListener() {
                                @Override
                                public void onResp(boolean isSuccess) {
                                    if (isSuccess) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PaySuccessActivity.class);
                                        startActivityWithAnim(intent);
                                    } else {
                                        ToastUtils.show("支付失败");
                                    }
                                }

                                @Override
                                public void onNoWXAppInstalled() {

                                }
                            });
                        }

                        @Override
                        protected void onFail(String message) {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            super.onFail(message);
                            ToastUtils.show(message);
                        }
                    });

        }

        // Balance payment makes no request here; the request waits until a password is entered in
        // the dialog, and a payType other than 1, 2 or 3 does nothing.
        if (payType == 3) {
            double actualPrice1 = mOrderDetail.getOrderItemList().get(0).getGoods().getActualPrice();
            showPay(actualPrice1);

        }
    }

    private void showPay(double money) {
        // Any earlier dialog is dismissed, cancelled and dropped first so only one password dialog
        // exists at a time.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }

        dialog = new PaymentDialog.Builder(mActivity)
                .setType("购物")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(money, 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String password) {
                        progressHUD = ProgressHUD.show(mActivity);
                        // The password is hashed with md5_2, then encrypted with RSAUtil's
                        // public-key method and trimmed before it is sent along with the unchanged
                        // amount.
                        String md5_pwd = Md5Utils.md5_2(password);
                        String security_pwd = RSAUtil.encryptByPublicKey2(md5_pwd).trim();
                        ShopApiFactory.getInstance().balancePayment(mOrderDetail.getId(), security_pwd, money)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                                    @Override
                                    protected void onSuccess(CommonResult<Object> data) {
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                        // Success opens PaySuccessActivity without looking at the
                                        // response body.
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PaySuccessActivity.class);
                                        startActivityWithAnim(intent);
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        super.onFail(message);
                                        ToastUtils.show(message);
                                        if (progressHUD != null) {
                                            progressHUD.dismiss();
                                        }
                                    }
                                });

                    }
                })
                .create();
        dialog.show();
    }

    private void showRefundTypeDialog() {
        // Choice index 0 is the Alipay refund and any other index is the bank card refund.
        List<String> textList = new ArrayList<>();
        textList.add("退款到支付宝");
        textList.add("退款到银行卡");
        SheetDialogUtil.showTextTitleAlert(mContext, null, textList, getString(R.string.cancel), new SheetDialogUtil.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(int which) {
                Intent intent = new Intent();
                // The order id is read again from the launching intent, not from mOrderDetail.
                String orderId = getIntent().getStringExtra(ORDER_ID);
                if (which == 0) {
                    // Uses the cached user info; an unbound account is offered binding through
                    // bindAli instead of the refund screen.
                    if (WeTalkCacheUtil.readUserInfo().isBindAlipay()) {
                        intent.putExtra(ORDER_ID, orderId);
                        intent.setClass(mContext, ApplyAliRefundActivity.class);
                        // Request codes 995 and 996 tell the two refund screens apart; the
                        // callback calls loadData only when its requestCode argument equals
                        // RESULT_OK, so the refund status labels update.
                        OnActivityForResultUtils.startActivityForResult(mActivity, 995, intent, new SimpleOnActivityForResultCallback() {

                            @Override
                            public void success(Integer requestCode, Intent data) {
                                if (requestCode == RESULT_OK) {
                                    loadData();
                                }
                            }
                        });
                    } else {
                        IOSDialogUtil.showAlert(mContext, "温馨提示", "你还未绑定支付宝，请绑定支付宝", "取消", (dialog1, which1) -> dialog1.dismiss(), "去绑定", (dialog1, which1) -> {
                            dialog1.dismiss();
                            bindAli();
                        }, false);


                    }
                } else {
                    intent.putExtra(ORDER_ID, orderId);
                    intent.setClass(mContext, ApplyRefundActivity.class);
                    OnActivityForResultUtils.startActivityForResult(mActivity, 996, intent, new SimpleOnActivityForResultCallback() {

                        @Override
                        public void success(Integer requestCode, Intent data) {
                            if (requestCode == RESULT_OK) {
                                loadData();
                            }
                        }
                    });
                }

                // This transition is applied after every choice, including the branch that only
                // shows the binding alert.
                mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }

    private void bindAli() {
        Intent intent1 = new Intent(mActivity, SmsCodeActivity.class);
        // An SMS verification screen runs first; when it returns RESULT_OK with data, its
        // "evidence" extra is forwarded to BindAlipayActivity, and the refund dialog is not
        // reopened afterwards.
        OnActivityForResultUtils.startActivityForResult(mActivity, 1000, intent1, new SimpleOnActivityForResultCallback() {

            @Override
            public void success(Integer requestCode, Intent data) {
                if (requestCode == RESULT_OK && data != null) {
                    String evidence = data.getStringExtra("evidence");
                    Intent intent2 = new Intent(mActivity, BindAlipayActivity.class);
                    intent2.putExtra("evidence", evidence);
                    mActivity.startActivityWithAnim(intent2);
                }
            }
        });
    }
}
