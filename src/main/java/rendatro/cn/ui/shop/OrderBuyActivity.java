/*
 * Shows one goods item for purchase, lets the user pick a shipping address and a payment method,
 * and places the order. loadData draws any item passed in the launching Intent at once, then
 * fetches the item by id and draws it again; updateView and both pay paths read the shared
 * mShopDetail field. The buy button shows a confirmation alert whose continue action calls pay,
 * and pay needs a cached address. For payType 1 or 2 it submits the order, requests payment
 * parameters and hands them to PayManager; for payType 3 it opens a password dialog whose
 * confirmation submits the order and pays from balance. On success either path opens
 * PaySuccessActivity.
 */
package rendatro.cn.ui.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.PayManager;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.WechatResponse;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class OrderBuyActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the goods id string that loadData passes to getGoodsDetail.
     */
    public static final String GOODS_ID = "goods_id";
    /**
     * Intent extra key for a Serializable ShopListBean, which lets the item be drawn before the
     * network result arrives.
     */
    public static final String GOODS_Detail = "GOODS_Detail";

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

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_address)
    TextView tv_address;

    @BindView(R.id.rg_pay)
    RadioGroup radioGroup;

    /**
     * Selected payment method: 1 and 2 go through submitOrder, payMyOrder and PayManager, and 3
     * goes through the balance dialog. It starts at 3, so buying without touching the radio group
     * takes the balance path.
     */
    int payType = 3;

    private PaymentDialog dialog;
    private KProgressHUD progressHUD;

    /**
     * Item currently shown and bought. loadData writes it from the extra and from the fetch;
     * updateView and the pay paths read it. It stays null until one of those supplies it.
     */
    private ShopListBean mShopDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_buy;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        // The address comes from the local cache and can be shown before loadData runs, while the
        // item fields wait for data.
        updateAddress();
    }

    @Override
    public void initListener() {
        // Maps each radio button id to a payType; any other checked id leaves payType unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.rb_zfb){
                    payType = 1;
                }else if (checkedId == R.id.rb_wx) {
                    payType = 2;
                }else if (checkedId==R.id.rb_wallet){
                    payType = 3;
                }
            }
        });
    }

    @Override
    public void loadData() {
        // If the extra is absent, the item views stay empty until the fetch succeeds.
        ShopListBean shopDetail = (ShopListBean) getIntent().getSerializableExtra(GOODS_Detail);
        if (shopDetail != null) {
            this.mShopDetail = shopDetail;
            updateView();
        }
        String goodsId = getIntent().getStringExtra(GOODS_ID);
        // The fetch runs even when the extra was present, and its result replaces mShopDetail, so
        // the server copy wins. A failed fetch leaves whatever came from the extra in place.
        ShopApiFactory.getInstance().getGoodsDetail(goodsId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ShopResultData<ShopListBean>>() {
                    @Override
                    protected void onSuccess(ShopResultData<ShopListBean> shopListBeanShopResultData) {
                        mShopDetail = shopListBeanShopResultData.data;
                        updateView();
                    }
                });
    }

    @Override
    public BasePresenter setPresenter() {
        // No presenter; the screen calls ShopApiFactory directly.
        return null;
    }


    /**
     * Redraws the item views from mShopDetail. With a null item it returns early, so calling it
     * before data arrives does nothing.
     */
    public void updateView() {
        if (mShopDetail == null)
            return;
        List<ShopListBean.ShopImages> shopImages = mShopDetail.getGoodsPicList();
        String video = mShopDetail.getVideo();
        // The cover is picked from the picture list; when it is blank, the video value is given to
        // GlideUtils as the url instead. Example: with a blank cover and video "v.mp4", Glide
        // loads "v.mp4".
        String shopCover = GetFileUrlUtil.getShopCover(shopImages);
        String url = StringUtils.isNotBlank(shopCover) ? shopCover : video;
        GlideUtils.load(mContext, url, goods_img);

        tv_goods_name.setText(mShopDetail.getTitle());
        // All three price views show the same actual price, formatted by StringUtils.formatPrice
        // and prefixed with the yuan sign.
        tv_price.setText("¥" + StringUtils.formatPrice(mShopDetail.getActualPrice()));
        tv_price2.setText("¥" + StringUtils.formatPrice(mShopDetail.getActualPrice()));
        tv_price3.setText("¥" + StringUtils.formatPrice(mShopDetail.getActualPrice()));

    }

    @OnClick({R.id.ll_address, R.id.fl_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                modifyAddress();
                break;
            case R.id.fl_buy:

                // The user must accept this alert before buying; only the second button goes on to
                // pay.
                IOSDialogUtil.showAlert(mContext,
                        "温馨提示",
                        "尊敬的用户，你好，因为平台小本经营，商品一经购买原则不能退款。如果特殊情况，请及时联系客服协商处理，请理解。请认真阅读本协议后，确认后再付款，感谢您的支持！",
                        "取消", (dialog, which) -> {
                            dialog.dismiss();
                        },
                        "继续购买",(dialog, which) -> {
                            dialog.dismiss();
                            // The null check stops a tap made before any item data arrived from
                            // reaching pay, which dereferences mShopDetail.
                            if (mShopDetail != null) pay(mShopDetail.getActualPrice());
                        }, false);

                break;
        }
    }


    public void modifyAddress() {
        Intent intent = new Intent();
        intent.setClass(mContext, MyAddressActivity.class);
        // Uses request code 110. Result code -1 equals Activity.RESULT_OK, so only an OK result
        // reloads the address, and it is re-read from WeTalkCacheUtil rather than from the
        // returned Intent.
        OnActivityForResultUtils.startActivityForResult(mActivity, 110, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer integer, Intent intent) {
                if (integer == -1) {
                    updateAddress();
                }
            }
        });
    }

    /**
     * With no cached address, name and phone are hidden and the address line shows a prompt
     * instead.
     */
    public void updateAddress() {
        ShopAddressBean shopAddressBean = WeTalkCacheUtil.readAddress();
        if (shopAddressBean != null) {
            tv_name.setText(shopAddressBean.getRecipientName());
            tv_phone.setText(shopAddressBean.getContactNumber());
            // The full address is state, city, county and street joined with no separators.
            tv_address.setText(shopAddressBean.getState() + shopAddressBean.getCity() + shopAddressBean.getCounty() + shopAddressBean.getAddress());
        } else {
            tv_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_address.setText("去选择");
        }
    }

    /**
     * price is used only by the balance path; the gateway paths send the order id and payType. The
     * address is re-read from the cache, so a change made through modifyAddress applies.
     */
    public void pay(double price) {

        ShopAddressBean shopAddressBean = WeTalkCacheUtil.readAddress();
        // Without a cached address no order is created, whatever the payType.
        if (shopAddressBean  == null) {
            ToastUtils.show("请选择收货地址");
            return;
        }

        // The order id from submitOrder's getData feeds payMyOrder. Because of flatMap, the second
        // call runs only after the first succeeds, and a failure in either reaches onFail.
        if(payType==1||payType==2){
            ShopApiFactory.getInstance().submitOrder(shopAddressBean.getId(),1,mShopDetail.getId())
                    .flatMap(result -> ShopApiFactory.getInstance().payMyOrder(result.getData(),payType))
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<CommonResult<String>>() {
                        @Override
                        protected void onSuccess(CommonResult<String> stringCommonResult) {
                            // The response data is a string: for payType 2 it is parsed as JSON
                            // into WechatResponse, and for payType 1 it is passed unchanged to
                            // alipay.
                            PayMoneyResponse payMoneyResponse = new PayMoneyResponse();
                            if (payType == 2) { // 微信
                                payMoneyResponse.setWechat(JSONUtil.toBean(stringCommonResult.getData(), WechatResponse.class));
                                PayManager.getInstance(mActivity).wxPay(payMoneyResponse.getWechat());
                            } else if (payType == 1) {// 支付宝
                                payMoneyResponse.setAlipay(stringCommonResult.getData());
                                PayManager.getInstance(mActivity).alipay(payMoneyResponse.getAlipay());
                            }

                            // The listener is registered on the PayManager instance after the
                            // payment call starts. Its onResp opens the success screen or shows a
                            // failure toast.
                            PayManager.getInstance(mActivity).setWeChatResultListener(new PayManager.PayResultListener() {
                                @Override
                                public void onNoWXAppInstalled() {

                                }

                                @Override
                                public void onResp(boolean success) {
                                    if (success) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PaySuccessActivity.class);
                                        startActivityWithAnim(intent);
                                    }else {
                                        ToastUtils.show("支付失败");
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFail(String msg) {
                            super.onFail(msg);
                            ToastUtils.show(msg);

                        }
                    });
        }

        // This is a separate if, not an else, but payType 3 never enters the block above, so each
        // click runs only one path.
        if (payType == 3) {

         showPay(shopAddressBean, price);

        }

    }

    /**
     * Any earlier dialog is dismissed, cancelled and dropped before a new one is built, so
     * repeated taps leave only one dialog.
     */
    private void showPay(ShopAddressBean shopAddressBean, double money) {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        dialog = new PaymentDialog
                .Builder(mActivity)
                .setType("购物")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(money, 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String password) {
                        // The HUD is shown before the request, and both onSuccess and onFail
                        // dismiss it.
                        progressHUD = ProgressHUD.show(mActivity);
                        ShopApiFactory.getInstance().submitOrder(shopAddressBean.getId(),1,mShopDetail.getId())
                                .flatMap(result -> {
                                    // The password is hashed with Md5Utils.md5_2, RSA-encrypted
                                    // with encryptByPublicKey2 and trimmed. This happens inside
                                    // flatMap, so it runs only after submitOrder succeeds, and it
                                    // is sent with the order id and the same money shown in the
                                    // dialog.
                                    String encrypt = RSAUtil.encryptByPublicKey2(Md5Utils.md5_2(password)).trim();
                                    return ShopApiFactory.getInstance().balancePayment(result.getData(),encrypt,money);
                                })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<CommonResult<Object>>() {
                                    @Override
                                    protected void onSuccess(CommonResult<Object> objectCommonResult) {
                                        if (progressHUD != null) progressHUD.dismiss();
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, PaySuccessActivity.class);
                                        startActivityWithAnim(intent);
                                    }

                                    @Override
                                    protected void onFail(String msg) {
                                        if (progressHUD != null) progressHUD.dismiss();
                                        super.onFail(msg);
                                        ToastUtils.show(msg);

                                    }
                                });

                    }
                })
                .create();
        dialog.show();
    }
}
