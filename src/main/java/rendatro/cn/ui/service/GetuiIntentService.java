/*
 * Receives callbacks from the push SDK. Most of them only log what they receive. When a non-blank
 * client id arrives, the device is tagged according to the server configuration, and the id is
 * registered with the backend. RegisterPushyEvent is then posted on RxBus after a failure or after
 * a non-null success. Pass-through message payloads are decoded to text and re-sent as an explicit
 * broadcast to the app's PushReceiver.
 */
package rendatro.cn.ui.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.ServerEnum;
import rendatro.cn.event.model.RegisterPushyEvent;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;

public class GetuiIntentService extends GTIntentService {

    private static final String TAG = "GetuiIntentService";

    public GetuiIntentService() {

    }

    /**
     * 初始化获取个推 pid
     *
     * @param context
     * @param pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.i(TAG, "onReceiveServicePid --> id:" + pid);
    }

    /**
     * 获取个推 clientId，设置标签并注册推送
     *
     * @param clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i(TAG, "onReceiveClientId --> id:" + clientId);
        // A blank id skips both the tagging and the backend registration.
        if (StringUtils.isNotBlank(clientId)) {
            Tag tag = new Tag();
            // Maps the server config to a tag name: DEVELOP becomes developer, BETA becomes
            // tester, OFFICIAL becomes user, and any other value gives a null name.
            tag.setName(AppManager.getServerConfig() == ServerEnum.DEVELOP ? "developer"
                    : AppManager.getServerConfig() == ServerEnum.BETA ? "tester" : AppManager.getServerConfig() == ServerEnum.OFFICIAL ? "user" : null);
            // The current time in milliseconds, as a string, is passed as the third argument, so
            // each call carries a different value.
            PushManager.getInstance().setTag(context, new Tag[]{tag}, String.valueOf(System.currentTimeMillis()));
            //个推注册
            SettingApiFactory.getInstance().registerPushy(clientId)
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(new ResponseSubscriber<Map<String, Object>>() {
                        @Override
                        protected void onSuccess(Map<String, Object> result) {
                            // A null success result posts no event, while a failure still posts
                            // one, so listeners hear RegisterPushyEvent only after a failure or a
                            // non-null success.
                            if (result != null) {
                                LogUtil.i("推送注册：" + JSONUtil.toJson(result));
                                RxBus.getInstance().post(new RegisterPushyEvent());

                            }
                        }

                        @Override
                        protected void onFail(String errorMsg) {
                            super.onFail(errorMsg);
                            RxBus.getInstance().post(new RegisterPushyEvent());

                        }
                    });
        }
    }

    /**
     * 接受用户 message
     *
     * @param context
     * @param msg
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] body = msg.getPayload();
        if (body == null) {
            LogUtil.e("onReceiveMessageData --> message is null");
        } else {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(body);
            LogUtil.i("onReceiveMessageData --> message:" + data);
            Intent intent = new Intent();
            intent.setAction("pushy.me");
            // Setting the component makes the broadcast explicit, so it is delivered only to
            // rendatro.cn.PushReceiver.
            intent.setComponent(new ComponentName("rendatro.cn", "rendatro.cn.PushReceiver"));
            intent.putExtra("notificationRawData", data);
            sendBroadcast(intent);
        }
    }

    /**
     * 是否在线
     *
     * @param context
     * @param b
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        // This callback and the ones below only log what they receive.
        LogUtil.i(TAG, "onReceiveOnlineState --> isOnline:" + b);
    }

    /**
     * 命令回调
     *
     * @param context
     * @param msg
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage msg) {
        LogUtil.i(TAG, "onReceiveCommandResult --> message:" + msg);
    }

    /**
     * 通知到达
     *
     * @param context
     * @param msg
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtil.i(TAG, "onNotificationMessageArrived --> message:" + msg);
    }

    /**
     * 通知栏点击
     *
     * @param context
     * @param msg
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtil.i(TAG, "onNotificationMessageClicked --> message:" + msg);
    }
}
