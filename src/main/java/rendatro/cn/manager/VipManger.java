/*
 * Runs the membership purchase flow for the current user. It fetches the membership goods list
 * from the server and shows it in a purchase dialog, then a bottom popup where the user picks a
 * payment method. It then submits the order and either hands the returned payment parameters to
 * PayManager for Alipay (type 1) or WeChat (type 2), or charges with an encrypted password (type
 * 3). One shared instance holds the open dialogs, the progress indicator and payType, so each show
 * method dismisses and replaces its previous dialog first. payType is set while the popup is open
 * and read again by toPay and its response callback, so the method chosen there decides both the
 * request and how the reply is handled. It also checks membership against network time and shows
 * prompts that lead into the purchase flow.
 */
package rendatro.cn.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.event.model.VipEvent;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.VipBean;
import rendatro.cn.model.bean.WechatResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.BCIDSettingActivity;
import rendatro.cn.ui.dialog.BuyVipDialog;
import rendatro.cn.ui.dialog.OnPayDialogListener;
import rendatro.cn.ui.dialog.OnPayVipDialogListener;
import rendatro.cn.ui.dialog.PaymentDialog;
import rendatro.cn.ui.dialog.PaymentPopupWindow;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Lazily created singleton, so every caller shares the dialog, indicator and payType fields below,
 * and at most one dialog of each kind is open at a time.
 */
public class VipManger {
    private static VipManger sInstance = null;

    /**
     * Shared by showBuyVipDialog and adminBuyVip, so opening either one dismisses and replaces the
     * other.
     */
    private BuyVipDialog dialog;

    /**
     * Shared by both goods-list loads; each load dismisses the previous indicator before showing
     * its own, so a repeated tap does not leave an old indicator on screen.
     */
    private KProgressHUD progressHUD;
    PaymentDialog pDialog;

    PaymentPopupWindow paymentPopupWindow;

    /**
     * Payment method code that toPay branches on: 1 goes to Alipay, 2 to WeChat and 3 to the
     * password-confirmed path. shoppingVip resets it to 1 each time the popup opens, so a choice
     * from an earlier purchase does not carry over.
     */
    int payType = 1;


    /**
     * Double-checked creation: the instance is built on the first call and returned unchanged
     * afterwards.
     */
    public static VipManger getInstance() {
        if (sInstance == null) {
            synchronized (VipManger.class) {
                if (sInstance == null) {
                    sInstance = new VipManger();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the dialog for the user's own purchase from the cached user info. Picking an item
     * goes straight into shoppingVip, which opens the payment method popup.
     */
    private void showBuyVipDialog(final BaseActivity context, List<VipBean> dataList) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        // The renewal title is used when the cached user is already a member; otherwise the title
        // for opening a membership is used.
        String title = WeTalkCacheUtil.isVip() ? "续费靓号" : "开通靓号";
        dialog = new BuyVipDialog.Builder(context)
                .setTitle(title)
                .setUser(WeTalkCacheUtil.readUserInfo())
                .setData(dataList)
                .setIsBlank(false)
                .setOnListener(new OnPayVipDialogListener() {
                    @Override
                    public void onPay(VipBean dataBean) {
                        shoppingVip(context, dataBean);
                    }
                }).create();
        dialog.show();
    }

    /**后台开通靓号**/
    public void showAdminBuyVipDialog(BaseActivity context, MUserInfo userInfo, IMValueCallback<VipBean> IMValueCallback) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        progressHUD = ProgressHUD.show(context);
        progressHUD.show();
        // Requests the goods list and composes the request through
        // RxSchedulerUtils::toSimpleSingle, as every request in this class does.
        UserApiFactory.getInstance()
                .getVipGoodsList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<VipBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<VipBean>> result) {
                        List<VipBean> dataList = result.getData();
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        // getData() is passed on without a null check, so a reply with no data
                        // reaches the dialog builder as null.
                        adminBuyVip(dataList, context, userInfo, IMValueCallback);
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        super.onFail(errMsg);
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtils.show(errMsg);
                    }
                });
    }

    /**后台开通靓号**/
    public void adminBuyVip(List<VipBean> dataList, BaseActivity context, MUserInfo userInfo, IMValueCallback<VipBean> IMValueCallback) {
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        dialog = new BuyVipDialog.Builder(context)
                .setTitle("开通靓号")
                .setUser(userInfo)
                .setData(dataList)
                .setIsBlank(false)
                .setOnListener(new OnPayVipDialogListener() {
                    @Override
                    public void onPay(VipBean dataBean) {
                        if (IMValueCallback != null) {
                            IMValueCallback.onSuccess(dataBean);
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Entry point for the current user's own purchase. The loading steps match
     * showAdminBuyVipDialog, but a successful load ends in showBuyVipDialog.
     */
    public void getVipGoodsList(final BaseActivity context) {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        progressHUD = ProgressHUD.show(context);
        progressHUD.show();
        UserApiFactory.getInstance()
                .getVipGoodsList()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<List<VipBean>>>() {
                    @Override
                    protected void onSuccess(CommonResult<List<VipBean>> result) {
                        final List<VipBean> dataList = result.getData();
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        showBuyVipDialog(context, dataList);
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        super.onFail(errMsg);
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtils.show(errMsg);
                    }
                });
    }

    /**
     * Returns early while the popup is already showing, so repeated taps do not stack popups over
     * each other.
     */
    private void shoppingVip(final BaseActivity context, final VipBean dataBean) {
        if(paymentPopupWindow != null && paymentPopupWindow.isShowing()){
            return;
        }
        payType = 1;
        // The price is turned into text with String.valueOf, and the remaining fixed arguments are
        // passed to the popup as they are.
        paymentPopupWindow = new PaymentPopupWindow(context, String.valueOf(dataBean.getPrice()), 1, "1", "1", "1");
        paymentPopupWindow.setOnClickListener(new PaymentPopupWindow.OnClickListener() {
            @Override
            public void onChooseClick() {
                // Choosing a method moves the popup to item 1; going back or picking a type
                // returns it to item 0.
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
                // The stored type is what onPayClick and later toPay read, so it must be set
                // before the pay button is pressed.
                payType = type;
                paymentPopupWindow.setCurrentItem(0);
            }

            @Override
            public void onPayClick() {
                // The popup is closed first. Type 3 needs a password, so it goes through showPay,
                // while Alipay and WeChat order at once with an empty password.
                paymentPopupWindow.dismiss();
                if (payType == 3) {
                    showPay(context, dataBean);
                } else {
                    toPay(context, dataBean,"");
                }
            }
        });
        // Anchors the popup to the bottom of the activity's content view.
        paymentPopupWindow.showAtLocation((android.view.View) context.findViewById(Window.ID_ANDROID_CONTENT), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the server about the cached person ID. The callback gets true only if the membership
     * has not expired and its hyType is at least the requested vipType. For example, hyType 1 with
     * vipType 2 gives false even before the end time. A failed request calls onError(-1, "")
     * without passing on the server message.
     */
    public void checkVip(IMValueCallback<Boolean> callback, int vipType) {
        UserApiFactory.getInstance()
                .checkVip(WeTalkCacheUtil.readPersonID())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<UserVipBean>() {
                    @Override
                    protected void onSuccess(UserVipBean dataBean) {
                        if (dataBean != null) {
                            // Compares against NetTimeUtil's time rather than the device clock.
                            // The comparison is strict, so an endTime equal to the current time
                            // already counts as expired.
                            boolean vip = dataBean.getEndTime() > NetTimeUtil.currentTimeMillis();
                            if (callback != null) {
                                if (vipType <= dataBean.getHyType()) {
                                    callback.onSuccess(vip);
                                } else {
                                    callback.onSuccess(false);
                                }
                            }
                            // Posted whenever a non-null status arrives, whatever the result and
                            // even with a null callback, so listeners can refresh their state.
                            RxBus.getInstance().post(new VipEvent());
                        } else {
                            if (callback != null) {
                                callback.onSuccess(false);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        if (callback != null) {
                            callback.onError(-1, "");
                        }
                    }
                });
    }


    /**
     * Replaces any open prompt with a two-button alert. Cancel only closes it, while the confirm
     * button starts the goods-list load for the same activity.
     */
    public void showDialogToVip(BaseActivity activity, String title, String content) {
        if (boxDialog != null) {
            if (boxDialog.isShowing())
                boxDialog.dismiss();
            boxDialog.cancel();
            boxDialog = null;
        }
        boxDialog =
                IOSDialogUtil.showAlert(activity, title, content,
                        AppUtils.getApplication().getResources().getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        },
                        "立即开通", (dialog1, which) -> {
                            dialog1.dismiss();
                            // getInstance() returns this same shared instance, so the load reuses
                            // its indicator and dialog fields.
                            getInstance().getVipGoodsList(activity);
                        }, false);
    }

    /**
     * Shared by both prompt methods, so only one of the two prompts is shown at a time.
     */
    private Dialog boxDialog;

    /**
     * An informational prompt saying the membership cannot be bought online and the user should
     * contact customer service. Both buttons only close it, and no purchase flow starts.
     */
    public void showDialogToVip2(BaseActivity activity) {
        if (boxDialog != null) {
            if (boxDialog.isShowing())
                boxDialog.dismiss();
            boxDialog.cancel();
            boxDialog = null;
        }
        boxDialog =
                IOSDialogUtil.showAlert(activity, "温馨提示", "购买Vip暂不支持线上支付，请联系客服购买", null, (dialog, which) -> {
                    dialog.dismiss();
                }, "确定", (dialog1, which) -> {
                    dialog1.dismiss();
                }, false);
    }

    /**
     * Password dialog for the type 3 path. The amount shown is the price passed through
     * DataUtils.divisions with a divisor of 1.
     */
    private void showPay(final BaseActivity context, VipBean goodscls) {
        if (pDialog != null) {
            if (pDialog.isShowing())
                pDialog.dismiss();
            pDialog.cancel();
            pDialog = null;
        }
        pDialog = new PaymentDialog.Builder(context)
                .setType("开通靓号")
                .setIsBlank(false)
                .setPayMoney(DataUtils.divisions(goodscls.getPrice(), 1))
                .setOnListener(new OnPayDialogListener() {
                    @Override
                    public void onPay(String inputPwd) {
                        // The entered password is MD5-hashed with Md5Utils.md5_2, then encrypted
                        // with RSAUtil's public key and trimmed. The result is sent as the pwd
                        // argument of the order request.
                        String pwd = RSAUtil.encryptByPublicKey2(Md5Utils.md5_2(inputPwd)).trim();
                        toPay(context, goodscls, pwd);
                    }
                }).create();
        pDialog.show();
    }

    /**
     * Sends the goods id, the days and the current payType, plus pwd, which is empty except on the
     * type 3 path. payType is read again when the reply arrives.
     */
    public void toPay(BaseActivity context, VipBean dataBean,String pwd) {
        UserApiFactory.getInstance()
                .buyVip(dataBean.getGoods_id(), dataBean.getDays(), payType,pwd)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<CommonResult<PayMoneyResponse>>() {
                    @Override
                    protected void onSuccess(CommonResult<PayMoneyResponse> result) {
                        // For type 3 the server reply alone completes the payment, so no payment
                        // SDK step follows.
                        if (payType == 3) {
                            MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                            // A null cached user gets the plain success toast. A user with a blank
                            // username is told to set up a number and is sent to the settings
                            // page.
                            if (userInfo != null && StringUtils.isBlank(userInfo.getUsername())) {
                                ToastUtils.show("支付成功，请设置靓号");
                                enterBCIDSettingPage(context);
                            } else {
                                ToastUtils.show("支付成功");
                            }
                            // Posted on both branches so user info is synced after any successful
                            // type 3 payment.
                            EventBusUtil.post("sync_user_info");
                        } else {
                            // The alipay field carries the payment parameters for both Alipay and
                            // WeChat. If it is missing or blank, an error toast is shown and
                            // nothing is launched.
                            if (result.getData() == null || StringUtils.isBlank(result.getData().getAlipay())) {
                                ToastUtils.show("支付参数错误");
                                return;
                            }
                            PayMoneyResponse data = result.getData();
                            if (payType == 2) {
                                // For WeChat, the alipay field holds JSON that is parsed into a
                                // WechatResponse and stored on the wechat field before wxPay is
                                // called.
                                data.setWechat(JSONUtil.toBean(data.getAlipay(), WechatResponse.class));
                                PayManager.getInstance(context).wxPay(data.getWechat());
                            } else if (payType == 1) {
                                PayManager.getInstance(context).alipay(data.getAlipay());
                            }
                            // One listener handles the result of either method. Success repeats
                            // the type 3 follow-up (toast, possible settings page and user sync),
                            // and failure shows a failure toast.
                            PayManager.getInstance(context).setWeChatResultListener(new PayManager.PayResultListener() {

                                @Override
                                public void onNoWXAppInstalled() {

                                }

                                @Override
                                public void onResp(boolean isSuccess) {
                                    if (isSuccess) {
                                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                                        if (userInfo != null && StringUtils.isBlank(userInfo.getUsername())) {
                                            ToastUtils.show("支付成功，请设置靓号");
                                            enterBCIDSettingPage(context);
                                        } else {
                                            ToastUtils.show("支付成功");
                                        }
                                        EventBusUtil.post("sync_user_info");
                                    } else {
                                        ToastUtils.show("支付失败");
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    protected void onFail(String errMsg) {
                        // Runs the base failure handling first and then shows the server message
                        // as a toast.
                        super.onFail(errMsg);
                        ToastUtils.show(errMsg);
                    }
                });
    }

    /**
     * Opens BCIDSettingActivity with request code 100 through OnActivityForResultUtils, after
     * setting the slide-in transition on the calling activity.
     */
    private void enterBCIDSettingPage(BaseActivity context) {
        Intent intent = new Intent();
        intent.setClass(context, BCIDSettingActivity.class);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        OnActivityForResultUtils.startActivityForResult(context, 100, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {

            }
        });
    }


}
