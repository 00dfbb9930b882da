/*
 * Stores and reads the signed-in user's profile, settings, saved logins, token, person ID and
 * other app values as JSON strings in key-value stores. It also answers questions derived from
 * those values, such as VIP tier, customer-service membership and auto-download eligibility. Most
 * getters re-read and re-parse the cached user record on every call instead of keeping it in
 * memory; the message secret-key map is the cached state kept in memory, loaded once when the
 * class loads. Values are split between CacheUserData and CacheAppData, so each key must be read
 * from the store it was written to. Logout runs in a fixed order: call teardown, push
 * unregistration, then afterLogoutPush wipes managers, tables, caches, cookies and temp files
 * before opening the login screen.
 */
package rendatro.cn.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.CacheDataBase;
import com.belvelor.framework.utils.CacheUserData;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.MMKVHelper;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.BlackCubeCallKit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.R;
import rendatro.cn.config.AppConfig;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.GroupManager;
import rendatro.cn.manager.LoginManager;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.s3.FileInfo;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.ActivityBean;
import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.OssBean;
import rendatro.cn.model.bean.RemindSettingNewDto;
import rendatro.cn.model.bean.UrlBean;
import rendatro.cn.model.bean.common.LoginOutReason;
import rendatro.cn.model.bean.contact.ContactGroupBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.red.OneKeyRedBean;
import rendatro.cn.model.bean.shop.GoodsCategory;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.model.cache.DataCacheManager;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.adapter.me.bean.AutoDownloadConfig;
import rendatro.cn.widget.im.emoji.NzEmojiManager;

/**
 * Every member is static and there is no instance state; callers use the class name directly.
 */
public class WeTalkCacheUtil {
    // 保存自己的UserInfo信息
    public static void keepUserInfo(MUserInfo userInfo) {
        // The whole record under this key is overwritten, so a bean holding only some fields
        // replaces every field stored before.
        CacheUserData.getInstance().keep("userInfo", JSONUtil.toJson(userInfo));
    }

    // 获取自己的UserInfo信息
    public static MUserInfo readUserInfo() {
        String userInfo = CacheUserData.getInstance().read("userInfo");
        MUserInfo mUserInfo = null;
        // A missing or blank entry gives null, not an empty bean, so callers such as isAdmin and
        // isVip must null-check before reading fields.
        if (!StringUtils.isBlank(userInfo)){
            // The anonymous TypeToken subclass carries the full generic type into the JSON parser.
            mUserInfo = JSONUtil.toBean(userInfo, new TypeToken<MUserInfo>() {}.getType());
        }
        return mUserInfo;
    }

    // 保存OSS配置信息
    public static void keepOssInfo(OssBean ossBean) {
        CacheAppData.getInstance().keep("OssInfo", JSONUtil.toJson(ossBean));
    }

    // 获取OSS配置信息
    public static OssBean readOssInfo() {
        String ossBean = CacheAppData.getInstance().read("OssInfo");
        OssBean mOssBean = null;
        // A missing or blank entry gives null here as well.
        if (!StringUtils.isBlank(ossBean)){
            mOssBean = JSONUtil.toBean(ossBean, new TypeToken<OssBean>() {}.getType());
        }
        return mOssBean;
    }

    // 保存本机所有登录过的UserInfo信息
    public static void keepMyUserInfoList(MUserInfo userInfo){
        // Entries are merged by id. A stored entry with the same id only has its password replaced
        // and keeps its other stored fields; otherwise the whole bean is appended. Example: the
        // list holds ids A and B, and a call with B and a new password leaves two entries with B's
        // password changed. userInfo.getId() must be non-null because equals is called on it.
        boolean isSave = false;
        List<MUserInfo> userInfoList = readMyUserInfoList();
        // There is no break, so every stored entry with a matching id gets the new password.
        for (MUserInfo info : userInfoList){
            if (userInfo.getId().equals(info.getId())){
                info.setUserPassword(userInfo.getUserPassword());
                isSave = true;
            }
        }
        if (!isSave){
            userInfoList.add(userInfo);
        }

        // The whole list is re-serialized and written back, replacing the previous value.
        CacheAppData.getInstance().keep("userInfo_list",  JSONUtil.toJson(userInfoList));
    }

    /**
     * userInfo.getId() must be non-null. The loop keeps the last match, and a single remove call
     * follows, so at most one entry is removed per call.
     */
    public static void deleteOneMyUserInfoList(MUserInfo userInfo){
        List<MUserInfo> userInfoList = readMyUserInfoList();
        MUserInfo deleteUser = null;
        for (MUserInfo info : userInfoList){
            if (userInfo.getId().equals(info.getId())){
                deleteUser = info;
            }
        }

        // When nothing matches, nothing is written and the store is left as it was.
        if (deleteUser != null){
            userInfoList.remove(deleteUser);
            CacheAppData.getInstance().keep("userInfo_list",  JSONUtil.toJson(userInfoList));
        }

    }

    // 获取本机所有登录过的UserInfo信息
    public static List<MUserInfo> readMyUserInfoList(){
        String userInfosStr = CacheAppData.getInstance().read("userInfo_list");
        if (!StringUtils.isBlank(userInfosStr)){
            List<MUserInfo> userInfoList = JSONUtil.toBean(userInfosStr, new TypeToken<List<MUserInfo>>() {}.getType());
            // A null parse result and an empty list both come back as a new ArrayList, so callers
            // such as keepMyUserInfoList get a non-null list they can add to.
            return userInfoList == null || userInfoList.size()==0 ? new ArrayList<>():userInfoList;
        }else {
            return new ArrayList<>();
        }
    }


    /* ------------------------------UserInfo 及 UserSetting 扩展 --------------------------------*/
    public static boolean isAutoDownImg() {
        // Returns true only when a cached user exists and either the image setting is WIFI and
        // AppUtils.getAPNType returns 1, or the setting is WIFI_CELLULAR. Any other setting value,
        // or no cached user, gives false.
        boolean change = false;
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            int autoImageDownload = userInfo.getAutoImageDownload();
            if (autoImageDownload == AutoDownloadConfig.WIFI) {
                int APNType = AppUtils.getAPNType(AppUtils.getApplication());
                if (APNType == 1) {
                    change = true;
                }
            } else if (autoImageDownload == AutoDownloadConfig.WIFI_CELLULAR) {
                change = true;
            }
        }
        return change;
    }


    /**
     * Tests the signed-in person ID against each entry of AppConfig.customerlist and stops at the
     * first match. An empty list gives false.
     */
    public static boolean isCustomer() {
        String[] customerlist = AppConfig.customerlist;//客服列表
        String personID = WeTalkCacheUtil.readPersonID();
        boolean change = false;
        for (String cus : customerlist) {
            if (cus.equals(personID)) {
                //自己是客服
                change = true;
                break;
            }
        }
        return change;
    }

    /**
     * The same membership test as isCustomer, applied to the chat partner's ID. A null mUserId
     * fails every equals call and gives false.
     */
    public static boolean targetIsCustomer(String mUserId) {
        String[] customerlist = AppConfig.customerlist;//客服列表
        boolean change = false;
        for (String cus : customerlist) {
            if (cus.equals(mUserId)) {
                //聊天对象是客服
                change = true;
                break;
            }
        }
        return change;
    }


    // 获取客服ID，超出范围时取最后一个
    public static String getCustomerId(int cusStation) {
        // Only the upper bound is clamped. With three entries, cusStation 5 becomes 2 and the
        // third ID is returned. A negative index or an empty list reaches the array access
        // unclamped, so cusStation must be non-negative and the list non-empty.
        String[] customerlist = AppConfig.customerlist;//客服列表
        if (cusStation >= customerlist.length) {
            cusStation = customerlist.length - 1;
        }
        return customerlist[cusStation];
    }

    /**
     * Gives the same result as targetIsCustomer for the same ID.
     */
    public static boolean isCustomer(String userID) {
        boolean change = false;
        String[] customerlist = AppConfig.customerlist;//客服列表
        for (String cus : customerlist) {
            if (cus.equals(userID)) {
                //聊天对象是客服
                change = true;
                break;
            }
        }
        return change;
    }


    /**
     * Applies the same rule as isAutoDownImg to the video setting: WIFI needs APN type 1, and
     * WIFI_CELLULAR is always allowed.
     */
    public static boolean isAutoDownVideo() {
        boolean change = false;
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            int autoVideoDownload = userInfo.getAutoVideoDownload();
            if (autoVideoDownload == AutoDownloadConfig.WIFI) {
                int APNType = AppUtils.getAPNType(AppUtils.getApplication());
                if (APNType == 1) {
                    change = true;
                }
            } else if (autoVideoDownload == AutoDownloadConfig.WIFI_CELLULAR) {
                change = true;
            }
        }
        return change;
    }


    /**
     * Applies the same rule as isAutoDownImg to the file setting.
     */
    public static boolean isAutoDownFile() {
        boolean change = false;
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        if (userInfo != null) {
            int autoFileDownload = userInfo.getAutoFileDownload();
            if (autoFileDownload == AutoDownloadConfig.WIFI) {
                int APNType = AppUtils.getAPNType(AppUtils.getApplication());
                if (APNType == 1) {
                    change = true;
                }
            } else if (autoFileDownload == AutoDownloadConfig.WIFI_CELLULAR) {
                change = true;
            }
        }
        return change;
    }


    public static boolean isAdmin() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // The literal is the receiver of equals, so a null role gives false. The match is
        // case-sensitive.
        return userInfo != null && "ADMIN".equals(userInfo.getMainRole());
    }

    public static boolean isRealName() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // The user, its real-name record and a non-blank ID number must all be present. A record
        // with a blank ID number counts as not verified.
        return null != userInfo && null != userInfo.getUserRealName() && StringUtils.isNotBlank(userInfo.getUserRealName().getIdNumber());
    }

    // 是否是未过期的1级会员
    public static boolean isVipV1() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // The end time must be strictly later than NetTimeUtil.currentTimeMillis(). Unlike V2 to
        // V4, this requires hyType to be exactly 1, so a tier-3 member is not V1.
        return null != userInfo && null != userInfo.getVip() && userInfo.getVip().getEndTime() > NetTimeUtil.currentTimeMillis() && userInfo.getVip().getHyType() == 1;
    }

    // 是否是未过期的2级及以上会员
    public static boolean isVipV2() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // The checks from V2 up are cumulative. A valid hyType of 3 passes isVipV2 and isVipV3 but
        // not isVipV4.
        return null != userInfo && null != userInfo.getVip() && userInfo.getVip().getEndTime() > NetTimeUtil.currentTimeMillis() && userInfo.getVip().getHyType() >= 2;
    }

    // 是否是未过期的3级及以上会员
    public static boolean isVipV3() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        return null != userInfo && null != userInfo.getVip() && userInfo.getVip().getEndTime() > NetTimeUtil.currentTimeMillis() && userInfo.getVip().getHyType() >= 3;
    }

    // 是否是未过期的4级及以上会员
    public static boolean isVipV4() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        return null != userInfo && null != userInfo.getVip() && userInfo.getVip().getEndTime() > NetTimeUtil.currentTimeMillis() && userInfo.getVip().getHyType() >= 4;
    }


    /**
     * Returns the stored hyType without looking at endTime, so an expired membership still reports
     * its last tier. Only a missing user or vip record gives 0.
     */
    public static int getVipLevel() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        int level = 0;
        if (null == userInfo || null == userInfo.getVip()) {
            return level;
        } else {
            return userInfo.getVip().getHyType();
        }
    }

    // 是否是付费会员
    public static boolean isVip() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // Any tier counts here; only the end time decides.
        return null != userInfo && null != userInfo.getVip() && userInfo.getVip().getEndTime() > NetTimeUtil.currentTimeMillis();
    }

    /**
     * 获取单项聊天权限，非会员只能和客服无限制聊天，每号仅可对非客服发送3条用于验证的消息
     */
    public static boolean hasPermissionSendMsg(MyMessage message) {
        // Members skip the quota entirely and get true without the counter being touched.
        if (!WeTalkCacheUtil.isVip()) {
            // The open conversation is reused only when its channel matches the message's channel.
            // Otherwise the session is looked up by channel ID, and if none is found the quota
            // check below applies.
            BCConversation conversation = ChatManger.getInstance().getCurrentConversation();
            if (conversation == null || !conversation.getChannelId().equals(message.getChannelId())) {
                conversation = SessionHelper.getSession(message.getChannelId());
            }
            if (conversation != null && WeTalkCacheUtil.targetIsCustomer(conversation.getTargetUserId())) {
                //聊天对方是客服，无限制
                return true;
            }
            //不是客服，限制发送数量3条
            int sendCount = CacheAppData.getInstance().readInt("SendMsgCount_" + WeTalkCacheUtil.readPersonID(), 0);
            // The counter lives in CacheAppData under a key built from the signed-in person ID,
            // and it is increased inside this check. Each call that returns true uses up one of
            // the three slots, whether or not the message is sent afterwards. Trace: stored counts
            // 0, 1 and 2 pass and become 1, 2 and 3; the fourth call reads 3 and gets false.
            // Nothing in this method resets the counter.
            if (sendCount < 3) {
                //允许发送
                CacheAppData.getInstance().keepInt("SendMsgCount_" + WeTalkCacheUtil.readPersonID(), ++sendCount);
                return true;
            } else {
                //不允许发送
                return false;
            }
        }
        return true;
    }

    public static String getVipExpireTime() {
        MUserInfo userInfo = WeTalkCacheUtil.readUserInfo();
        // An end time of zero or less is treated as no membership, and the fixed promotional text
        // is returned.
        if (null == userInfo || null == userInfo.getVip() || userInfo.getVip().getEndTime() <= 0) {
            return "开通即享靓号权益";
        } else {
            long endTime = userInfo.getVip().getEndTime();
            // The formatter gets only a locale, so the date is shown in the device's default time
            // zone at day precision. A local instance is used and never shared, since
            // SimpleDateFormat is not thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return sdf.format(new Date(endTime)) + "到期";
        }
    }

    /**
     * The key includes the person ID, so settings are kept per account. With no person ID the call
     * does nothing.
     */
    public static void keepUserSetting(MUserSetting setting) {
        String personID = CacheUserData.getInstance().readPersonID();
        if (!TextUtils.isEmpty(personID)) {
            CacheUserData.getInstance().keep("userSetting:" + personID, JSONUtil.toJson(setting));
        }
    }

    public static MUserSetting readUserSetting() {
        String personID = CacheUserData.getInstance().readPersonID();
        // The read happens even without a person ID. In that case defaults are returned but not
        // saved.
        String settingJson = CacheUserData.getInstance().read("userSetting:" + personID);
        MUserSetting userSetting;
        if (StringUtils.isBlank(settingJson)) {
            // The first read creates the defaults and saves them, so later reads parse the same
            // values instead of building new ones.
            userSetting = MUserSetting.createDefault();
            if (!TextUtils.isEmpty(personID)) {
                CacheUserData.getInstance().keep("userSetting:" + personID, JSONUtil.toJson(userSetting));
            }
            return userSetting;
        } else {
            userSetting = JSONUtil.toBean(settingJson, new TypeToken<MUserSetting>() {
            }.getType());
        }
        // Stored JSON without the remind-setting object gets a default one in memory only; the
        // patched value is not written back here.
        if (userSetting.getRemindSettingNewDto() == null) {
            userSetting.setRemindSettingNewDto(RemindSettingNewDto.createDefault());
        }
        return userSetting;
    }

    public static boolean hasSecurityCode() {
        return false;
    }

    public static void keepVersionUpdate(AppVersionBean bean) {
        CacheUserData.getInstance().keep("version_update", JSONUtil.toJson(bean));
    }

    public static AppVersionBean readVersionUpdate() {
        String userInfo = CacheUserData.getInstance().read("version_update");
        AppVersionBean mAppVersionBean = null;
        // Returns null when nothing is cached or the entry is blank.
        if (!StringUtils.isBlank(userInfo)) {
            mAppVersionBean = JSONUtil.toBean(userInfo, new TypeToken<AppVersionBean>() {
            }.getType());
        }
        return mAppVersionBean;
    }

    public static String getToken() {
        return CacheUserData.getInstance().readToken();
    }

    public static void keepToken(String mToken) {
        CacheUserData.getInstance().keepToken(mToken);
    }

    public static void keepPersonID(String mPersonID) {
        CacheUserData.getInstance().keepPersonID(mPersonID);
    }

    /**
     * The store is read twice. A blank or null value becomes an empty string, so callers building
     * keys, such as the send counter or red-packet keys, never get null.
     */
    public static String readPersonID() {
        if (StringUtils.isNotBlank(CacheUserData.getInstance().readPersonID())) {
            return CacheUserData.getInstance().readPersonID();
        }
        return "";
    }

    /**
     * The empty-string fallback applies only when no user is cached. A cached user with a null
     * nickname returns null.
     */
    public static String getNickName() {
        MUserInfo user = WeTalkCacheUtil.readUserInfo();
        if (user != null) {
            return user.getNickName();
        } else {
            return "";
        }
    }


    public static void keepOneKeyRed(OneKeyRedBean oneKeyRedBean, int chatIndex) {
        // The key joins channel ID, chat index and person ID with no separators. The bean is
        // stored separately per account, channel and chat slot, and readOneKeyRed must build
        // exactly the same string.
        CacheAppData.getInstance().keep("oneKeySendRedPacket" + oneKeyRedBean.getChannelId() + chatIndex + readPersonID(), JSONUtil.toJson(oneKeyRedBean));
    }

    public static OneKeyRedBean readOneKeyRed(int chatIndex, String mChannelId) {
        String oneKeySendRedPacket = CacheAppData.getInstance().read("oneKeySendRedPacket" + mChannelId + chatIndex + readPersonID());
        OneKeyRedBean oneKeyRedBean = null;
        if (StringUtils.isNotBlank(oneKeySendRedPacket)) {
            // A parse failure is caught and returns null, so a corrupt entry looks the same as a
            // missing one to the caller.
            try {
                oneKeyRedBean = JSONUtil.toBean(oneKeySendRedPacket, OneKeyRedBean.class);
            } catch (Exception e) {
                return null;
            }

        }
        return oneKeyRedBean;
    }

    public static void putCacheValid(String cacheValid) {
        CacheUserData.getInstance().putCacheValid(cacheValid);
    }

    public static String getCacheValid() {
        return CacheUserData.getInstance().getCacheValid();
    }

    // 是否已经登录过用户
    public static boolean isLogin() {
        // Both the token and the person ID must be non-blank; either one alone does not count as
        // logged in.
        return StringUtils.isNotBlank(getToken()) && StringUtils.isNotBlank(readPersonID());
    }

    /**
     * 验证是否登录，未登录时跳转登录页
     */
    public static boolean VerificationLogin(BaseActivity activity) {
        // Opens the login screen as a side effect but leaves the current activity open. The caller
        // uses the returned flag to stop its own action.
        boolean isLogin = isLogin();
        if (!isLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityWithAnim(intent);
        }
        return isLogin;
    }

    /**
     * 获取当前是否设置了防封号App ture 打开  false 关闭
     */
    public static boolean showErrorApp() {
        // The saved toggle counts only while the cached user has a non-blank security code.
        // Otherwise false is returned, whatever was saved.
        MUserInfo info = readUserInfo();
        if(info!=null&&StringUtils.isNotBlank(info.getSecurityCode())){
            return readBoolean("showErrorApp", false);
        }
        return false;
    }

    /**
     * 设置是否防封号App
     */
    public static void setShowErrorApp(boolean showErrorApp) {
        // The flag is written every time; whether it takes effect is decided when showErrorApp
        // reads it.
        keepBoolean("showErrorApp", showErrorApp);
    }

    // 退出登录
    public static void loginOut(LoginOutReason loginOutReason) {
        // Any active call session is torn down before the login check, so this part runs even when
        // the user is already logged out.
        if (CallManager.getInstance().getSession() != null) {
            CallManager.getInstance().disconnectOpentok(4);
            BlackCubeCallKit.getCallService().terminateCall();
        }
        // When the token or person ID is already gone, the push and data cleanup below is skipped.
        if (!isLogin()) {
            return;
        }
        LogUtil.e("退出登录 --> reason:" + loginOutReason);
        boolean isKick = false;
        // Only CrowdedOffline counts as a kick. It shows a toast, and the flag is passed on so the
        // login screen receives isKick.
        if (loginOutReason == LoginOutReason.CrowdedOffline) {
            isKick = true;
        }

        if (isKick) {
            ToastUtils.show(AppUtils.getApplication().getString(R.string.kick_chat));
        }
        // ChangeAccount is passed as isChangeAccount, which stops afterLogoutPush from opening the
        // login screen.
        logoutPush(isKick, loginOutReason == LoginOutReason.ChangeAccount);
    }

    /**
     * The isLogin guard makes this do nothing once the token or person ID is blank. The steps run
     * in order: managers first, then their local tables, then caches, cookies, files and the
     * socket.
     */
    public static void afterLogoutPush(boolean isKick, boolean isChangeAccount) {
        if (!isLogin()) {
            return;
        }
        //退出时 清空表情包列表
        NzEmojiManager.getInstance().getEmojiPackageList().clear();

        // The chat and group managers are shut down before the tables they read are deleted.
        ChatManger.getInstance().onDestroy();
        GroupManager.getInstance().onDestroy();
        //清除 所有消息列表 和 所有消息
        LocalRepository.getInstance().deleteAllMessageDB();
        LocalRepository.getInstance().deleteAllConversationList();

        LocalRepository.getInstance().deleteChannelAll();

        //清除所有缓存
        CacheDataBase.clear(CacheDataBase.ClearType.ClearTypeUser);
        MMKVHelper.clearExceptFilter();
        GlideUtils.clearCacheDiskSelf();
        //清除cookie
        CookieManager cookieManager = CookieManager.getInstance();
        //清除会话cookie
        cookieManager.removeSessionCookie();
        //清除所有cookie
        cookieManager.removeAllCookie();
        //移除过期的cookie
        cookieManager.removeExpiredCookie();
        //清除当前账户的临时文件
        FileUtil.deleteFile(FilePathUtil.getTempFolder());

        // The socket manager is shut down only after local data has been wiped.
        StompWebSocketManger.getInstance().onDestroy();

        //跳转登陆页面
        if (!isChangeAccount) {
            Intent intent = new Intent();
            intent.setClass(AppUtils.getApplication(), LoginManager.getLoginActivityClass());
            // NEW_TASK is needed because the start comes from the application context, not from an
            // activity. CLEAR_TASK drops the existing back stack so no logged-in screen is left
            // behind the login page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isKick", isKick);
            AppUtils.getApplication().startActivity(intent);
        }
        // The repository is destroyed only after its delete calls above, all of which go through
        // getInstance.
        LocalRepository.destroy();
        DataCacheManager.clearDataCache();
    }

    /**
     * Server unregistration does not wait for a reply. afterLogoutPush runs right after
     * subscribing, and it also runs when push was off or no client ID came back.
     */
    private static void logoutPush(boolean isKick, boolean isChangeAccount) {
        if (PushManager.getInstance().isPushTurnedOn(AppUtils.getApplication())) {
            // Push is turned off on the device first; the client ID is then read and sent to the
            // server to unregister.
            PushManager.getInstance().turnOffPush(AppUtils.getApplication());
            String targetCID = PushManager.getInstance().getClientid(AppUtils.getApplication());
            if (targetCID != null) {
                SettingApiFactory.getInstance().logoutPushy(targetCID).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map<String, Object>>() {
                    @Override
                    protected void onSuccess(Map<String, Object> responseMap) {
                        if (responseMap != null) {
                            LogUtil.e("退出推送：" + JSONUtil.toJson(responseMap));
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        LogUtil.e("退出推送：" + "接口调用失败，对方已经重新注册了");
                        // The base subscriber's own failure handling still runs after the log
                        // line.
                        super.onFail(errorMsg);
                    }
                });
            } else {
                LogUtil.e("退出推送：" + "没有拿到targetCID");
            }
        } else {
            LogUtil.e("退出推送：" + "推送没有注册成功或者登录方注册成功 这边就关闭了");
        }
        afterLogoutPush(isKick, isChangeAccount);
    }

    /**
     * finishAllActivity is given the caller's class. MainActivity is then started from the caller,
     * and the caller is finished explicitly afterwards.
     */
    public static void toMainActivity(BaseActivity activity) {
        AppUtils.getApplication().finishAllActivity(activity.getClass());
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivityWithAnim(intent);
        activity.finish();
    }

    /**
     * 访问指定SharedPreferences保存数据库的快捷方法
     */
    public static void keep(String key, String value) {
        CacheUserData.getInstance().keep(key, value);
    }

    /**
     * The one-argument read passes a null default, so a missing key gives null, not an empty
     * string.
     */
    public static String read(String key) {
        return CacheUserData.getInstance().read(key, null);
    }

    /**
     * The same lookup, done on the store returned by CacheUserData.getInstance(context) instead of
     * the default instance.
     */
    public static String read(Context context, String key) {
        return CacheUserData.getInstance(context).read(key, null);
    }

    public static String read(String key, String defValue) {
        return CacheUserData.getInstance().read(key, defValue);
    }

    public static void keepInt(String key, int value) {
        CacheUserData.getInstance().keepInt(key, value);
    }

    public static int readInt(String key, int defValue) {
        return CacheUserData.getInstance().readInt(key, defValue);
    }

    public static void keepLong(String key, long value) {
        CacheUserData.getInstance().keepLong(key, value);
    }

    public static long readLong(String key, long defValue) {
        return CacheUserData.getInstance().readLong(key, defValue);
    }

    public static void keepBoolean(String key, boolean value) {
        CacheUserData.getInstance().keepBoolean(key, value);
    }

    public static boolean readBoolean(String key, boolean defValue) {
        return CacheUserData.getInstance().readBoolean(key, defValue);
    }

    public static boolean remove(String key) {
        return CacheUserData.getInstance().remove(key);
    }


    /**
     * Only the user-type clear runs here. Unlike afterLogoutPush, no managers, tables, cookies or
     * files are touched.
     */
    public static void resetCache() {
        CacheDataBase.clear(CacheDataBase.ClearType.ClearTypeUser);
    }


    // 保存自己的分享链接地址
    public static void keepShareUrl(String shareUrl) {
        CacheUserData.getInstance().keep("BctalkShareUrl", shareUrl);
    }

    // 读取自己的分享链接地址
    public static String readShareUrl() {
        return CacheUserData.getInstance().read("BctalkShareUrl");
    }


    public static void getShareUrl(SimpleCallback0 callback) {
        // The long link is the download URL plus the person ID, added as is, and a fixed v=2
        // parameter. With no one logged in, the id parameter is empty.
        String longUrl = WeTalkCacheUtil.getAppDownloadUrl() + "?id=" + WeTalkCacheUtil.readPersonID() + "&v=2";
        GroupApiFactory.getInstance().getShortUrl(longUrl).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<UrlBean>() {
            @Override
            protected void onSuccess(UrlBean urlBean) {
                // A null bean or blank short URL is reported as error code 0 with an empty
                // message. On success the short URL is cached first, so readShareUrl returns it
                // afterwards.
                if (urlBean != null && StringUtils.isNotBlank(urlBean.getSurl())) {
                    WeTalkCacheUtil.keepShareUrl(urlBean.getSurl());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onError(0, "");
                    }
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                if (callback != null) {
                    callback.onError(0, errorMsg);
                }
            }
        });
    }

    /**
     * Follows the same flow for any long URL and passes the short URL to the callback. It still
     * overwrites the cached share URL, so after this call readShareUrl returns the link just
     * shortened.
     */
    public static void getShareUrl(String longUrl, CommonCallback1<String> callback) {
        GroupApiFactory.getInstance().getShortUrl(longUrl).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<UrlBean>() {
            @Override
            protected void onSuccess(UrlBean urlBean) {
                if (urlBean != null && StringUtils.isNotBlank(urlBean.getSurl())) {
                    WeTalkCacheUtil.keepShareUrl(urlBean.getSurl());
                    if (callback != null) {
                        callback.onSuccess(urlBean.getSurl());
                    }
                } else {
                    if (callback != null) {
                        callback.onError(0, "");
                    }
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                if (callback != null) {
                    callback.onError(0, errorMsg);
                }
            }
        });
    }

    public static void keepActivityUrl(ActivityBean bean) {
        CacheUserData.getInstance().keep("ActivityUrl", JSONUtil.toJson(bean));
    }

    public static ActivityBean readActivityUrl() {
        String userInfo = CacheUserData.getInstance().read("ActivityUrl");
        // The stored string goes straight to JSONUtil.toBean with no blank check, unlike
        // readUserInfo.
        return JSONUtil.toBean(userInfo, ActivityBean.class);
    }

    public static void keepAddress(ShopAddressBean addressBean) {
        CacheUserData.getInstance().keep("ShopAddressBean", JSONUtil.toJson(addressBean));
    }

    public static ShopAddressBean readAddress() {
        String userInfo = CacheUserData.getInstance().read("ShopAddressBean");
        return JSONUtil.toBean(userInfo, ShopAddressBean.class);
    }

    public static void keepWallet(MyWalletAccount bean) {
        CacheUserData.getInstance().keep("MyWalletAccount", JSONUtil.toJson(bean));
    }

    public static MyWalletAccount readWallet() {
        String userInfo = CacheUserData.getInstance().read("MyWalletAccount");
        return JSONUtil.toBean(userInfo, MyWalletAccount.class);
    }


    // 获取最新的活动地址
    public static void getActivityUrl(SimpleCallback0 callback) {
        // Any non-null cached bean counts as a hit, and the server is not asked again. Unlike
        // getShareUrl, callback is used without a null check, so it must be non-null.
        if (readActivityUrl() != null) {
            callback.onSuccess();
        } else {
            UserApiFactory.getInstance().getActivityUrl().compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ActivityBean>() {
                @Override
                protected void onSuccess(ActivityBean bean) {
                    if (bean != null) {
                        keepActivityUrl(bean);
                        callback.onSuccess();
                    } else {
                        callback.onError(0, "");
                    }
                }

                @Override
                protected void onFail(String errorMsg) {
                    super.onFail(errorMsg);
                    callback.onError(0, errorMsg);
                }
            });
        }
    }

    public static void setFileInfo(FileInfo fileInfo) {
        // Each call reads the whole map, replaces or adds the one entry keyed by fileInfo.key, and
        // writes the whole map back.
        Map<String, FileInfo> fileInfoMap = getFileInfoMap();
        fileInfoMap.put(fileInfo.key, fileInfo);
        CacheAppData.getInstance().keep("message_progress", JSONUtil.toJson(fileInfoMap));
    }

    public static FileInfo getFileInfo(String key) {
        return getFileInfoMap().get(key);
    }

    public static void removeFileInfo(String key) {
        // Removing a key that is not present still rewrites the unchanged map.
        Map<String, FileInfo> fileInfoMap = getFileInfoMap();
        fileInfoMap.remove(key);
        CacheAppData.getInstance().keep("message_progress", JSONUtil.toJson(fileInfoMap));
    }

    private static Map<String, FileInfo> getFileInfoMap() {
        // A missing entry defaults to an empty JSON object, so on a fresh install getFileInfo
        // returns null for any key instead of failing to parse.
        String fileInfoStr = CacheAppData.getInstance().read("message_progress", "{}");
        return JSONUtil.toBean(fileInfoStr, new TypeToken<Map<String, FileInfo>>() {
        }.getType());
    }

    /**
     * Holds in memory the persisted map from the md5 argument to its key. The concurrent map can
     * be read and written from several threads. It rejects null keys and values, so the setters
     * throw on null arguments.
     */
    private static final Map<String, String> secretKeyMap = new ConcurrentHashMap<>();

    static {
        // Runs once when the class loads, so the first use of any member, even readUserInfo, first
        // parses this entry. A missing entry falls back to the empty object text.
        String json = CacheAppData.getInstance().read("msg_secret_key", "{}");
        Map<String, String> map = JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
        }.getType());
        secretKeyMap.putAll(map);
    }

    /**
     * Served from memory only; the store is not read again after the class loads.
     */
    public static String getMsgSecretKey(String md5) {
        return secretKeyMap.get(md5);
    }

    public static void setMsgSecretKey(Map<String, String> map) {
        // New entries are merged into the existing ones, not swapped in for them. The whole map is
        // re-serialized after every change, so the stored copy matches memory.
        secretKeyMap.putAll(map);
        CacheAppData.getInstance().keep("msg_secret_key", JSONUtil.toJson(secretKeyMap));
    }

    public static void setMsgSecretKey(String md5, String key) {
        secretKeyMap.put(md5, key);
        CacheAppData.getInstance().keep("msg_secret_key", JSONUtil.toJson(secretKeyMap));
    }

    public static void setTextRetentionTime(long textRetentionTime) {
        CacheUserData.getInstance().keepLong("text_retention_time", textRetentionTime);
    }

    public static long getTextRetentionTime() {
        // Returns 0 when no value has been saved.
        return CacheUserData.getInstance().readLong("text_retention_time", 0);
    }

    public static void setFileRetentionTime(long textRetentionTime) {
        // Writes the file retention key, not the text one, whatever the parameter name says.
        CacheUserData.getInstance().keepLong("file_retention_time", textRetentionTime);
    }

    public static long getFileRetentionTime() {
        return CacheUserData.getInstance().readLong("file_retention_time", 0);
    }


    public static void setAppDownloadUrl(String appDownloadUrl) {
        CacheAppData.getInstance().keep("app_download_url", appDownloadUrl);
    }

    /**
     * 设置客服数量
     */
    public static void setCustomerServiceNumber(int number) {
        CacheAppData.getInstance().keepInt("customerServiceNumber", number);
    }

    /**
     * 获取客服数量，未设置时返回2
     */
    public static int getCustomerServiceNumber() {
        // A stored 0 and a missing value are both treated as unset and become 2. Negative values
        // are returned unchanged.
        int number = CacheAppData.getInstance().readInt("customerServiceNumber", 0);
        if (number == 0) {
            number = 2;
        }
        return number;
    }


    public static String getAppDownloadUrl() {
        // A blank or missing stored URL falls back to the built-in default below.
        String url = CacheAppData.getInstance().read("app_download_url", "");
        if (StringUtils.isNotBlank(url)) {
            return url;
        }
        return "http://203.0.113.10:8020/upload/app/app-release.apk";
    }

    public static List<GoodsCategory> data;


    public static void setContactGroupList(List<ContactGroupBean> data) {
        // Written through MMKVHelper.mmkv directly rather than CacheUserData or CacheAppData, so
        // the generic read helpers above cannot reach this key.
        MMKVHelper.mmkv.putString("ContactGroupList", JSONUtil.toJson(data));
    }

    public static List<ContactGroupBean> getContactGroupList() {
        String goupList = MMKVHelper.mmkv.getString("ContactGroupList", "");
        if (StringUtils.isNotBlank(goupList)) {
            List<ContactGroupBean> userList = JSONUtil.toBean(goupList, new TypeToken<List<ContactGroupBean>>() {
            }.getType());
            // Only a null parse result is replaced; an empty list is returned as parsed.
            return userList == null ? new ArrayList<>() : userList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Parses the whole stored list on every call and returns the first group whose id equals tag.
     * A blank tag returns null without a read, and every stored group must have a non-null id,
     * because equals is called on it.
     */
    public static ContactGroupBean getContactGroupListByTag(String tag) {
        if (StringUtils.isBlank(tag)) {
            return null;
        }
        String goupList = MMKVHelper.mmkv.getString("ContactGroupList", "");
        if (StringUtils.isNotBlank(goupList)) {
            List<ContactGroupBean> userList = JSONUtil.toBean(goupList, new TypeToken<List<ContactGroupBean>>() {
            }.getType());
            if (userList == null) {
                return null;
            }
            for (ContactGroupBean bean : userList) {
                if (bean.getId().equals(tag)) {
                    return bean;
                }
            }
        }
        return null;
    }
}
