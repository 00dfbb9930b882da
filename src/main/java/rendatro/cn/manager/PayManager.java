/*
 * Starts WeChat and Alipay payments from an Activity and reports the outcome to one static
 * PayResultListener as a success flag. A WeChat payment registers the app id once, checks that the
 * WeChat app is installed, then sends a PayReq built from the server's WechatResponse. Its result
 * arrives later, when the hosting component passes the callback Intent to handleIntent, which
 * routes it to onResp. An Alipay payment runs payV2 on a new thread and posts its resultStatus to
 * a main-looper Handler, which reports success or failure.
 */
package rendatro.cn.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rendatro.cn.model.bean.WechatResponse;

public class PayManager implements IWXAPIEventHandler {
    private static PayManager manager = null;
    private static IWXAPI api;
    private static boolean gIsAppRegistered = false;
    /**
     * Static, so the listener set last is shared by every caller and by both payment paths.
     */
    private static PayResultListener payResultListener;
    private Activity mActivity;

    public interface CheckCallback {
        void successCallBack(boolean openNotification);

        void errorCallBack();
    }

    public interface PayResultListener {
        void onNoWXAppInstalled();

        void onResp(boolean isSuccess);
    }

    public void setWeChatResultListener(PayResultListener weChatResultListener) {
        PayManager.payResultListener = weChatResultListener;
    }

    private PayManager(Activity context) {
        this.mActivity = context;
    }

    //微信支付key处理
    public void wxPay(WechatResponse wechatBean) {
        // A missing bean or a blank app id stops here with a toast and no listener call.
        if (wechatBean == null || StringUtils.isBlank(wechatBean.getAppid())) {
            ToastUtils.show("参数错误");
            return;
        }
        _autoRegisterAppId(wechatBean.getAppid());//自动注册app id 。
        // When WeChat is not installed, the listener gets onNoWXAppInstalled and no request is
        // sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            if (payResultListener != null)
                payResultListener.onNoWXAppInstalled();
            return;
        }
        PayReq request = new PayReq();
        request.packageValue = wechatBean.getPackageValue();
        request.appId = wechatBean.getAppid();
        request.sign = wechatBean.getSign();
        request.partnerId = wechatBean.getPartnerid();
        request.prepayId = wechatBean.getPrepayid();
        request.nonceStr = wechatBean.getNoncestr();
        request.timeStamp = wechatBean.getTimestamp();
        // The request is sent through a fresh client for the same app id, while handleIntent uses
        // the static api created during registration.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wechatBean.getAppid());
        api.sendReq(request);
    }

    /**
     * The Activity passed on the latest call is kept and used for later payments.
     */
    public static PayManager getInstance(Activity context) {
        // Creation uses double-checked locking. Every call, including the first, replaces
        // mActivity with the given Activity, so later payments use the latest one.
        if (manager == null) {
            synchronized (PayManager.class) {
                if (manager == null) {
                    manager = new PayManager(context);
                }
                manager.mActivity = context;
                return manager;
            }
        } else {
            manager.mActivity = context;
            return manager;
        }
    }

    /**
     * 自动注册AppId ，并记录注册状态。
     */
    private void _autoRegisterAppId(String appId) {
        // The flag takes registerApp's return value, so a failed registration is retried on the
        // next payment, while a successful one keeps the first client for all later calls.
        if (!gIsAppRegistered) {
            api = WXAPIFactory.createWXAPI(mActivity, appId, false);
            gIsAppRegistered = api.registerApp(appId);
        }
    }

    public static void handleIntent(Intent intent) {
        // Before any getInstance call there is no handler, and the intent is ignored.
        if (manager != null) {
            api.handleIntent(intent, manager);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 reports success; any other code reports failure.
        if (baseResp.errCode == 0) {
            if (payResultListener != null) {
                payResultListener.onResp(true);
            }
        } else {
            if (payResultListener != null) {
                payResultListener.onResp(false);
            }
        }
    }

    //支付宝支付
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, which alipay() sends, is handled. The status string is compared with
            // "9000"; anything else, null included, reports failure.
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if ("9000".equals(result)) {
                        if (payResultListener != null) {
                            payResultListener.onResp(true);
                        }
                    } else {
                        if (payResultListener != null) {
                            payResultListener.onResp(false);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                String memo = result.get("memo");
                String resultState = result.get("result");
                String state = result.get("resultStatus");

                // Only resultStatus is forwarded as msg.obj, which is all the handler uses to
                // decide the outcome.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = state;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
