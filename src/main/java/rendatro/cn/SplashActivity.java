/*
 * Startup screen that decides where the app goes next. initView clears notifications for logged-in
 * users and starts the sequence: the presenter runs its startup logic, then the privacy dialog
 * appears until accepted. Accepting it initialises third-party SDKs before the version check. The
 * version result either opens an update dialog or calls skip, and a failed check also calls skip.
 * skip picks the welcome, guide, first-launch, notification, deep-link or main screen and closes
 * this activity, forwarding any notification payload read in initData or onNewIntent.
 */
package rendatro.cn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.amazonaws.util.json.JsonUtils;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.model.PrivacyPolicyModel;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.dialog.WebDialog;
import rendatro.cn.manager.DeviceAndUserInfoManager;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.SplashPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.GuidePageActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.WelcomeActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.AppUpdateDialogUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SplashActivity extends BaseMvpActivity<SplashPresenter> implements LoadCallBack<AppVersionBean> {

    private int TIME = 1000;
    private boolean showWelcomeActivity;
    private boolean showGuidePageActivity;
    private String notificationRawData;

    @Override
    public SplashPresenter setPresenter() {
        return new SplashPresenter(this);
    }

    /**
     * Reloads the launch flags and payload, and for an ACTION_VIEW intent routes at once through
     * skip.
     */
    @Override
    protected void destroyNoTaskRoot() {
        initData();
        if (isWebStart(getIntent())) {
            skip();
        }
    }

    @Override
    public void initData() {
        // Both flags default to false, so without cached values skip goes straight to the login
        // check.
        showWelcomeActivity = CacheAppData.getInstance().readBoolean("ShowWelcomeActivity", false);
        showGuidePageActivity = CacheAppData.getInstance().readBoolean("ShowGuidePageActivity", false);
        // Null unless launched from a notification tap.
        notificationRawData = getIntent().getStringExtra("notificationRawData");
        DeviceAndUserInfoManager.getInstance();
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // Logged-in users have all of the app's notifications cleared on launch, including those
        // from PushReceiver.
        if (WeTalkCacheUtil.isLogin()) {
            NotificationManager notification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification.cancelAll();
        }
        step1();
    }

    @Override
    public void initListener() {

    }


    /**
     * The presenter's startup work is started before the policy and update flow on each initView.
     */
    private void step1() {
        presenter.processLogic();
        step2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onLoad(AppVersionBean value) {
        //成功获取版本号
        presenter.updateStartUp();
        //获取是否点击更新
        boolean isClickUpdate = CacheAppData.readBoolean(mContext, value.getVersionNo() + "update_version", false);
        // The dialog appears when an update exists and either this version was not dismissed or
        // the update is forced; e.g. after dismissing version 2.1 the key "2.1update_version" is
        // true, so a later non-forced 2.1 goes straight to skip while a forced one still shows the
        // dialog.
        if ((value.isHasUpdate() && !isClickUpdate) || (value.isHasUpdate() && value.isForceUpdate())) {
            showVersionDialog(value);
        } else {
            //有网络（不更新）
            skip();
        }


    }

    /**
     * A failed version check never blocks startup; routing goes on as if no update existed.
     */
    @Override
    public void onLoadFail(String message) {
        skip();
    }

    private void showVersionDialog(AppVersionBean value) {
        String updateContent = value.getUpdateContent();
        boolean isForceUpdate = value.isForceUpdate();
        if (StringUtils.isBlank(updateContent))
            updateContent = getResources().getString(R.string.tips_click_get_update);
        AppUpdateDialogUtil.showAlert(mContext, isForceUpdate, updateContent, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击取消打开,保存状态到缓存
                CacheAppData.keepBoolean(mContext, value.getVersionNo() + "update_version", true);
                // Dismissing records the version so non-forced prompts for it stop, then startup
                // continues.
                dialog.dismiss();
                skip();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The store page opens only when which is 0 and some installed app handles
                    // market URIs; otherwise the cached download URL opens with isUpdate=true
                    // appended.
                    if (which == 0 && goToMarket.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(goToMarket);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        String appUrl = WeTalkCacheUtil.getAppDownloadUrl() + "?isUpdate=true";
                        intent.setData(Uri.parse(appUrl));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After either update route the splash closes without calling skip, so no further
                // screen is started; exceptions from starting the activity are only printed.
                finish();
                dialog.dismiss();
            }
        });
    }

    private void step2() {
        PrivacyPolicyModel policyModel = CacheAppData.getPrivacyPolicy();
        // isShowed is saved once the policy is accepted, so later launches go straight to the
        // update check without the dialog or step3.
        if (policyModel.isShowed) {
            presenter.checkUpdate();
        } else {
            showPolicyDialog(policyModel);
        }
    }

    private void step3() {
        //初始化第三方SDK
        ((GlobalApplication) getApplication()).initThirdParty();
        presenter.checkUpdate();
    }

    /**
     * Order of precedence: welcome flag, guide flag, then login state; a logged-out user goes to
     * MainActivity with isFirst and the notification payload is dropped.
     */
    private void skip() {
        if (showWelcomeActivity) {
            welcomeStartActivity();
        } else if (showGuidePageActivity) {
            guideStartActivity();
        } else {
            if (!WeTalkCacheUtil.isLogin()) {
                firstStartActivity();
            } else {
                // For a logged-in user a notification payload beats a deep link, and a deep link
                // beats plain MainActivity.
                WeTalkCacheUtil.setShowErrorApp(WeTalkCacheUtil.hasSecurityCode());
                if (StringUtils.isNotBlank(notificationRawData)) {
                    notificationStartActivity();
                } else if (isWebStart(getIntent())) {
                    handleWeb(getIntent());
                } else {
                    startActivityWithAnim(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }

    private void welcomeStartActivity() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // The payload goes with the welcome screen so it is not lost when that screen comes first;
        // the guide screen does the same.
        intent.putExtra("notificationRawData", notificationRawData);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
        finish();
    }

    private void guideStartActivity() {
        Intent intent = new Intent(this, GuidePageActivity.class);
        intent.putExtra("notificationRawData", notificationRawData);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
        finish();
    }

    private void notificationStartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notificationRawData", notificationRawData);
        // appFrom 1 matches the intent PushReceiver builds for its notifications.
        intent.putExtra("appFrom", 1);
        startActivityWithAnim(intent);
        finish();
    }

    private void firstStartActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isFirst", true);
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * Does not finish this activity; handleWeb does. appFrom 3 marks a deep-link launch with the
     * link parameters as JSON in webData.
     */
    private void webStartActivity(String webData) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("webData", webData);
        intent.putExtra("appFrom", 3);
        startActivityWithAnim(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Store the new intent so that getIntent() inside skip() returns it, and read its payload.
        setIntent(intent);
        // The payload becomes null when the new intent carries none, and skip then falls back to
        // the deep-link or main route.
        notificationRawData = intent.getStringExtra("notificationRawData");
        skip();
    }


    private boolean isWebStart(Intent intent) {
        if (android.content.Intent.ACTION_VIEW.equals(intent.getAction())) {
            return true;
        }
        return false;
    }

    /**
     * Acts on the link only when its parameters have a non-blank id; a missing URI or id falls
     * back to plain MainActivity.
     */
    private void handleWeb(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            // 完整的url信息
            String url = uri.toString();
            LogUtil.d("onWakeUp --> data:" + uri.toString());
            HashMap<String, String> data = ParamsUtil.getUrlParams(url);
            if (data != null && StringUtils.isNotBlank(data.get("id"))) {

                // When MainActivity already exists the link is handled from here at once;
                // otherwise MainActivity is started carrying the JSON.
                if (AppUtils.getApplication().containsActivity(MainActivity.class)) {
                    webSkip(mActivity, JSONUtil.toJson(data));
                    finish();
                } else {
                    webStartActivity(JSONUtil.toJson(data));
                    finish();
                }
            } else {
                startActivityWithAnim(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivityWithAnim(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Takes the parameters as a JSON object string; an empty or unparsable map does nothing.
     * joinGroup opens the chat for a cached group the user belongs to, else the invite QR screen
     * with QR type "3"; other types route to activities or report the id.
     */
    public static void webSkip(BaseActivity baseActivity, String data) {
        Map<String, String> params = JsonUtils.jsonToMap(data);
        if (params != null && !params.isEmpty()) {
            if ("joinGroup".equals(params.get("type"))) {
                //加入群聊
                String channelId = params.get("id");
                ChannelBeanDB channelBean = LocalRepository.getInstance().getChannelByChannelId(channelId);
                if (channelBean != null) {
                    boolean isInChannel = GroupInfoUtil.IsInGroup(channelId, WeTalkCacheUtil.readPersonID());
                    if (isInChannel) {
                        AppRouterUtil.toGroupChatActivity(baseActivity, ObjUtil.convert(channelBean));
                    } else {
                        Intent intent1 = new Intent();
                        ScanUserInfo scanUserInfo = new ScanUserInfo();
                        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                        scanUserInfo.setUser(userInfo);
                        scanUserInfo.setChannel(ObjUtil.convert(channelBean));
                        scanUserInfo.setQrType("3");
                        intent1.setClass(baseActivity, GroupInviteQRActivity.class);
                        intent1.putExtra("SCAN_RESULT", scanUserInfo);
                        baseActivity.startActivityWithAnim(intent1);
                    }
                } else {

                    // A group missing from the local database still opens the invite screen, with
                    // a channel holding only its id.
                    Intent intent1 = new Intent();
                    ScanUserInfo scanUserInfo = new ScanUserInfo();
                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                    scanUserInfo.setUser(userInfo);
                    ChannelBean channelBean1 = new ChannelBean();
                    channelBean1.setId(channelId);
                    scanUserInfo.setChannel(channelBean1);
                    scanUserInfo.setQrType("3");
                    intent1.setClass(baseActivity, GroupInviteQRActivity.class);
                    intent1.putExtra("SCAN_RESULT", scanUserInfo);
                    baseActivity.startActivityWithAnim(intent1);
                }
            } else {
                // atid chooses the branch and id is the value reported; e.g.
                // {"id":"42","atid":"7"} with the promote flag off calls getReturnPoint("42"),
                // while the flag on passes the whole JSON to AppRouterUtil.toActivitys.
                String id = params.get("atid");
                String appid = params.get("id");
                if (StringUtils.isNotBlank(id)) {
                    MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
                    if (userInfo != null && userInfo.isShowPromoteActivity()) {
                        AppRouterUtil.toActivitys(baseActivity, data);
                    } else {
                        // The result is only logged; this case opens no screen.
                        if (StringUtils.isNotBlank(appid))
                            UserApiFactory.getInstance().getReturnPoint(appid)
                                    .compose(RxSchedulerUtils::toSimpleSingle)
                                    .subscribe(new ResponseSubscriber<Map>() {
                                        @Override
                                        protected void onSuccess(Map data) {
                                            LogUtil.d("message");
                                        }

                                        @Override
                                        protected void onFail(String msg) {
                                            LogUtil.d(msg);
                                        }
                                    });
                    }
                } else {
                    if (StringUtils.isNotBlank(appid))
                        UserApiFactory.getInstance().getReturnPoint(appid)
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<Map>() {
                                    @Override
                                    protected void onSuccess(Map data) {
                                        LogUtil.d("message");
                                    }

                                    @Override
                                    protected void onFail(String msg) {
                                        LogUtil.d(msg);
                                    }
                                });
                }
            }

        }
    }


    /**
     * 显示隐私政策
     */
    private void showPolicyDialog(PrivacyPolicyModel policyModel) {

        // Accepting saves the policy as shown before step3; until then this path starts no version
        // check or routing.
        WebDialog webDialog = new WebDialog(mContext, new WebDialog.webDialogClick() {
            @Override
            public void action() {
                //保存状态到缓存，方便下次进入判断
                policyModel.isShowed = true;
                CacheAppData.setPrivacyPolicy(policyModel);
                step3();
            }
        });
        webDialog.show();
    }
}
