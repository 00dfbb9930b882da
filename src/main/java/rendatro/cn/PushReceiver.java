/*
 * Turns a push broadcast into a launcher badge and a status-bar notification. onReceive first gets
 * the total unread message count through a Single, then processLogic parses the JSON extra
 * "notificationRawData" and picks the body text by chat type. It then updates the badge and, when
 * the user's reminder settings allow, posts through the pre- or post-Android-8 builder. Tapping
 * the notification opens MainActivity with the same raw payload. The throttle helpers keep their
 * last-fired times in static fields, shared by every caller in the process.
 */
package rendatro.cn;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import rendatro.cn.base.GlobalApplication;
import rendatro.cn.event.model.ContactEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.GeTuiPoJo;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.NewsWarningToneData;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.adapter.me.bean.WarningToneOption;
import rendatro.cn.utils.WeTalkCacheUtil;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //读取未读消息总数后处理通知
        Single.create((SingleEmitter<Integer> emitter) -> {
            int unReadCount = ChatManger.getInstance().getAllUnreadMessageCount();
            emitter.onSuccess(unReadCount);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(integer -> {

            processLogic(context, intent, integer);

        });


    }

    /**
     * Returns quietly when the extra is absent or does not parse; otherwise the title comes from
     * the payload, and so does the body unless the chat type selects a fixed label below.
     */
    private void processLogic(Context context, Intent intent, int unRead) {
        String notificationRawData = intent.getStringExtra("notificationRawData");
        if (notificationRawData == null) return;
        GeTuiPoJo entity = JSONUtil.toBean(notificationRawData, GeTuiPoJo.class);
        if (entity == null) return;
        int chatType = entity.getChatType();
        String title = entity.getTitle();
        String content = entity.getMessage();
        // MainActivity gets the raw JSON unchanged with appFrom 1, the same marker SplashActivity
        // sets when it forwards a notification payload.
        Intent intentNt = new Intent(context, MainActivity.class);
        intentNt.putExtra("appFrom", 1);
        intentNt.putExtra("notificationRawData", notificationRawData);
        switch (chatType) {
            case 1:
                // For type 1 the payload's own message is kept only for a system notice; ordinary
                // type-1 chats show the generic label.
                if (!entity.isSystemNotify()) {
                    content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type1);
                }
                break;
            case 2:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type2);
                break;
            case 3:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type3);
                break;
            case 4:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type4);
                break;
            case 5:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type5);
                break;
            case 6:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type6);
                break;
            case 7:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type7);
                break;
            case 8:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type8);
                break;
            case 9:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type9);
                break;
            case 10:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type10);
                break;
            case 67:
                content = "["+AppUtils.getApplication().getResources().getString(R.string.shunjian)+"]";
                break;
            case 28:
                content = "["+AppUtils.getApplication().getResources().getString(R.string.group_card)+"]";
                break;
            case 90:
                //优惠券
                content = "[优惠券]";
                break;
            case 94:
                //打赏
                content = "[打赏]";
                break;
            case 95:
                content = "[宝贝]";
                break;
            case 30:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type30);
                break;
            case 31:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type2);
                break;
            case 32:
                content = AppUtils.getApplication().getResources().getString(R.string.notify_chat_type3);
                break;
            // Types without a case, including 27, keep the payload message as the body.
            default:
                break;
        }
        //这些类型不弹通知
        if (chatType == 2 || chatType == 3 || chatType == 31 || chatType == 32)
            return;

        // Types 2, 3, 31 and 32 have already returned, so they change neither the badge nor the
        // status bar; for the rest the badge shows the total unread count, e.g. 7 unread sets the
        // icon to 7.
        ShortcutBadger.applyCount(context, unRead);

        boolean isBackground = isAppOnBackground();

        RemindSettingNewDto remindSettingNewDto = WeTalkCacheUtil.readUserSetting().getRemindSettingNewDto();
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // A missing cached user counts as not muted; a muted phone ends processing before both the
        // notification and the type-27 ContactEvent.
        boolean isMute = false;
        if (userInfo != null)
            isMute = userInfo.isPhoneMute();
        if (isMute) return;

        // Posts only when new-message reminders are on (value 1) and either no activity is alive
        // or the type is 27; e.g. reminders on with the app in the foreground gives nothing for
        // type 1 but still posts for type 27.
        boolean needSound = (((remindSettingNewDto.newMsgRemind == 1) && isBackground) || (remindSettingNewDto.newMsgRemind == 1 && chatType == 27));

        if (needSound) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotification26(context, intentNt, title, content, unRead);
            } else {
                showNotification(context, intentNt, title, content, unRead);
            }
        }

        // Type 27 also tells RxBus subscribers that an address-book friend has logged in, whether
        // or not a notification was posted.
        if (chatType == 27) {
            ContactEvent event = new ContactEvent();
            event.isNewAddressBookFriendLogin = true;
            RxBus.getInstance().post(event);
        }
    }

    /**
     * Pre-Android-8 notification: full body through BigTextStyle, red light 1000 ms on and 1000 ms
     * off, vibration with no delay then 400 ms on, 250 ms off, 400 ms on, no sound, removed when
     * tapped.
     */
    public void showNotification(Context context, Intent intent, String title, String content, int unRead) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_logo);
        // A blank title becomes null so no empty title line is shown.
        if (StringUtils.isBlank(title)) {
            builder.setContentTitle(null);
        } else {
            builder.setContentTitle(title);
        }

        builder.setContentText(content);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.bigText(content);
        builder.setStyle(bigTextStyle);
        builder.setLights(0xffff0000, 1000, 1000);
        long[] pattern = {0, 400, 250, 400};
        builder.setVibrate(pattern);
        builder.setSound(null);
        builder.setAutoCancel(true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent whose extras are replaced by the latest payload, so tapping an older one
        // opens the newest payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id cycles through 0 to 4, so at most five stay visible and a new one replaces the
        // one with the same remainder; e.g. unread 7 gives id 2 and replaces the one posted at
        // unread 2.
        notificationManager.notify(unRead % 5, builder.build());
    }

    /**
     * Same notification for Android 8 and later, posted on the channel whose id is the package
     * name; such a channel has to be registered with the NotificationManager for the post to
     * appear, and the channel's settings then govern light, vibration and sound.
     */
    public void showNotification26(Context context, Intent intent, String title, String content, int unRead) {
        String channelId = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_logo);
        if (StringUtils.isBlank(title)) {
            builder.setContentTitle(null);
        } else {
            builder.setContentTitle(title);
        }

        builder.setContentText(content);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.bigText(content);
        builder.setStyle(bigTextStyle);
        builder.setLights(0xffff0000, 1000, 1000);
        long[] pattern = {0, 400, 250, 400};
        builder.setVibrate(pattern);
        builder.setSound(null);
        builder.setAutoCancel(true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setChannelId(channelId);
        manager.notify(unRead % 5, builder.build());
    }


    private void test() {
        Intent intent = new Intent();
        //包名
        intent.setPackage("rendatro.cn");
        //包名加开启页面组成的componentName
        intent.setComponent(new ComponentName("rendatro.cn", "rendatro.cn.SplashActivity"));
        intent.putExtra("stringType", "123456");
        //action字段需要自定义
        intent.setAction("android.intent.action.oppopush");
        intent.toUri(Intent.URI_INTENT_SCHEME);
    }


    /**
     * 判断是否在后台
     *
     * @return 应用不存在或没有Activity时为true
     */
    private boolean isAppOnBackground() {
        if (AppUtils.getApplication() == null)
            return true;

        GlobalApplication app = (GlobalApplication) AppUtils.getApplication();

        // With no application instance, or with zero tracked activities, the app counts as in the
        // background; the cast requires the application to be a GlobalApplication.
        return app.getActivityCount() == 0;
    }


    /**
     * 获取主题铃声
     */
    private static Uri getNotificationSound(Context context) {
        NewsWarningToneData newsWarningToneData = new NewsWarningToneData();

        WarningToneOption option = newsWarningToneData.getSelectedOption();

        if (option == null) {
            option = newsWarningToneData.getDefault();
        }

        String soundfile = option.soundFileName;

        String resourceUrl = "android.resource://" + context.getPackageName() + "/raw/" + soundfile;
        return Uri.parse(resourceUrl);
    }


    //2.5s内不连续播放音效
    private static final int PLAY_SOUND_SPACE_TIME = 2500;

    private static long lastPlaySoundTime = 0;

    /**
     * 播放音效间隔时间
     *
     * @return 距上次播放不足间隔时间时为true
     */
    public static boolean isFastPlaySound() {
        long currentTime = System.currentTimeMillis();

        // Returns false and records the time when more than 2500 ms have passed since the last
        // allowed call, otherwise true without moving the mark; e.g. allowed at 1000 ms, a call at
        // 3000 ms is too fast and one at 3600 ms is allowed.
        if (currentTime - lastPlaySoundTime > PLAY_SOUND_SPACE_TIME) {
            lastPlaySoundTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    private void vibrate() {
        Vibrator vibrator
                = (Vibrator) AppUtils.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    //2.5s内不连续震动
    private static final int VIBRATE_SPACE_TIME = 2500;

    private static long lastVibrateTime = 0;


    /**
     * Same throttle with its own timestamp, so vibration and sound are limited independently.
     */
    public static boolean isFastVibrate() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastVibrateTime > VIBRATE_SPACE_TIME) {
            lastVibrateTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
