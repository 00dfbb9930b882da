/*
 * Launches the app's screens from one place. Each static method builds an Intent, fills it with
 * string-keyed extras that the target screen reads, and starts it, mostly through
 * BaseActivity.startActivityWithAnim. Some routes resolve state first. The chat routes look up a
 * stored conversation in LocalRepository and either convert it or build a new BCConversation. The
 * call routes check the network, background-start permission and CallManager state before opening
 * VideoCallActivity. The file route picks a viewer from the local file and its type. Overloads
 * chain toward a fullest-parameter version, passing null or false for the omitted options.
 */
package rendatro.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.manager.PhoneCallManager;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileMsgTypeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.MLocation;
import com.belvelor.voip.BlackCubeCallKit;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.SplashActivity;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.CheckSecurityCodeActivity;
import rendatro.cn.ui.activity.CollectionDetailsActivity;
import rendatro.cn.ui.activity.CollectionForwardActivity;
import rendatro.cn.ui.activity.CollectionListActivity;
import rendatro.cn.ui.activity.FileExistAndKnowActivity;
import rendatro.cn.ui.activity.FileUnExistOrUnKnowActivity;
import rendatro.cn.ui.activity.GameActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.PayPasswordActivity;
import rendatro.cn.ui.activity.SmsCodeActivity;
import rendatro.cn.ui.activity.VideoCallActivity;
import rendatro.cn.ui.activity.WebActivity;
import rendatro.cn.ui.activity.collect.CollectDetailActivity;
import rendatro.cn.ui.activity.dsbridge.DWebActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.ui.activity.search.groupinner.GroupDateSearchActivity;
import rendatro.cn.ui.fragment.chat.CollectChatActivity;
import rendatro.cn.ui.fragment.chat.search.CollectSearchActivity;
import rendatro.cn.ui.fragment.collection.CollectionDialog;

/**
 * 需要启动activity的 统一管理
 */
public class AppRouterUtil {

    /**
     * 启动启动页
     *
     * @param context
     */
    public static void toSplashActivity(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets a non-Activity context, such as the application, start an
        // activity; Android throws without it in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SplashActivity.class);
        context.startActivity(intent);
    }

    /**
     * 启动主页
     *
     * @param activity
     */
    public static void toMainActivity(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        // The caller is finished right after the main screen starts, so pressing back does not
        // return to it.
        activity.startActivityWithAnim(intent);
        activity.finishActivityWithAnim();
    }

    /**
     * 去视频通话界面
     *
     * @param activity
     */
    public static void toVideoCallActivity(BaseActivity activity, TokboxBean tokboxBean) {

        // Checks are ordered so that the cheapest failures (network, then background permission)
        // stop the call before any call state is touched.
        if (!RFNetUtil.isNetworkConnected()) {
            ToastUtils.show(activity.getResources().getString(R.string.tips_network_not_use));
            return;
        }

        GlobalApplication mApplication = (GlobalApplication) AppUtils.getApplication();
        // Applies only when the application counts zero activities and the lower-cased device
        // brand equals one of the three listed. For example, "Xiaomi" becomes "xiaomi" and
        // matches. Without background-start permission the call is refused with a toast.
        if (mApplication.getActivityCount() == 0 && (TextUtils.equals(Build.BRAND.toLowerCase(),"vivo")
                ||TextUtils.equals(Build.BRAND.toLowerCase(),"redmi")
                ||TextUtils.equals(Build.BRAND.toLowerCase(),"xiaomi"))) {
            boolean isBack = AppUtils.canBackgroundStart();
            if (!isBack){
                ToastUtils.show(activity.getResources().getString(R.string.no_permission_background));
                return;
            }
        }

        // An ongoing telephone call blocks any new in-app call.
        if (PhoneCallManager.getInstance().isTelephonyCalling()) {
            ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.calling_should_hang_call));
            return;
        }

        // A bean is stored only when none is held, so an already stored bean is kept.
        if (CallManager.getInstance().getTokboxBean() == null) {
            CallManager.getInstance().setTokboxBean(tokboxBean);
        }
        // When the call service reports no call in progress but the given bean is marked accepted,
        // the stored bean is cleared and no screen opens. This can clear a bean stored by an
        // earlier call.
        if (!BlackCubeCallKit.getCallService().isCalling() && tokboxBean.isAccept()){
            CallManager.getInstance().setTokboxBean(null);
            return;
        }

        // A contact found locally with its voice-call flag at 0 stops the call with a fixed
        // message. A contact missing from the local store passes this check.
        MUserInfoDB contactByIdFromDb = LocalRepository.getInstance().getMUserInfoDB(tokboxBean.getUserId());
        if (contactByIdFromDb != null && contactByIdFromDb.getIsAcceptVoiceCalls() == 0) {
            ToastUtils.show("对方繁忙中，关闭了语音通话功能，请留言");
            return;
        }

        // While CallManager holds a session, only a toast naming the current call kind (video or
        // audio) is shown, and no second call screen opens.
        if(CallManager.getInstance().getSession() != null) {
            if (CallManager.getInstance().isVideo()) {
                ToastUtils.show(activity.getResources().getString(R.string.calling_video_disable));
            }else{
                ToastUtils.show(activity.getResources().getString(R.string.calling_audio_disable));
            }
        }else{
            Intent intent = new Intent();
            intent.putExtra("TokboxBean", tokboxBean);
            intent.setClass(activity, VideoCallActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 去视频通话界面
     *
     * @param context
     */
    public static void toVideoCallActivity(Context context, TokboxBean tokboxBean) {

        // This overload runs only the network, background-start and session checks. It reads toast
        // strings from the application because the context may not be an activity.
        if (!RFNetUtil.isNetworkConnected()) {
            ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.tips_network_not_use));
            return;
        }

        GlobalApplication mApplication = (GlobalApplication) AppUtils.getApplication();
        if (mApplication.getActivityCount() == 0 && (TextUtils.equals(Build.BRAND.toLowerCase(),"vivo")
                ||TextUtils.equals(Build.BRAND.toLowerCase(),"redmi")
                ||TextUtils.equals(Build.BRAND.toLowerCase(),"xiaomi"))) {
            boolean isBack = AppUtils.canBackgroundStart();
            if (!isBack){
                ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.no_permission_background));
                return;
            }
        }

        if(CallManager.getInstance().getSession() != null) {
            if (CallManager.getInstance().isVideo()) {
                ToastUtils.show(context.getResources().getString(R.string.calling_video_disable));
            }else{
                ToastUtils.show(context.getResources().getString(R.string.calling_audio_disable));
            }
        }else{
            Intent intent = new Intent();
            intent.putExtra("TokboxBean", tokboxBean);
            // setFlags replaces every flag on the intent with NEW_TASK. That flag is needed
            // because the context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, VideoCallActivity.class);
            context.startActivity(intent);
        }

    }

    public static void toOfficeWebActivity(BaseActivity activity, MyMessageDB messageInfo) {
        Intent intent = new Intent(activity, WebActivity.class);
        String office = messageInfo.getMessage();
        // The message text is passed through ParamsUtil.removeUrlAllParam, and the result is
        // appended directly to the office preview prefix from AppManager. The local id is passed
        // along so WebActivity can find the message again.
        office = ParamsUtil.removeUrlAllParam(office);
        String forwardUrl = AppManager.getOfficePreview() + office;
        intent.putExtra("url", forwardUrl);
        intent.putExtra("title", messageInfo.getFileName());
        intent.putExtra("message_localId", messageInfo.getLocalId());
        activity.startActivityWithAnim(intent);
    }

    /**
     * Same as the MyMessageDB overload, for an in-memory MyMessage.
     */
    public static void toOfficeWebActivity(BaseActivity activity, MyMessage messageInfo) {
        Intent intent = new Intent(activity, WebActivity.class);
        String office = messageInfo.getMessage();
        office = ParamsUtil.removeUrlAllParam(office);
        String forwardUrl = AppManager.getOfficePreview() + office;
        intent.putExtra("url", forwardUrl);
        intent.putExtra("title", messageInfo.getFileName());
        intent.putExtra("message_localId", messageInfo.getLocalId());
        activity.startActivityWithAnim(intent);
    }

    public static void toWebActivity(BaseActivity activity, String mWebTitle, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", mWebTitle);
        activity.startActivityWithAnim(intent);
    }

    public static void toCollectionDetailActivity(BaseActivity activity, MyMessage bcMessage) {
        Intent intent = new Intent(activity, CollectionDetailsActivity.class);
        // The message text goes under "collection_json" and the whole message goes under
        // "msg_record"; the receiver reads both keys.
        intent.putExtra("collection_json", bcMessage.getMessage());
        intent.putExtra("msg_record", bcMessage);
        activity.startActivityWithAnim(intent);
    }

    /**
     * 去用户收藏所有列表界面
     *
     * @param activity
     */
    public static void toCollectionList(BaseActivity activity, BCConversation bcConversation) {
        Intent intent = new Intent(activity, CollectionListActivity.class);
        intent.putExtra("BC_LIST", bcConversation);
        activity.startActivityWithAnim(intent);
    }



    /**
     * 去收藏和我转发列表界面界面
     *
     * @param activity
     */
    public static void toCollectDetailActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, CollectDetailActivity.class);
        activity.startActivityWithAnim(intent);
    }

    /**
     * 去列表界面Chat界面
     *
     * @param activity
     * @param contentBean
     */
    public static void toChatActivity(BaseActivity activity, ContentBean contentBean) {
        // Precondition: the contact must have a private channel, because its id is dereferenced at
        // once. A stored conversation for that channel wins over one built from the contact.
        ChannelBean channelBean = contentBean.getPrivateChannel();
        BCConversationDB bcConversationDb = LocalRepository.getInstance().getConversationByID(channelBean.getId());
        BCConversation bcConversation;
        if (bcConversationDb == null) {
            bcConversation = new BCConversation();
            bcConversation.setTitle(contentBean.getTargetUserName());
            // Here the image id is the raw photo file id. The Intent overload below resolves it to
            // a URL first.
            bcConversation.setImageId(contentBean.getTargetUser().getPhotoFileId());
            bcConversation.setChannelId(channelBean.getId());
            bcConversation.setChannel(channelBean);
            bcConversation.setPublicUser(contentBean.getTargetUser());
            bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
        } else {
            bcConversation = ObjUtil.convert(bcConversationDb);
        }
        // Delegates to the chain, which ends with no scroll target, no start way, and the
        // collect-channel check.
        toChatActivity(activity, bcConversation);
    }

    /**
     * 去列表界面Chat界面
     *
     * @param activity
     * @param bcConversation
     */
    public static void toChatActivity(BaseActivity activity, BCConversation bcConversation) {
        toChatActivity(activity, bcConversation, null);
    }

    /**
     * 去列表界面Chat界面
     *
     * @param activity
     * @param bcConversation
     * @param msgLocalId
     */
    public static void toChatActivity(BaseActivity activity, BCConversation bcConversation, String msgLocalId) {
        toChatActivity(activity, bcConversation, msgLocalId, null);
    }

    /**
     * 去列表界面Chat界面
     *
     * @param activity
     * @param bcConversation
     * @param msgLocalId
     * @param way
     */
    public static void toChatActivity(BaseActivity activity, BCConversation bcConversation, String msgLocalId, Boolean way) {
        Intent intent = new Intent();
        intent.putExtra("BCConversation", bcConversation);

        // An empty or null id adds no scroll extra, so the chat opens at its default position.
        if (!TextUtils.isEmpty(msgLocalId)) {//启动消息位置
            intent.putExtra("SCROLL_TO_POSITION_BY_ID", msgLocalId);
        }

        // The boxed Boolean lets null mean the start way was not given, so the extra is left
        // absent instead of defaulting to false.
        if (way != null) {
            intent.putExtra("START_WAY", way);
        }

        // A null conversation skips the collect check and goes to ChatActivity. Collect channels,
        // as decided by SessionHelper from the channel id, open CollectChatActivity instead.
        boolean collectChannel = bcConversation != null && SessionHelper.isCollect(bcConversation.getChannelId());
        if (collectChannel) {
            intent.setClass(activity, CollectChatActivity.class);
        } else {
            intent.setClass(activity, ChatActivity.class);
        }
        activity.startActivityWithAnim(intent);
    }

    /**
     * 去列表界面Chat界面
     *
     * @param activity
     * @param intent
     * @param contentBean
     */
    public static void toChatActivity(BaseActivity activity, Intent intent, ContentBean contentBean) {
        // The caller supplies the Intent, so any extras it already holds are kept. This method
        // sets only the target class and the conversation.
        ChannelBean channelBean = contentBean.getPrivateChannel();
        BCConversationDB bcConversationDb = LocalRepository.getInstance().getConversationByID(channelBean.getId());
        BCConversation bcConversation;
        if (bcConversationDb == null) {
            bcConversation = new BCConversation();
            bcConversation.setTitle(contentBean.getTargetUserName());
            // Both the image id and the image URL get the same resolved file URL.
            bcConversation.setImageId(GetFileUrlUtil.getFileUrl(contentBean.getTargetUser().getPhotoFileId()));
            bcConversation.setImageUrl(GetFileUrlUtil.getFileUrl(contentBean.getTargetUser().getPhotoFileId()));
            bcConversation.setChannelId(channelBean.getId());
            bcConversation.setChannel(channelBean);
            bcConversation.setPublicUser(contentBean.getTargetUser());
            bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
        } else {
            bcConversation = ObjUtil.convert(bcConversationDb);
             // A stored conversation without a channel gets the contact's channel filled in.
             if(bcConversation.getChannel() == null)
                 bcConversation.setChannel(channelBean);
        }

        // Applied to both branches, so a stored conversation's title is refreshed with the
        // contact's name when that name is not blank. The target user id is always set.
        if (StringUtils.isNotBlank(contentBean.getTargetUserName()))
          bcConversation.setTitle(contentBean.getTargetUserName());
        bcConversation.setTargetUserId(contentBean.getTargetUserId());

        // Always ChatActivity here, with no collect-channel check.
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra("BCConversation", bcConversation);
        activity.startActivityWithAnim(intent);
    }

    /**
     * Office 打开后的方式，全部用这个统一处理
     *
     * @param activity
     * @param messageInfo
     */
    public static void toFileActivity(BaseActivity activity, MyMessage messageInfo) {
        String imageUrl = messageInfo.getMessage();
        // The local copy's path is derived from the channel id and the message text, which holds
        // the attachment's remote address.
        String localPath = ChatManger.getMsgAttachPath(messageInfo.getChannelId(), imageUrl);

        File file = new File(localPath);
        //需要知道文件的类型
        int fileType = FileMsgTypeUtil.getFileMsgType(messageInfo.getFileName());
        // Opening a file needs a local file that exists, has nonzero length, and has a nonzero
        // type. For example, a zero-length download goes to FileUnExistOrUnKnowActivity even when
        // its name gives a known type.
        if (file.exists() && file.length() > 0 && fileType != 0) {
            // Types 6, 7 and 8 open the in-app viewer by local id. Any other nonzero type goes to
            // the office web preview.
            if (fileType == 6 ||
                    fileType == 7 ||
                    fileType == 8) {
                Intent intent = new Intent();
                intent.setClass(activity, FileExistAndKnowActivity.class);
                intent.putExtra("message_localId", messageInfo.getLocalId());
                activity.startActivityWithAnim(intent);
            } else {
                toOfficeWebActivity(activity, messageInfo);
            }

            // Only after a file is actually opened, a message flagged as needing a click posts the
            // "destroy_after_read_message" event with the message, for subscribers to act on.
            if (messageInfo.isNeedClick()) {
                EventBusUtil.post("destroy_after_read_message", messageInfo);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, FileUnExistOrUnKnowActivity.class);
            intent.putExtra("message_localId", messageInfo.getLocalId());
            activity.startActivityWithAnim(intent);
        }
    }


    public static void toDSWebActivity(BaseMvpActivity activity, String mWebTitle, String url) {
        // isShopping and isNoShareBnt both default to false along the overload chain.
        toDSWebActivity(activity, mWebTitle, url, false);
    }

    public static void toDSWebActivity(BaseMvpActivity activity, String mWebTitle, String url, boolean isShopping) {
        toDSWebActivity(activity, mWebTitle, url, isShopping, false);
    }

    public static void toDSWebActivityNoShare(BaseMvpActivity activity, String mWebTitle, String url, boolean isNoShareBnt) {
        // The no-share variant always passes isShopping as false.
        toDSWebActivity(activity, mWebTitle, url, false, isNoShareBnt);
    }

    public static void toDSWebActivity(BaseMvpActivity activity, String mWebTitle, String url, boolean isShopping, boolean isNoShareBnt) {
        Intent intent = new Intent(activity, DWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", mWebTitle);
        intent.putExtra("isShopping", isShopping);
        intent.putExtra("isNoShareBnt", isNoShareBnt);
        activity.startActivityWithAnim(intent);
    }







    /**
     * 传递要转发的列表数据
     *
     * @param activity
     * @param data
     */
    public static void toForwardActivity(BaseMvpActivity activity, List<String> data) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectRecentChatForwardActivity.class);
        // Precondition: data must not be empty, because get(0) throws on an empty list. The first
        // entry goes under "BC_forward" and the whole list under "BC_FORWARD_LIST". The cast to
        // Serializable fails at run time for a List type that is not Serializable.
        intent.putExtra("BC_forward", data.get(0));
        intent.putExtra("BC_FORWARD_LIST", (Serializable) data);
        activity.startActivity(intent);
        // The slide-in-from-bottom transition replaces the default animation; it must be called
        // right after startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    /**
     * 传递要转发的收藏ID
     *
     * @param activity
     * @param bcConversation
     * @param select_collectId
     * @param detailId
     */
    public static void toForwardCollectionActivity(BaseMvpActivity activity, BCConversation bcConversation, String select_collectId, String detailId) {
        // A blank collection id returns silently without opening anything. The conversation and
        // the detail id are added only when present.
        if (StringUtils.isBlank(select_collectId)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, CollectionForwardActivity.class);
        intent.putExtra("collection_select", select_collectId);
        if (bcConversation != null)
            intent.putExtra("BC_LIST", bcConversation);

        if (StringUtils.isNotBlank(detailId))
            intent.putExtra("collection_detail_id", detailId);
        activity.startActivityWithAnim(intent);
    }

    /**
     * Takes the same inputs as toForwardCollectionActivity but shows a CollectionDialog over the
     * given activity instead of opening a screen.
     */
    public static void toForwardCollectionFragment(BaseActivity activity, BCConversation bcConversation, String select_collectId, String detailId) {
        if (StringUtils.isBlank(select_collectId)) {
            return;
        }
        CollectionDialog collectionDialog = new CollectionDialog();
        collectionDialog.setCollectionId(select_collectId);
        if (bcConversation != null)
            collectionDialog.setBcConversation(bcConversation);

        if (StringUtils.isNotBlank(detailId))
            collectionDialog.setCollectionDetailId(detailId);

        collectionDialog.show(activity);
    }

    /**
     * 去活动界面
     *
     * @param activity
     */
    public static void toActivitys(BaseActivity activity, String pushParam) {
        String mWebTitle = "";
        boolean isShopping = true;

        String lang = AppLanguageUtils.getCurrentLanguage();
        // AppManager.getActivitysUrl() is used as a format string whose first two placeholders
        // receive the cached token and the current language. Locale.US keeps that formatting
        // independent of the device locale.
        String formatUrl = String.format(Locale.US, AppManager.getActivitysUrl(), WeTalkCacheUtil.getToken(), lang);

        Intent intent = new Intent(activity, DWebActivity.class);
        intent.putExtra("url", formatUrl);
        intent.putExtra("title", mWebTitle);
        intent.putExtra("isShopping", isShopping);
        intent.putExtra("isNoShareBnt", true);
        // The push parameter, which may be null, is handed to the web page through "webParam".
        intent.putExtra("webParam", pushParam);
        activity.startActivityWithAnim(intent);
    }

    /**
     * 去购物界面
     *
     * @param activity
     */
    public static void toShoppingActivity(BaseMvpActivity activity) {
        Intent intent = new Intent(activity, DWebActivity.class);
        // No isShopping extra is put here, so DWebActivity gets its own default for that key.
        // isClosePermanent is set to true.
        intent.putExtra("url", AppManager.getShoppingUrl());
        intent.putExtra("title", "");
        intent.putExtra("isNoShareBnt", true);
        intent.putExtra("isClosePermanent", true);
        activity.startActivityWithAnim(intent);
    }

    public static void toGameActivity(BaseMvpActivity activity, String mWebTitle, String url) {
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", mWebTitle);
        intent.putExtra("isNoShareBnt", true);
        activity.startActivityWithAnim(intent);
    }


    /**
     * 去群聊界面
     *
     * @param activity
     * @param channelBean
     */
    public static void toGroupChatActivity(BaseActivity activity, ChannelBean channelBean) {
        Intent intent = new Intent();
        // Follows the same lookup-or-build rule as the private chat route. A new conversation
        // copies the channel's status, type and name, and a stored one is used as converted.
        BCConversationDB bcConversationDb = LocalRepository.getInstance().getConversationByID(channelBean.getId());
        BCConversation bcConversation;
        if (bcConversationDb == null) {
            bcConversation = new BCConversation();
            bcConversation.setChannelId(channelBean.getId());
            bcConversation.setChannel(channelBean);
            bcConversation.setStatus(channelBean.getStatus());
            bcConversation.setType(channelBean.getType());
            bcConversation.setTitle(channelBean.getName());
            bcConversation.setUserId(WeTalkCacheUtil.readPersonID());
        } else {
            bcConversation = ObjUtil.convert(bcConversationDb);

        }
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra("BCConversation", bcConversation);
        activity.startActivityWithAnim(intent);
    }

    /**
     * 去群聊日历查询
     *
     * @param activity
     * @param id
     */
    public static void toCalendarPage(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, GroupDateSearchActivity.class);
        intent.putExtra("ChannelId", id);
        activity.startActivityWithAnim(intent);
    }


    /**
     * 去收藏搜索界面
     *
     * @param activity
     * @param keyword
     * @param searchData
     */
    public static void toCollectSearchActivity(BaseActivity activity, String keyword, List<Object> searchData) {
        Intent intent = new Intent(activity, CollectSearchActivity.class);
        intent.putExtra("keyword", keyword);
        // The cast needs a Serializable List, and its elements must also serialize when the Intent
        // is parcelled.
        intent.putExtra("search-data", (Serializable) searchData);
        activity.startActivityWithAnim(intent);
    }

    public static void toMapDetailActivity(BaseActivity activity, MLocation location) {
        final Intent intent = new Intent();
        intent.setClass(activity, MapDetailActivity.class);
        intent.putExtra("location_info", location);
        // Starts with a plain startActivity, so no custom transition is applied.
        activity.startActivity(intent);
    }

    public static void toSecurityCodeActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, CheckSecurityCodeActivity.class);
        activity.startActivityWithAnim(intent);
    }

    public static void toSetPayPwsActivity(BaseActivity activity){
        // Alias that forwards to toSetPayPasswordActivity.
        toSetPayPasswordActivity(activity);
    }

    public static void toSetPayPasswordActivity(BaseActivity context) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        // Two steps: the SMS code screen opens for a result under request code 1000. Only a
        // RESULT_OK result carrying data continues, passing its "evidence" string to
        // PayPasswordActivity. A cancel or a missing result ends the flow with nothing opened.
        OnActivityForResultUtils.startActivityForResult(context, 1000, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String evidence = data.getStringExtra("evidence");
                    Intent intent = new Intent(context, PayPasswordActivity.class);
                    intent.putExtra("evidence", evidence);
                    context.startActivityWithAnim(intent);
                }
            }
        });
    }

}
