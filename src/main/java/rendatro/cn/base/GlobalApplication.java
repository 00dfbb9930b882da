/*
 * Sets up the app process at start-up and keeps app-wide state for the rest of the app. onCreate
 * runs AppUtils.init in every process, but only the main process goes on to register activity
 * lifecycle callbacks and, once the privacy-policy flag is set, call initThirdParty for storage,
 * push channel, statistics, events and UI caches. The lifecycle callbacks keep activityCount,
 * which isAppOnBackground reads. They also turn push off when the app comes to the foreground and
 * back on when the last activity stops, while logged in. Version checks and the update dialog, the
 * return to an active video call, and Glide memory trimming are handled here too.
 */
package rendatro.cn.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amplifyframework.core.Amplify;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.example.filechange.ScreenCaptureManager;
import com.igexin.sdk.PushManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.BaseApplication;
import com.belvelor.framework.manager.LayoutInflaterCaches;
import com.belvelor.framework.manager.NetWorkMonitorManager;
import com.belvelor.framework.manager.PhoneCallManager;
import com.belvelor.framework.model.RedStatus;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.VersionUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.emoji.ios.IosEmojiProvider;
import com.belvelor.framework.view.floatUtil.FloatWindow;
import com.belvelor.framework.view.floatUtil.IFloatWindow;
import com.belvelor.framework.view.refreshHeader.DefaultFooter;
import com.belvelor.framework.view.refreshHeader.DefaultHeader;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.SplashActivity;
import rendatro.cn.event.EventHandleService;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.CallSensorManager;
import rendatro.cn.manager.s3.MyAWSS3StoragePlugin;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.cache.DataCacheManager;
import rendatro.cn.model.dbmodel.message.GiftStatusDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.VideoCallActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.AppUpdateDialogUtil;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.FacebookKit;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

/**
 * desc 全局application
 */
public class GlobalApplication extends BaseApplication {
    /**
     * Counts activities that are started and not yet stopped; onActivityStarted adds one and
     * onActivityStopped subtracts one, so 0 means no activity is visible.
     */
    private int activityCount = 0;

    public int getActivityCount() {
        return activityCount;
    }

    @Override
    public int getScreenContentProtection() {
        // Returns 0 when no user info is cached; otherwise it passes through the cached user's
        // setting.
        MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
        if (mUserInfo != null) {
            return mUserInfo.getScreenContentProtection();
        }
        return 0;
    }

    @Override
    public boolean isAppOnBackground() {
        // Counting only happens in the main process, because the callbacks are registered there.
        // In any other process activityCount stays 0, so this always returns true.
        return activityCount == 0;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //TRIM_MEMORY_UI_HIDDEN：界面已不可见
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            //清理内存缓存
            Glide.get(this).clearMemory();
        }
        // 按内存等级瘦身缓存
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        //系统内存不足了，手动做清除内存的操作
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        // Secondary processes get only AppUtils.init. Activity tracking and all SDK setup below
        // run just in the main process.
        if (!AppUtils.isMainProcess(this)) {
            return;
        }

        context = getApplicationContext();
        registerActivityCallbacks();
        // When the flag is not set, onCreate initialises none of the SDKs. initThirdParty is
        // public so it can be run later.
        if (CacheAppData.getPrivacyPolicy().isShowed) {
            // 已经同意隐私政策
            initThirdParty();
        }
    }

    public void initThirdParty() {
        initUtils();// 工具类，全局对象
        // The crash handler and the RxJava error handler are installed before storage, push and
        // the other steps, so errors raised during those steps reach them.
        initErrorHandler();// 错误异常捕获
        initStorage();
        initPush();
        initShare();
        initStatistics();
        initEvent();
        initUI();
        CallSensorManager.init(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context mContext) {
        // Wraps the base context with the language saved under "language" before any resource is
        // loaded, so the app's strings follow that choice. This runs in every process, because it
        // comes before onCreate's process check.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(mContext, CacheAppData.getInstance(mContext).read("language")));
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        EventHandleService.init();
    }

    /**
     * 初始化存储
     */
    private void initStorage() {
        // 数据存储
        DataCacheManager.buildDataCache();
        // AWS initialisation is asynchronous. The Amplify storage plugin is only added and
        // configured in its callback, so storage is not ready when initStorage returns.
        initAWS();
    }

    public HttpProxyCacheServer getProxy() {
        // The proxy server is built on the first call and the same instance is returned
        // afterwards.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }


    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
                // 1G size
                .maxCacheSize(1024 * 1024 * 1024L)

                // 最多缓存30个文件
                .maxCacheFilesCount(30)
                .build();
    }

    /**
     * Stays null until getProxy is first called.
     */
    private HttpProxyCacheServer proxy = null;

    /**
     * 初始化推送
     */
    private void initPush() {
        // google广告id获取管理
        AuxiliaryUtils.getGoogleGAID(null);
        // 渠道设置
        setNotificationChannel();
    }

    /**
     * 初始化统计
     */
    private void initStatistics() {
        initUM();
        //初始化bugly
        initBugly();
    }

    private void initErrorHandler() {
        // 崩溃处理
        AppCrashHandler.getInstance().init(this);

        // 错误异常捕获，具体针对因rxjava的异常--需要手动处理和捕获
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("onRxJavaErrorHandler:" + throwable.getMessage(), throwable);
            }
        });
    }

    private void initUI() {
        NzEmojiManager.install();// emoji表情--消息列表页面等
        EmojiManager.install(new IosEmojiProvider());// emoji表情--评论等
        // Inflates the chat item layouts ahead of time, after the emoji managers are installed.
        preloadLayout();// 初始化常用布局，加快页面布局和加载效率
        initRefreshLayout();
    }

    private void initUtils() {
        AppManager.init(this);
        NetWorkMonitorManager.getInstance().init(this);
        PhoneCallManager.getInstance().init(this);
    }

    private void initBugly() {
    }

    private void initShare() {
    }

    private void initProperties() {
    }

    private void initUM() {
        FacebookKit.initializeFacebookSdk();
    }


    private void setNotificationChannel() {
        // android O 渠道设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getPackageName();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel id is the package name; it uses high importance, and the sound is
            // cleared on the next line.
            NotificationChannel mChannel = new NotificationChannel(name, "Push Notifications", importance);
            mChannel.setSound(null, null);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // A newly created MainActivity always triggers a version check, whether or not the
                // app was in the background.
                if (activity instanceof MainActivity) {
                    checkUpdate(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count of 0 before the increment means this is the first started activity, so
                // the app is entering the foreground. SplashActivity is skipped. On a cold start
                // through the splash screen, MainActivity starts with the count already at 1, so
                // its check comes from onActivityCreated instead.
                if (activityCount == 0) {
                    //从后台回到前台
                    if (!(activity instanceof SplashActivity)) {
                        // While the user is logged in and the app is in front, push stays off and
                        // any notifications already shown are cleared. Push is switched back on in
                        // onActivityStopped.
                        if (PushManager.getInstance().isPushTurnedOn(GlobalApplication.this) && WeTalkCacheUtil.isLogin()) {
                            PushManager.getInstance().turnOffPush(GlobalApplication.this);
                        }
                        checkUpdate(activity);

                        if (WeTalkCacheUtil.isLogin()) {
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
                        }
                    }
                }
                // The increment comes after the check, so the branch above sees the count from
                // before this start.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on every resume, so an active call reopens its screen whenever the user
                // returns to any activity.
                checkCall();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // The count reaching 0 means the last visible activity has stopped and the app is
                // in the background.
                if (activityCount == 0) {
                    if (!PushManager.getInstance().isPushTurnedOn(GlobalApplication.this) && WeTalkCacheUtil.isLogin()) {
                        PushManager.getInstance().turnOnPush(GlobalApplication.this);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 初始化AWS
     */
    private void initAWS() {
        AWSMobileClient.getInstance().initialize(getApplicationContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(final UserStateDetails userStateDetails) {
                try {
                    // Amplify requires plugins to be added before configure. A failure in either
                    // step, such as configuring a second time, is caught and only logged.
                    Amplify.addPlugin(new MyAWSS3StoragePlugin());
                    Amplify.configure(getApplicationContext());
                    LogUtil.i("StorageQuickstart", "初始化成功!");
                } catch (Exception error) {
                    LogUtil.e("StorageQuickstart", error.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e("StorageQuickstart", "Initialization error.", e);
            }
        });
    }

    private static void initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The header creator runs for each SmartRefreshLayout that has no header of its
                // own, and it sets that layout's primary colours as it goes.
                layout.setPrimaryColorsId(android.R.color.white, android.R.color.black);//全局设置主题颜色
                return new DefaultHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new DefaultFooter(context).setPrimaryColorId(android.R.color.white).setAccentColorId(android.R.color.black).setDrawableSize(20);
            }
        });
    }

    public void checkUpdate(Activity activity) {
        // Sends the installed version to the server and switches threads with toSimpleSingle. On
        // failure nothing is cached and no dialog is shown.
        SettingApiFactory.getInstance().checkVersion(AppUtils.getAppVersion()).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<AppVersionBean>() {
                    @Override
                    protected void onSuccess(AppVersionBean bean) {
                        // The customer service number and download URL are cached on every
                        // successful check, even when no update is available. showVersionDialog
                        // reads that URL later.
                        WeTalkCacheUtil.setCustomerServiceNumber(bean.getCustomerServiceNumber());
                        WeTalkCacheUtil.setAppDownloadUrl(bean.getAndroidDownloadUrl());
                        String newestVersion = bean.getVersionNo();
                        if (StringUtils.isNotBlank(newestVersion)) {
                            // hasUpdate is recomputed locally from the server's version against
                            // the installed one only when versionNo is not blank; otherwise the
                            // server's value is kept.
                            bean.setHasUpdate(VersionUtil.isUpdateVersion(newestVersion, AppUtils.getAppVersion()));
                        }
                        WeTalkCacheUtil.keepVersionUpdate(bean);
                        onCheckVersion(bean, activity);
                    }

                    @Override
                    protected void onFail(String msg) {
                    }
                });
    }

    public void onCheckVersion(AppVersionBean bean, Activity activity) {
        // The key is the version number followed by "update_version"; for example, version 2.3.0
        // gives "2.3.0update_version". It is set to true when the user presses the first dialog
        // button for that version.
        boolean isUpdated = CacheAppData.readBoolean(this, bean.getVersionNo() + "update_version", false);
        // && binds tighter than ||. An optional update shows until it is dismissed for that
        // version, while a forced update shows every time. For example, hasUpdate true,
        // forceUpdate false and isUpdated true gives no dialog; with forceUpdate true the dialog
        // appears anyway.
        if (bean.isHasUpdate() && !isUpdated || (bean.isHasUpdate() && bean.isForceUpdate())) {
            // 显示版本升级对话框
            showVersionDialog(bean, activity);
        }
    }

    private void showVersionDialog(AppVersionBean bean, Activity activity) {
        String content = bean.getUpdateContent();
        AppUpdateDialogUtil.showAlert(
                activity,
                bean.isForceUpdate(),
                StringUtils.isBlank(content) ? getResources().getString(R.string.tips_click_get_update) : content,
                (dialog, which) -> {
                    // Records the dismissal for this exact version number, so a newer version
                    // makes the dialog appear again.
                    CacheAppData.keepBoolean(AppUtils.getApplication(), bean.getVersionNo() + "update_version", true);
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        // 谷歌市场跳转
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The store page opens only when which is 0 and some installed app can
                        // handle the market URI. Every other case opens the cached download URL
                        // with ?isUpdate=true appended.
                        if (which == 0 && intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            //跳转外部浏览器
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(WeTalkCacheUtil.getAppDownloadUrl() + "?isUpdate=true"));
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This is started from the application context rather than the
                            // activity, which is why FLAG_ACTIVITY_NEW_TASK is set on the intent.
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        // Any exception from parsing the URI or starting the activity is only
                        // printed. The dialog is still dismissed after this.
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
        );
    }

    private void checkCall() {
        // Goes on only if there is a call bean with a non-blank session id. A missing bean or a
        // blank id means no active call.
        if (CallManager.getInstance().getTokboxBean() == null
                || !StringUtils.isNotBlank(CallManager.getInstance().getTokboxBean().getSessionId())) {
            return;
        }
        // A showing floating call window means the call is already on screen in small form, so no
        // navigation happens.
        IFloatWindow floatWindow = FloatWindow.get();
        if (floatWindow != null && floatWindow.isShowing()) {
            return;
        }
        if (getTopActivity() instanceof VideoCallActivity) {
            return;
        }
        // 通话进行中且未显示通话界面时，从栈顶activity跳转到视频通话页面
        if (AppUtils.getApplication().activitys != null && AppUtils.getApplication().activitys.size() != 0) {
            BaseActivity activity = (BaseActivity) AppUtils.getApplication().getTopActivity();
            if (activity != null) {
                AppRouterUtil.toVideoCallActivity(activity, CallManager.getInstance().getTokboxBean());
            }
        }
    }

    private void initApplicationScreenCapture(Context context) {
        mScreenCaptureManager = ScreenCaptureManager.Companion.newInstance(context);
        mScreenCaptureManager.start();
    }

    public static ScreenCaptureManager mScreenCaptureManager;

    public static ScreenCaptureManager getScreenCaptureManager() {
        return mScreenCaptureManager;
    }

    /**
     * 提前缓存聊天列表item的layout
     */
    public void preloadLayout() {
        // The text item layouts are cached with a count of 10 each. The rest use the overload
        // without a count.
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_text, null, getApplicationContext(), 10);
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_txt, null, getApplicationContext(), 10);
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_call_video, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_call_video, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_call_voice, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_call_voice, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_voice, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_voice, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_photo, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_photo, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_video, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_video, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_emoji, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_emoji, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_file, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_file, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_event_message, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_system_message_text, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_system_message_rich_text, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_send_red, null, getApplicationContext());
        LayoutInflaterCaches.cacheLayoutRes(R.layout.item_receive_red, null, getApplicationContext());
    }

    @Override
    public int getGiftStatus(String messageId) {
        LocalRepository localRepository = LocalRepository.getInstance();
        // Looks up the locally stored gift status for this message id. When no record exists, it
        // reports NOT_RECEIVED instead of failing.
        GiftStatusDB db = localRepository.getGiftStatus(messageId);
        if (db != null) {
            return db.getIsActive();
        } else {
            return RedStatus.NOT_RECEIVED.value();
        }
    }

}
