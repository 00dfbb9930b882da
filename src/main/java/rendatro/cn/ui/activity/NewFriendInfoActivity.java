/*
 * Renders one user's profile page and runs the actions offered on it: messaging, voice calls,
 * adding a friend, muting, clearing history, viewing history and, for a private channel, the
 * burn-after-read settings. The activity relies on initData running first, because initView,
 * loadData and the click handlers all switch on intentFrom and read mMUserInfo, session and
 * mChannelBean as initData left them. loadData either renders cached data directly or asks
 * NewFriendInfoPresenter to fetch. The presenter answers through public callbacks such as
 * onRequestLoad, onScanCodeRequestLoad, addFriendSuccess and setMuteSuccess. Most of those
 * callbacks, along with the RxBus subscriptions from initListener, end in updateUserView, which
 * rebuilds the visible rows from the shared fields.
 */
package rendatro.cn.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.iielse.imageviewer.demo.core.viewer.TransitionViewsRef;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.selectedview.CustomLinkMovementMethod;
import com.belvelor.framework.view.switchView.SwitchView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.DestructEvent;
import rendatro.cn.event.model.ExitPrivateChatEvent;
import rendatro.cn.event.model.FriendAddEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.RefreshParticipantEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.message.MessageApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.ChatContactDto;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.group.GroupInAndOutBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.cache.session.SessionType;
import rendatro.cn.model.cache.user.UserCache;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.ContactRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.NewFriendInfoPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.moment.MomentUserPageActivity;
import rendatro.cn.ui.activity.search.singlechat.SingleChatActivity;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.InfoScrollView;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TopBarView;
import rendatro.cn.widget.imagevideo.CustomPreViewUI;
import rendatro.cn.widget.imagevideo.ViewerHelper;
import rendatro.cn.widget.seekbar.BubbleSeekBar;

/**
 * The MVP presenter is created by setPresenter. The LoadCallBack methods are left empty, so
 * presenter results reach this screen only through the public callback methods further down.
 */
public class NewFriendInfoActivity extends BaseMvpActivity<NewFriendInfoPresenter> implements LoadCallBack {
    /**
     * Intent extra keys. Callers send the private flag, the channel, the scanned QR id and the
     * serialized user under these names. The top-bar "more" button passes USER_INFO and CHANNEL on
     * to FriendInfoMoreActivity.
     */
    public static final String IS_PRIVATE = "is_private";
    public static final String CHANNEL = "Channel";
    public static final String SCAN_QRID = "QrId";
    public static final String USER_INFO = "UserInfo";
    public static final String FRIEND_AVATAR_URL = "friend_avatar_url";//头像地址

    @BindView(R.id.ll_phone)
    LinearLayout llPhoneContainer;
    @BindView(R.id.tv_phone_alert)
    TextView mTvPhoneAlert;
    /**
     * Declared as a plain View but cast to TextView wherever its text or compound drawable is set.
     * It is also handed to InfoScrollView as the name view.
     */
    @BindView(R.id.tv_name)  //显示nickName
            View nameView;
    @BindView(R.id.lay_header)
    View prefixView;
    /**
     * Cast to ImageView for Glide loading and for the image-viewer transition registry.
     * InfoScrollView also receives it as the zoom header.
     */
    @BindView(R.id.iv_avatar)
    View zoomHeaderView;  //显示头像
    @BindView(R.id.topBar)
    TopBarView topBarView;
    @BindView(R.id.ll_friend_send)
    LinearLayout llFriendSend;
    @BindView(R.id.ll_voice_phone)
    LinearLayout llVoicePhone;
    @BindView(R.id.ll_fund_chat_record)
    LinearLayout llFundChatRecord;
    @BindView(R.id.ll_add_friend)
    LinearLayout llAddFriend;
    @BindView(R.id.pb_loading)
    ProgressBar progressBar;
    @BindView(R.id.isl_content_list)
    InfoScrollView infoScrollView;
    @BindView(R.id.tv_first)
    TextView tvFirst; //ID
    @BindView(R.id.tv_second)
    TextView tvSecond; //昵称
    @BindView(R.id.tv_third)
    TextView tvThird;//群昵称
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.iv_vip)
    TextView ivVip;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;//标签
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ll_email)
    LinearLayout ll_email;
    @BindView(R.id.ll_secret_create)
    LinearLayout llSecretCreate; //创建私信
    @BindView(R.id.ll_ring_setting)
    LinearLayout llRingSetting;
    /**
     * Container for the burn-after-read controls. initView shows it only for a private session
     * whose status is 10, and an ExitPrivateChatEvent for the same channel hides it again.
     */
    @BindView(R.id.ss_burn_after_read)
    LinearLayout mSsBurnAfterRead;
    @BindView(R.id.destroy_switch)
    SwitchView mDestroySwitch;
    @BindView(R.id.ll_read_destroy_des)
    LinearLayout mll_read_destroy_des;
    /**
     * Its 0..10 positions are turned into destruct types by progressToType and back by
     * typeToProgressTo.
     */
    @BindView(R.id.destroy_time_seekBar)
    BubbleSeekBar mDestroy_time_seekBar;
    @BindView(R.id.tv_destroy_time)
    TextView mTv_destroy_time;
    @BindView(R.id.iv_auto_destroy)
    ImageView mAutoDestroy;
    @BindView(R.id.iv_clicked_destroy)
    ImageView mClickedDestroy;
    @BindView(R.id.ll_functional_zone)
    LinearLayout llFunctionalZone;
    @BindView(R.id.tv_chat_block)
    TextView tvChatBlock; //已屏蔽
    @BindView(R.id.ll_moment_home)
    LinearLayout ll_moment_home;
    @BindView(R.id.ll_clean_history)
    LinearLayout mLlCleanHistory;//清除聊天记录
    @BindView(R.id.ll_friend_group_method)
    LinearLayout ll_friend_group_method;
    @BindView(R.id.ll_friend_source)
    LinearLayout ll_friend_source;//来源

    @BindView(R.id.tv_friend_source_type)
    TextView tv_friend_source_type;//来源

    @BindView(R.id.tv_group_method)
    TextView tv_group_method;//如何加入群聊


    @BindView(R.id.v_divider_1)
    View v_divider_1;
    /**
     * True when the shown user is the logged-in user. It is set in initView from the cached own
     * profile, or later by onScanCodeRequestLoad or onRequestLoad, and it makes updateUserView
     * take the reduced self layout.
     */
    private boolean isSelf;
    private RxPermissions mRxPermissions;
    /**
     * The user being shown. It is replaced wholesale by FriendInfoEvent, by the presenter
     * callbacks, and by the repository reload when the user is the logged-in user. Almost every
     * method reads it without a null check.
     */
    private MUserInfo mMUserInfo;
    /**
     * Contact returned by addFriendSuccess. Its private channel is the last fallback for a channel
     * id in enterChatActivity and openVideoCallActivity.
     */
    private ContentBean mInfo;
    /**
     * Holds the photo file id rather than a full URL. A non-blank value is what enables tapping
     * the avatar to open the image viewer.
     */
    private String avatarUrl;//头像地址  用于点击图片跳转页面
    /**
     * Set only by onScanCodeRequestLoad. Its channel is the first choice when enterChatActivity
     * has to build a conversation without a contact channel.
     */
    private ScanUserInfo mscanUserInfo;
    /**
     * Used only in private mode. It comes from the intent, and is swapped for the stored session's
     * channel when initData finds one. Its destruct, needClick and destructType fields drive every
     * burn-after-read control.
     */
    private ChannelBean mChannelBean; //阅读后即焚
    /**
     * Resolved once in initData for private mode and checked in initView for status 10.
     * onViewClicked and updateUserView declare their own local session variables that hide this
     * field.
     */
    private BCConversation session;
    /**
     * Origin tag read from the "intentFrom" extra. It selects the branch taken in initData,
     * initView and loadData, and decides which analytics events are posted.
     */
    private String intentFrom = "";
    private boolean isFromContact = false;
    private boolean is_private = false;
    private String mQrId = "";
    /**
     * Mirrors whether the user's ChatContactDto carried a ChatChannelDto when setChatChannel last
     * ran. enterChatActivity picks its first branch on it.
     */
    private boolean isHasChannel = false;
    /**
     * Set to true by the send-message path so that addFriendSuccess goes on to open the chat once
     * the server call succeeds.
     */
    private boolean isCanToChat = false; // 用于区分单纯的添加好友 还是添加好友聊天  默认单纯添加好友
    /**
     * Refreshed from the resolved conversation on every updateUserView. The ring-setting tap sends
     * its negation to the presenter.
     */
    private boolean isMuteNotify = false;//免打扰 通知  默认关闭
    /**
     * Raised in private mode when the stored conversation is missing, has status 14, or its target
     * has been offline for 24 hours. While it is true, a voice-call tap opens nothing.
     */
    private boolean needSetGrayPhone = false;
    /**
     * Time-based key under which the header ImageView is registered in the "page_main" transition
     * registry. It is also passed as the preview message's createdAt, and it is removed again in
     * onDestroy.
     */
    private long mImageViewTag; //头像大图转场标识
    /**
     * Source label passed to presenter.addFriend: NEARBY, GROUP or QR_CODE according to the
     * origin, or the "from_label" extra when the origin is a chat.
     */
    private String sourceFrom = "";//来源
    /**
     * Makes checkVip do its work only once per activity, even though updateUserView runs many
     * times.
     */
    boolean isCheckedVip = false;//检查过Vip
    @Override
    public NewFriendInfoPresenter setPresenter() {
        // The presenter receives this activity so that it can call back the public methods defined
        // here.
        return new NewFriendInfoPresenter(this);
    }

    @Override
    public void initData() {

        // In private mode the intent's channel only provides the id. The stored session is looked
        // up by that id, with ChatManger's current conversation as the fallback. When a session is
        // found, its channel replaces the intent copy so the destruct settings match the session.
        is_private = getIntent().getBooleanExtra(IS_PRIVATE, false);
        if (is_private) {
            mChannelBean = (ChannelBean) getIntent().getSerializableExtra(CHANNEL);
            if (mChannelBean != null) {
                session = SessionHelper.getSession(mChannelBean.getId());
                if (session == null) {
                    session = ChatManger.getInstance().getCurrentConversation();
                }
                if (session != null) {
                    mChannelBean = session.getChannel();
                }
            }
        }
        // The same origin values are handled again in initView and loadData, so a new origin has
        // to be added to all three switches.
        intentFrom = getIntent().getStringExtra("intentFrom");
        switch (intentFrom) {
            // The nearby list and moments share one path. Both read the serialized user and decide
            // the clean-history row through setChatChannel.
            case "NearbyFragment":
            case "moment":
                sourceFrom = "NEARBY";
                mMUserInfo = (MUserInfo) getIntent().getSerializableExtra(USER_INFO);
                setChatChannel();
                break;
            case "GroupMemberActivity":
                sourceFrom = "GROUP";
                mMUserInfo = (MUserInfo) getIntent().getSerializableExtra(USER_INFO);
                setChatChannel();
                break;
            // A chat origin keeps sourceFrom empty unless the caller supplied a non-blank
            // "from_label".
            case "ChatActivity":
                mMUserInfo = (MUserInfo) getIntent().getSerializableExtra(USER_INFO);
                String sourceFromTemp = getIntent().getStringExtra("from_label");
                if (StringUtils.isNotBlank(sourceFromTemp)) {
                    sourceFrom = sourceFromTemp;
                }
                setChatChannel();
                break;
            // No user object exists yet for a QR scan. mMUserInfo stays null until the presenter
            // resolves the QR id and calls onScanCodeRequestLoad.
            case "QRCodeScanActivity":
                mQrId = getIntent().getStringExtra(SCAN_QRID);
                sourceFrom = "QR_CODE";
                break;
            default:
                LogUtil.e("未知信息");
        }
        // The friend flag is recomputed from the local friend list, so a stale flag in the
        // serialized user does not decide which buttons appear.
        if (mMUserInfo != null) {
            boolean isMyFriend = UserHelper.isMyFriend(mMUserInfo.getId());
            mMUserInfo.setFriend(isMyFriend);
        }
    }

    /**
     * The clean-history row and isHasChannel both depend on the user's ChatContactDto holding a
     * ChatChannelDto; without one, both are off. The method touches a bound view, so view binding
     * has to be complete before initData calls it.
     */
    private void setChatChannel() {
        if (mMUserInfo != null && mMUserInfo.getChatContactDto() != null
                && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
            mLlCleanHistory.setVisibility(View.VISIBLE);
            isHasChannel = true;
        } else {
            mLlCleanHistory.setVisibility(View.GONE);
            isHasChannel = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend_info;
    }

    @Override
    public void initView() {
        // Lets links inside the label text respond to taps.
        tv_label.setMovementMethod(CustomLinkMovementMethod.getInstance());
        topBarView.getFl_right().setVisibility(View.VISIBLE);
        TextView tv_title = topBarView.getTv_title();
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        // The bold title starts hidden and is later filled with the user name by initAvatarInfBar.
        // The content stays hidden with the spinner shown until updateUserView or a presenter
        // callback reveals it.
        tv_title.setVisibility(View.INVISIBLE);
        infoScrollView.setPullZoomView(prefixView);
        infoScrollView.setZoomHeaderView(zoomHeaderView);
        infoScrollView.setNameView(nameView);
        infoScrollView.setHeaderView(topBarView);
        infoScrollView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Default seek-bar position. Position 8 maps to destruct type 6 through progressToType.
        int progressValue = 8;

        // The burn-after-read controls are built only for a private channel with a resolved
        // session in status 10; every other case hides the whole section.
        if (is_private && mChannelBean != null && session != null && session.getStatus() == 10) {
            // typeToProgressTo returns 0 only for type 1, and this check ignores 0, so the bar
            // starts at 8 in that case. updateReadDestroyUI then sets the position from the type
            // again.
            int i = typeToProgressTo(mChannelBean.getDestructType());
            if (i != 0) {
                progressValue = i;
            }
            // Eleven snapping stops from 0 to 10, one for each position that progressToType maps
            // to a destruct type.
            mDestroy_time_seekBar.getConfigBuilder()
                    .min(0)
                    .max(10)
                    .progress(progressValue)
                    .sectionCount(10)
                    .trackColor(ContextCompat.getColor(mActivity, R.color.c_787880))
                    .trackSize(2)
                    .secondTrackColor(ContextCompat.getColor(mActivity, R.color.c_29C449))
                    .secondTrackSize(2)
                    .thumbColor(ContextCompat.getColor(mActivity, R.color.white))
                    .seekStepSection()
                    .bubbleColor(ContextCompat.getColor(mActivity, R.color.c_29C449))
                    .bubbleTextSize(18)
                    .thumbRadius(12)
                    .thumbRadiusOnDragging(12)
                    .build();
            mSsBurnAfterRead.setVisibility(View.VISIBLE);
            // The switch's own toggling is turned off. Taps reach the presenter through the click
            // listener registered in initListener, and the checked state is taken from
            // mChannelBean in updateReadDestroyUI.
            mDestroySwitch.setSwitchEnable(false);
            updateReadDestroyUI();
        } else {
            mSsBurnAfterRead.setVisibility(View.GONE);
        }
        // isSelf is decided by comparing the cached own profile with the shown user. Each branch
        // with a user renders at once, so the page shows cached data before loadData refreshes it.
        switch (intentFrom) {
            case "NearbyFragment":
            case "moment":
                sourceFrom = "NEARBY";
                isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
                updateUserView();
                break;
            case "GroupMemberActivity":
                sourceFrom = "GROUP";
                isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
                updateUserView();
                break;
            case "ChatActivity":
                isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
                // The "from_label" source applies only to a stranger. For yourself or for an
                // existing friend, sourceFrom stays as initData left it.
                if (!isSelf && !mMUserInfo.isFriend()) {//不是好友，且不是自己
                    String sourceFromTemp = getIntent().getStringExtra("from_label");
                    if (StringUtils.isNotBlank(sourceFromTemp)) {
                        sourceFrom = sourceFromTemp;
                    }
                }
                updateUserView();
                break;
            // For a QR scan nothing is rendered yet. isSelf and the view are set once
            // onScanCodeRequestLoad delivers the user.
            case "QRCodeScanActivity":
                sourceFrom = "QR_CODE";
                break;
            default:
                LogUtil.e("未知信息");
        }
        // Registers the header image under a fresh key so that the image viewer opened from the
        // avatar can animate from this view.
        mImageViewTag = NetTimeUtil.currentTimeMillis();
        TransitionViewsRef.INSTANCE.provideTransitionViewsRef("page_main")
                .put(mImageViewTag, (ImageView) zoomHeaderView);

    }

    @Override
    public void initListener() {
        // The "more" page receives the current user and channel objects as serialized extras.
        topBarView.getFl_right().setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(USER_INFO, mMUserInfo);
            intent.putExtra(CHANNEL, mChannelBean);
            intent.setClass(mActivity, FriendInfoMoreActivity.class);
            startActivityWithAnim(intent);
        });
        // After a friend is deleted, the remark flag and remark name are cleared, so
        // initAvatarInfBar falls back to the plain nickname and the friend-only rows are hidden.
        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (mMUserInfo != null) {
                        mMUserInfo.setFriend(false);
                        ChatContactDto chatContactDto = mMUserInfo.getChatContactDto();
                        if (chatContactDto != null) {
                            chatContactDto.setReviseFlag(false);
                            chatContactDto.setTargetUserName("");
                        }
                        updateUserView();
                    }
                }));
        // The user object from the event replaces mMUserInfo outright, including its friend flag
        // and contact data.
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    mMUserInfo = event.user;
                    updateUserView();
                }));
        // The label follows every position change. A server request is sent only for a change made
        // by the user after the thumb is released, and only when the type differs. Releasing at
        // position 2 gives type 13, so editDestructTime is sent unless the channel already uses
        // 13.
        mDestroy_time_seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (mChannelBean == null) {
                    return;
                }
                String message = String.format(Locale.US, getString(R.string.message_miss_after), mChannelBean.getDestructTime(progressToType(progress)));
                mTv_destroy_time.setText(message);
                if (!bubbleSeekBar.isThumbOnDragging && fromUser) {
                    if (mChannelBean.getDestructType() != progressToType(progress)) {
                        presenter.editDestructTime(mChannelBean.getId(), progressToType(progress));
                    }
                    LogUtil.e("onProgressChanged" + progress);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        // Only changes made by another user to this same private channel are applied here. Events
        // posted by the logged-in user, or for other channels, are ignored.
        addDisposable(RxBus.getInstance().toObservable(DestructEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (is_private
                            && mChannelBean != null
                            && !event.mDestructBean.getUserId().equals(WeTalkCacheUtil.readPersonID())
                            && event.mDestructBean.getChannel().getId().equals(mChannelBean.getId())) {
                        onChannelChanged(event.mDestructBean.getChannel());
                    }
                }));
        // Leaving the matching private chat hides the burn-after-read section. Other channels'
        // exits are ignored.
        addDisposable(RxBus.getInstance().toObservable(ExitPrivateChatEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    MyMessage mMessage = event.mMessage;
                    if (mChannelBean != null && mChannelBean.getId().equals(mMessage.getChannelId())) {
                        mSsBurnAfterRead.setVisibility(View.GONE);
                    }
                }));
        // Plain string events on the bus signal changes to the block list. Either of the two names
        // triggers a fresh check, whose result arrives in checkUserIsAddList.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ("black_list_change_event".equals(s) ||
                            "remove_some_black_list".equals(s)) {
                        presenter.getBlackList(mMUserInfo);
                    }
                }));
        // Requests the opposite of the current destruct flag. The switch and the rows below it
        // only change when mChannelBean is updated and updateReadDestroyUI runs.
        mDestroySwitch.setOnClickListener(view -> {
            presenter.destructSwitch(mChannelBean.getId(), !mChannelBean.isDestruct());
        });
        // false asks for automatic destruction and true asks for destruction only after a click.
        // This matches the two icons that updateReadDestroyUI selects from isNeedClick.
        mAutoDestroy.setOnClickListener(view -> {
            presenter.needClickSwitch(mChannelBean.getId(), false);
        });
        mClickedDestroy.setOnClickListener(view -> {
            presenter.needClickSwitch(mChannelBean.getId(), true);
        });

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // Cached data was already rendered in initView. This step decides whether a server refresh
        // is needed: a stranger seen from nearby or moments is checked through the presenter,
        // while yourself or a friend only has the content revealed.
        switch (intentFrom) {
            case "moment":
            case "NearbyFragment":
                if (isSelf) {
                    updateUserView();
                    infoScrollView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    boolean myFriend = UserHelper.isMyFriend(mMUserInfo.getId());
                    if (!myFriend) {
                        presenter.checkUserChange(mMUserInfo.getId(), null);
                    } else {
                        infoScrollView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
                break;
            case "GroupMemberActivity":
            case "ChatActivity":
                // For yourself, the profile is reloaded from the local user repository by id
                // before rendering. Anyone else reached from a group or chat is always rechecked
                // through the presenter.
                if (isSelf) {
                    //自己
                    mMUserInfo = UserRepository.getInstance().queryUserById(mMUserInfo.getId());
                    updateUserView();
                    infoScrollView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    presenter.checkUserChange(mMUserInfo.getId(), null);
                }
                break;
            case "QRCodeScanActivity":
                // The QR id is the only input here. The presenter resolves it and calls
                // onScanCodeRequestLoad.
                presenter.getUserInfoFormQrId(mQrId);
                break;
            default:
                LogUtil.e("未知信息");
                break;
        }
    }

    @OnClick({R.id.iv_avatar, R.id.ll_fund_chat_record, R.id.ll_friend_send, R.id.ll_voice_phone,
            R.id.ll_add_friend, R.id.ll_clean_history, R.id.ll_secret_create, R.id.ll_ring_setting, R.id.ll_moment_home, R.id.ll_email, R.id.ll_label, R.id.ll_phone})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        // One Intent is shared by the navigation branches. The label branch replaces it with a new
        // one.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_moment_home:
                //主页
                intent.setClass(mContext, MomentUserPageActivity.class);
                intent.putExtra("userId", mMUserInfo.getId());
                startActivityWithAnim(intent);
                // 点击事件统计
                if ("NearbyFragment".equals(intentFrom)) {
                    AnalysisEvent.post("near_userInfo_momentHome");
                }
                break;
            // The viewer takes a one-item list holding a synthetic image message with the full
            // file URL. Its createdAt carries mImageViewTag, the key the header ImageView was
            // registered under in initView.
            case R.id.iv_avatar:
                //跳转查看头像原图
                if (StringUtils.isNotBlank(avatarUrl)) {
                    String str = mMUserInfo == null ? "" : GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId());
                    MyMessage message = new MyMessage();
                    message.setLoadNet(true);
                    message.setType(ChatType.IMAGE_CHAT.getValue());
                    message.setMessage(str);
                    message.setCreatedAt(String.valueOf(mImageViewTag));
                    List<MyMessage> myMessages = new ArrayList<>();
                    myMessages.add(message);
                    CustomPreViewUI customPreViewUI = new CustomPreViewUI();
                    customPreViewUI.setCanDelete(false);
                    customPreViewUI.setCanDownLoad(true);
                    customPreViewUI.setCanShare(false);
                    ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, message, myMessages, customPreViewUI).show();
                }
                break;
            // A friend goes straight to the chat. For anyone else, isCanToChat is raised and an
            // add request with flag 2 is sent, falling back to the GROUP source when none is
            // known; addFriendSuccess then opens the chat.
            case R.id.ll_friend_send:
                //发送消息
                if (mMUserInfo != null) {
                    // 点击事件统计
                    if ("NearbyFragment".equals(intentFrom)) {
                        AnalysisEvent.post("near_userInfo_goChat");
                    }
                    if ("moment".equals(intentFrom)) {
                        AnalysisEvent.post("moment_userInfo_goChat");
                    }
                    boolean myFriend = UserHelper.isMyFriend(mMUserInfo.getId());
                    if (myFriend) {
                        enterChatActivity();
                    } else {
                        isCanToChat = true;
                        if (StringUtils.isBlank(sourceFrom)) {
                            sourceFrom = "GROUP";
                        }
                        presenter.addFriend(mMUserInfo, 2, sourceFrom);
                    }
                }
                break;
            // The single action row is HTML font markup for a red label. The chosen channel id is
            // the private channel for a private session, otherwise the contact's channel,
            // otherwise an empty string.
            case R.id.ll_clean_history:
                //清除聊天记录
                if (!SheetDialogUtil.isShowing()) {
                    List<String> stringsList = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("<font size=\"10\" color=\"red\">")
                            .append(getString(R.string.clean_history))
                            .append("</font>");
                    stringsList.add(stringBuilder.toString());
                    SheetDialogUtil.showTextTitleAlert(mActivity,
                            null,
                            stringsList,
                            getResources().getString(R.string.cancel),
                            index -> clearChatMessages(is_private ? mChannelBean.getId() : (mMUserInfo.getChatContactDto() != null
                                    && mMUserInfo.getChatContactDto().getChatChannelDto() != null) ?
                                    mMUserInfo.getChatContactDto().getChatChannelDto().getId() : ""),
                            DialogInterface::dismiss
                    );
                }
                break;
            case R.id.ll_fund_chat_record:
                //查看聊天记录
                viewChatHistory();
                break;
            case R.id.ll_add_friend:
                //添加好友
                if ("NearbyFragment".equals(intentFrom)) {
                    AnalysisEvent.post("near_userInfo_addFriend");
                }
                if ("moment".equals(intentFrom)) {
                    AnalysisEvent.post("moment_userInfo_addFriend");
                }
                presenter.addFriend(mMUserInfo, 1, sourceFrom);
                break;
            // Shows the address as the sheet title with one copy action. Index 0 puts it on the
            // clipboard as plain text, and a missing clipboard service is skipped.
            case R.id.ll_email:
                //邮箱
                if (StringUtils.isNotBlank(mMUserInfo.getEmail()) && !SheetDialogUtil.isShowing()) {
                    List<String> copyList = new ArrayList<>();
                    copyList.add(getString(R.string.copy_email));
                    SheetDialogUtil.showTextTitleAlert(mContext, mMUserInfo.getEmail(), copyList, getString(R.string.cancel), index -> {
                        if (index == 0) {
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("email text", mMUserInfo.getEmail());
                            if (cmb != null) {
                                cmb.setPrimaryClip(clip);
                            }
                        }

                    }, DialogInterface::dismiss);
                }
                break;
            case R.id.ll_label:
                //标签
                intent = new Intent();
                intent.setClass(mActivity, EditLabelActivity.class);
                intent.putExtra("UserInfo", mMUserInfo);
                startActivityWithAnim(intent);
                break;
            // Only other users can be called. The sheet's single action dials "+" followed by the
            // contact number through callFriend, which checks the call permission first.
            case R.id.ll_phone:
                if (!isSelf) {
                    if (!SheetDialogUtil.isShowing()) {
                        List<String> copyList = new ArrayList<>();
                        copyList.add(getString(R.string.friend_do_phone));
                        SheetDialogUtil.showTextTitleAlert(mContext, null, copyList, getString(R.string.cancel), index -> {
                            if (index == 0) {
                                callFriend("+" + mMUserInfo.getContactNumber());
                            }
                        }, DialogInterface::dismiss);
                    }
                }
                break;
            // Uses ChatManger's current conversation, or the stored one for this user. With
            // neither, the tap does nothing. On success the presenter reports back through
            // setMuteSuccess.
            case R.id.ll_ring_setting:
                BCConversation session = ChatManger.getInstance().getCurrentConversation();
                if (session == null) {
                    BCConversationDB sessionByUserId = LocalRepository.getInstance()
                            .getConversationByUserId(mMUserInfo.getId());
                    if (sessionByUserId != null) {
                        session = ObjUtil.convert(sessionByUserId);
                    }
                }
                if (session != null) {
                    presenter.setMute(session.getChannelId(), !isMuteNotify, session);
                }
                break;
            case R.id.ll_secret_create://创建私信
                if (mMUserInfo != null) {
                    presenter.createPrivateChat(mMUserInfo);
                }
                break;
            // In private mode the stored conversation for the channel decides whether a call may
            // start. Outside private mode the audio call opens directly.
            case R.id.ll_voice_phone:
                if (is_private) {
                    BCConversationDB cacheSession = mChannelBean == null ? null : LocalRepository.getInstance()
                            .getConversationByID(mChannelBean.getId());
                    if (cacheSession != null) {
                        if (cacheSession.getStatus() == 14) {
                            needSetGrayPhone = true;
                        }
                        boolean iSo24Hour = ChatManger.getInstance().IsOffLine24Hours(cacheSession.getTargetUserId());
                        if (iSo24Hour) {
                            needSetGrayPhone = true;
                        }
                    } else {
                        needSetGrayPhone = true;
                    }
                    if (!needSetGrayPhone) {
                        openVideoCallActivity(1);
                    }
                } else {
                    openVideoCallActivity(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示是否已屏蔽
     */
    public void checkUserIsAddList(boolean isBlackFriend) {
        if (isBlackFriend) {
            tvChatBlock.setVisibility(View.VISIBLE);
        } else {
            tvChatBlock.setVisibility(View.GONE);
        }
    }

    /**
     * 免打扰
     */
    public void setMuteSuccess(BCConversation session) {
        // The session's mute flag is flipped locally instead of being read back from the server.
        // The in-memory list copy is set to the same value and the session is saved, so the
        // updateUserView that follows reads the new state from the current conversation or from
        // storage.
        BCConversation conversationFromList = ChatManger.getInstance().getConversationFromList(session.getChannelId());
        session.setMuteNotifications(!session.isMuteNotifications());
        boolean mute = session.isMuteNotifications();
        if (conversationFromList != null) {
            conversationFromList.setMuteNotifications(mute);
        }
        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(session, false));
        updateUserView();
    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String error) {
    }

    /**
     * A callType of 0 means video and any other value means audio, and every call in this class
     * passes 1. The channel id is taken, in order, from the private channel, the contact's
     * channel, mInfo's private channel, and finally the stored contact. No screen opens if all of
     * these fail.
     */
    private void openVideoCallActivity(int callType) {
        TokboxBean event = new TokboxBean();
        if (callType == 0) {
            event.setType("VIDEO"); //视频聊天
        } else {
            event.setType("AUDIO"); //语音聊天

        }
        event.setUserId(mMUserInfo.getId());
        event.setUserName(mMUserInfo.getDisplayName(""));
        event.setPhotoFileId(mMUserInfo.getPhotoFileId());
        if (is_private) {
            event.setChannelId(mChannelBean.getId());
        } else {
            if (mMUserInfo.getChatContactDto() != null
                    && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                event.setChannelId(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
            } else {
                if (mInfo != null && mInfo.getPrivateChannel() != null) {
                    event.setChannelId(mInfo.getPrivateChannel().getId());
                } else {
                    ContactDBBean contact = LocalRepository.getInstance().getContactByFriendId(mMUserInfo.getId());
                    if (contact != null) {
                        ContentBean friendBean = ObjUtil.convert(contact);
                        if (friendBean != null && friendBean.getPrivateChannel() != null) {
                            event.setChannelId(friendBean.getPrivateChannel().getId());
                        }
                    }
                }
            }
        }
        if (StringUtils.isNotBlank(event.getChannelId())) {
            AppRouterUtil.toVideoCallActivity(mActivity, event);
        }
    }

    @SuppressLint("CheckResult")
    private void callFriend(String phone) {
        // The permission helper is created lazily on first use. A denied request ends silently
        // without dialling.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        if (!mRxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
            mRxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            telPhone(phone);
                        }
                    });
        } else {
            telPhone(phone);
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialler, which is why callFriend
     * requires CALL_PHONE first.
     */
    private void telPhone(String phone) {
        Intent call = new Intent();
        call.setAction(Intent.ACTION_CALL);
        call.setData(Uri.parse("tel:" + phone));
        startActivity(call);
    }

    /**
     * 扫描二维码获取用户数据
     */
    public void onScanCodeRequestLoad(ScanUserInfo scanUserInfo) {
        // First point at which a QR-scanned user exists. Self detection and the clean-history flag
        // are computed here, just as initView and initData do for the other origins.
        infoScrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mscanUserInfo = scanUserInfo;
        mMUserInfo = scanUserInfo.getUser();
        isSelf = MUserInfo.isSameUser(WeTalkCacheUtil.readUserInfo(), mMUserInfo);
        setChatChannel();
        updateUserView();
    }

    /**
     * 获取到用户信息
     */
    public void onRequestLoad(boolean isSelf, MUserInfo userInfo) {
        // The isSelf value comes from the presenter's check and replaces the value set in
        // initView.
        this.isSelf = isSelf;
        infoScrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mMUserInfo = userInfo;
        setChatChannel();
        updateUserView();
    }

    /**
     * Copies the three destruct fields into the existing bean rather than replacing it, so every
     * reference to mChannelBean sees the change. mChannelBean must be non-null; the DestructEvent
     * subscriber checks this before calling.
     */
    public void onChannelChanged(ChannelBean event) {
        mChannelBean.setDestruct(event.isDestruct());
        mChannelBean.setNeedClick(event.isNeedClick());
        mChannelBean.setDestructType(event.getDestructType());
        updateReadDestroyUI();
    }

    /**
     * Central renderer, run on every data change. The self layout returns early, so the block
     * check and the source and group rows below are reached only for other users.
     */
    private void updateUserView() {
        infoScrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        checkVip();
        if (isSelf) {
            updateSelfUserView();
            return;
        } else {
            initAvatarInfBar();
            llFriendSend.setVisibility(View.VISIBLE);
            llRingSetting.setVisibility(View.VISIBLE);
            // Mute state and the group row come from ChatManger's current conversation, or from
            // the stored conversation for this user when no chat is current.
            BCConversation session = ChatManger.getInstance().getCurrentConversation();

            if (session == null) {
                BCConversationDB sessionByUserId = LocalRepository.getInstance()
                        .getConversationByUserId(mMUserInfo.getId());
                if (sessionByUserId != null) {
                    session = ObjUtil.convert(sessionByUserId);
                }
            }
            // The group-join row is hidden first and shown again only when the resolved
            // conversation is a group. Its text is cleared until getGroupMethodSource fills it in.
            ll_friend_group_method.setVisibility(View.GONE);
            if (session != null) {
                isMuteNotify = session.isMuteNotifications();
                llRingSetting.setVisibility(View.VISIBLE);
                if (session.getType() == SessionType.Group.type) {
                    ll_friend_group_method.setVisibility(View.VISIBLE);
                    tv_group_method.setText("");
                    getGroupMethodSource(session);
                }
            } else {
                llRingSetting.setVisibility(View.GONE);
            }
            // The icon and text show the action a tap would take: a muted session offers unmute,
            // and an unmuted one offers mute.
            ImageView iv_mute = (ImageView) llRingSetting.findViewById(R.id.iv_mute);
            TextView tv_mute = (TextView) llRingSetting.findViewById(R.id.tv_mute);
            if (isMuteNotify) {
                iv_mute.setImageResource(R.drawable.icon_ring_not);
                tv_mute.setText(R.string.chat_list_item_mute_cancel);
            } else {
                iv_mute.setImageResource(R.drawable.icon_ring);
                tv_mute.setText(R.string.video_mute);
            }
            if (mMUserInfo != null && mMUserInfo.isFriend()) {
                llAddFriend.setVisibility(View.GONE);
                llSecretCreate.setVisibility(View.GONE);
                llVoicePhone.setVisibility(View.VISIBLE);
                llFundChatRecord.setVisibility(View.VISIBLE);
                // Clean history needs a private channel in private mode, or a contact channel
                // otherwise.
                mLlCleanHistory.setVisibility((is_private ? mChannelBean != null
                        : mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null)
                        ? View.VISIBLE : View.GONE);
                ll_label.setVisibility(View.VISIBLE);
                if (mMUserInfo.getChatContactDto() != null && StringUtils.isNotBlank(mMUserInfo.getChatContactDto().getLabel())) {
                    tv_label.setText(mMUserInfo.getChatContactDto().getLabel());
                } else {
                    tv_label.setText("未设置");
                }
            } else {
                ll_label.setVisibility(View.GONE);
                llAddFriend.setVisibility(View.VISIBLE);
                llSecretCreate.setVisibility(View.GONE);
                llVoicePhone.setVisibility(View.GONE);
                llFundChatRecord.setVisibility(View.GONE);
                mLlCleanHistory.setVisibility(View.GONE);
            }
        }
        setPhoneAndEmail(mMUserInfo);
        //检查用户是否屏蔽
        presenter.getBlackList(mMUserInfo);
        ll_friend_source.setVisibility(View.GONE);
        v_divider_1.setVisibility(View.GONE);
        // The source row appears only for friends with a non-blank source. getSource returns an
        // empty string only when no contact record exists.
        if (mMUserInfo.isFriend()) {
            String source = getSource(mMUserInfo);
            if (StringUtils.isNotBlank(source)) {
                ll_friend_source.setVisibility(View.VISIBLE);
                v_divider_1.setVisibility(View.VISIBLE);
                tv_friend_source_type.setText(source);
            }
        }
        // The shared parent of the group-join and source rows is hidden when both rows are hidden,
        // so an empty card is not left on screen.
        if (ll_friend_group_method.getVisibility() == View.GONE && ll_friend_source.getVisibility() == View.GONE) {
            ((View) ll_friend_group_method.getParent()).setVisibility(View.GONE);
        } else {
            ((View) ll_friend_group_method.getParent()).setVisibility(View.VISIBLE);
        }

    }

    /**
     * For yourself, the more button, label, functional zone, history and clean-history rows are
     * hidden. The send row stays visible only inside a private session.
     */
    private void updateSelfUserView() {
        ll_label.setVisibility(View.GONE);
        topBarView.getFl_right().setVisibility(View.GONE);
        initAvatarInfBar();
        setPhoneAndEmail(mMUserInfo);
        if (!is_private) {
            llFriendSend.setVisibility(View.GONE);
        }
        llFunctionalZone.setVisibility(View.GONE);
        llFundChatRecord.setVisibility(View.GONE);
        mLlCleanHistory.setVisibility(View.GONE);
    }

    //顶部
    private void initAvatarInfBar() {
        // The ID line shows the username. The avatar is loaded from the photo file id, with the
        // default head image as placeholder.
        String bcId = getBcId(mMUserInfo);
        avatarUrl = mMUserInfo.getPhotoFileId();
        Drawable genderIcon = null;
        int i = getGenderResource(mMUserInfo);
        GlideUtils.load(mContext, avatarUrl, (ImageView) zoomHeaderView, R.drawable.user_default_head);
        String userNameStr = "";
        // A friend whose remark flag is set shows the remark as the main name, with the registered
        // nickname on the second line; everyone else shows only the nickname.
        if (mMUserInfo.getChatContactDto() != null && mMUserInfo.isFriend()) {
            //好友备注名
            if (mMUserInfo.getChatContactDto().getReviseFlag()) {
                userNameStr = mMUserInfo.getChatContactDto().getTargetUserName();
                ((TextView) nameView).setText(userNameStr);
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText(getString(R.string.register_name) + ":" + mMUserInfo.getNickName());
            } else {
                userNameStr = mMUserInfo.getNickname();
                ((TextView) nameView).setText(userNameStr);
                tvSecond.setVisibility(View.GONE);
            }
        } else {
            userNameStr = mMUserInfo.getNickname();
            ((TextView) nameView).setText(userNameStr);
            tvSecond.setVisibility(View.GONE);
        }
        //群昵称展示
        if (ChatManger.getInstance().getCurrentConversation() != null
                && ChatManger.getInstance().getCurrentConversation().getChannel() != null
                && ChatManger.getInstance().getCurrentConversation().getChannel().getType() == 2) {
            String channelId = ChatManger.getInstance().getCurrentConversation().getChannelId();
            if (StringUtils.isNotBlank(channelId)) {
                ParticipantChannelDB groupUserByChannelIdAndUserId = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(channelId, mMUserInfo.getId());
                if (groupUserByChannelIdAndUserId != null) {
                    ParticipantChannel participantChannel = ObjUtil.convert(groupUserByChannelIdAndUserId);
                    //改过名
                    if (participantChannel.getReviseFlag() == 1 && StringUtils.isNotBlank(participantChannel.getUserName())) {
                        String userName = participantChannel.getUserName();
                        tvThird.setVisibility(View.VISIBLE);
                        tvThird.setText(getString(R.string.group_nick_name) + ":" + userName);
                    }
                    presenter.refreshParticipant(channelId, mMUserInfo.getId());
                }
            }
        } else {
            tvThird.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(bcId)) {
            tvFirst.setVisibility(View.VISIBLE);
            tvFirst.setText(getString(R.string.friend_search_username_i) + bcId);
        } else {
            tvFirst.setVisibility(View.GONE);
        }

        TextView tv_title = topBarView.getTv_title();
        // Any non-blank gender other than "M" gets the woman icon. The icon is bounded to 16 dp
        // square and drawn to the right of the name; with no gender, no icon is set.
        if (StringUtils.isNotBlank(mMUserInfo.getGender())) {
            if (!"M".equals(mMUserInfo.getGender())) {
                genderIcon = getResources().getDrawable(R.drawable.icon_gender_male_woman);
            } else {
                genderIcon = getResources().getDrawable(R.drawable.icon_gender_male);
            }
        }
        if (genderIcon == null) {
            ((TextView) nameView).setText(userNameStr);
            tv_title.setText(userNameStr);
        } else {
            genderIcon.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
            ((TextView) nameView).setText(userNameStr);
            ((TextView) nameView).setCompoundDrawables(null, null, genderIcon, null);
            tv_title.setText(userNameStr);
        }

    }

    /**
     * mChannelBean must be non-null. The description rows show only while destruct is on, the two
     * mode icons are selected so that exactly one is active, and the bar position is derived from
     * the stored type.
     */
    private void updateReadDestroyUI() {
        if (mChannelBean.isDestruct()) {
            mll_read_destroy_des.setVisibility(View.VISIBLE);
        } else {
            mll_read_destroy_des.setVisibility(View.GONE);
        }
        mDestroySwitch.setChecked(mChannelBean.isDestruct());
        mAutoDestroy.setSelected(!mChannelBean.isNeedClick());
        mClickedDestroy.setSelected(mChannelBean.isNeedClick());
        String string = String.format(Locale.US, getString(R.string.message_miss_after), mChannelBean.getDestructTime());
        mTv_destroy_time.setText(string);
        mDestroy_time_seekBar.setProgress(typeToProgressTo(mChannelBean.getDestructType()));
    }

    /**
     * 获取用户displayName
     */
    private String getDisplayName(MUserInfo userInfo) {
        // A null user or a blank display name falls back to the no_time string resource.
        String displayName = userInfo == null ? "" : userInfo.getDisplayName("");
        if (StringUtils.isBlank(displayName)) {
            return getResources().getString(R.string.no_time);
        } else {
            return displayName;
        }
    }

    /**
     * 获取用户bcId
     */
    private String getBcId(MUserInfo userInfo) {
        // Returns the username, or an empty string for a null user, which hides the ID line.
        return userInfo == null ? "" : userInfo.getUsername();
    }

    /**
     * 获取性别图标
     */
    private int getGenderResource(MUserInfo userInfo) {
        // Returns -1 when there is no user or the gender is blank; otherwise the same rule as
        // initAvatarInfBar, where only "M" gets the male icon.
        if (userInfo == null) {
            return -1;
        }
        if (StringUtils.isNotBlank(userInfo.getGender())) {
            if (!"M".equals(userInfo.getGender())) {
                return R.drawable.icon_gender_male_woman;
            } else {
                return R.drawable.icon_gender_male;
            }
        } else {
            return -1;
        }
    }

    /**
     * 获取用户nickName
     */
    private String getNickName(MUserInfo userInfo) {
        // Same placeholder rule as getDisplayName, applied to the nickname.
        String nickName = userInfo == null ? "" : userInfo.getNickName();
        if (StringUtils.isBlank(nickName)) {
            return getResources().getString(R.string.no_time);
        } else {
            return nickName;
        }
    }

    /**
     * Builds the BCConversation that ChatActivity receives. A stored conversation for the
     * contact's channel is reused with a refreshed title; otherwise a new one is filled from, in
     * order, the contact channel, the scanned channel, the stored contact's private channel, or
     * mInfo.
     */
    private void enterChatActivity() {
        if (mMUserInfo == null) {
            return;
        }
        if (isHasChannel) {
            BCConversation session = null;
            if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                //本地已有会话则直接使用，否则按频道新建会话
                BCConversationDB conversationByID = LocalRepository.getInstance()
                        .getConversationByID(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
                // A stored conversation is reused only when it carries its channel. Otherwise a
                // fresh one is built from the contact's channel DTO.
                if (conversationByID != null && conversationByID.getChannel() != null) {
                    session = ObjUtil.convert(conversationByID);
                    session.setTitle(mMUserInfo.getDisplayName(""));
                } else {
                    session = new BCConversation();
                    session.setTitle(mMUserInfo.getDisplayName(""));
                    session.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    session.setChannelId(mMUserInfo.getChatContactDto().getChatChannelDto().getId());
                    session.setChannel(mMUserInfo.getChatContactDto().getChatChannelDto());
                    session.setPublicUser(mMUserInfo);
                }
            } else {
                session = new BCConversation();
                ChannelBean channelBean = null;
                if (mscanUserInfo != null) {
                    channelBean = mscanUserInfo.getChannel();
                }
                //从扫码页面过来
                if (channelBean != null) {
                    session.setTitle(mMUserInfo.getDisplayName(""));
                    session.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    session.setChannelId(channelBean.getId());
                    session.setChannel(channelBean);
                    session.setPublicUser(mMUserInfo);
                } else {

                        // The stored contact supplies the remark name, the target user's photo and
                        // the private channel. The image id, however, is still taken from
                        // mMUserInfo.
                        ContactDBBean contact = LocalRepository.getInstance().getContactByFriendId(mMUserInfo.getId());
                        if (contact != null) {
                            ContentBean friendBean = ObjUtil.convert(contact);
                            session.setTitle(friendBean.getTargetUserName());
                            session.setImageUrl(GetFileUrlUtil.getFileUrl(friendBean.getTargetUser().getPhotoFileId()));
                            session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                            session.setChannelId(friendBean.getPrivateChannel().getId());
                            session.setChannel(friendBean.getPrivateChannel());
                            session.setPublicUser(friendBean.getTargetUser());
                        } else {
                            if (mInfo != null) {
                                session.setTitle(mMUserInfo.getDisplayName(""));
                                session.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                                session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                                session.setChannelId(mInfo.getPrivateChannel().getId());
                                session.setChannel(mInfo.getPrivateChannel());
                                session.setPublicUser(mMUserInfo);
                            }
                        }
                }
            }
            // If none of the sources matched, ChatActivity still receives the bare conversation
            // object.
            Intent intent = new Intent();
            intent.setClass(mContext, ChatActivity.class);
            intent.putExtra("BCConversation", session);
            startActivityWithAnim(intent);
        } else {
            // Without a contact channel, the same fallback order applies as in the nested branch
            // above: the scanned channel, then the stored contact, then mInfo.
            BCConversation session = new BCConversation();
            ChannelBean channelBean = null;
            if (mscanUserInfo != null) {
                channelBean = mscanUserInfo.getChannel();
            }
            //从扫码页面过来
            if (channelBean != null) {
                session.setTitle(mMUserInfo.getDisplayName(""));
                session.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                session.setChannelId(channelBean.getId());
                session.setChannel(channelBean);
                session.setPublicUser(mMUserInfo);
            } else {
                ContactDBBean contact = LocalRepository.getInstance().getContactByFriendId(mMUserInfo.getId());
                if (contact != null) {
                    ContentBean friendBean = ObjUtil.convert(contact);
                    session.setTitle(friendBean.getTargetUserName());
                    session.setImageUrl(GetFileUrlUtil.getFileUrl(friendBean.getTargetUser().getPhotoFileId()));
                    session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                    session.setChannelId(friendBean.getPrivateChannel().getId());
                    session.setChannel(friendBean.getPrivateChannel());
                    session.setPublicUser(friendBean.getTargetUser());
                } else {
                    if (mInfo != null) {
                        session.setTitle(mMUserInfo.getDisplayName(""));
                        session.setImageUrl(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                        session.setImageId(GetFileUrlUtil.getFileUrl(mMUserInfo.getPhotoFileId()));
                        session.setChannelId(mInfo.getPrivateChannel().getId());
                        session.setChannel(mInfo.getPrivateChannel());
                        session.setPublicUser(mMUserInfo);
                    }
                }
            }
            Intent intent = new Intent();
            intent.setClass(mContext, ChatActivity.class);
            intent.putExtra("BCConversation", session);
            startActivityWithAnim(intent);
        }
    }

    /**
     * Private mode reads the private channel, and other modes read the contact's channel. With no
     * id, nothing opens.
     */
    public void viewChatHistory() {
        String channelId = "";
        if (is_private) {
            if (mChannelBean == null) {
                return;
            }
            channelId = mChannelBean.getId();
        } else {
            if (mMUserInfo.getChatContactDto() != null && mMUserInfo.getChatContactDto().getChatChannelDto() != null) {
                channelId = mMUserInfo.getChatContactDto().getChatChannelDto().getId();
            }
            if (TextUtils.isEmpty(channelId)) {
                return;
            }
        }
        Intent intent = new Intent(mContext, SingleChatActivity.class);
        intent.putExtra("ChannelId", channelId);
        startActivityWithAnim(intent);
    }

    /**
     * 添加好友成功
     */
    public void addFriendSuccess(ContentBean contentBean, int addFlag) {
        // A flag of 2 marks the send-message path. It shows no toast and keeps the friend flag
        // false, while other flags mark a completed add, refresh the view and post FriendAddEvent.
        if (addFlag != 2) {
            ToastUtils.show(getString(R.string.add_friend_success));
        }
        mInfo = contentBean;
        if (addFlag != 2) {//加好友
            // The contact data from the returned target user is copied in only when the user has
            // none yet, so an existing remark is kept.
            if (mMUserInfo.getChatContactDto() == null && mInfo.getTargetUser() != null) {
                mMUserInfo.setChatContactDto(mInfo.getTargetUser().getChatContactDto());
            }
            mMUserInfo.setFriend(true);
            updateUserView();
            RxBus.getInstance().post(new FriendAddEvent());
        } else {//创建聊天
            mMUserInfo.setFriend(false);
        }
        // enterChatActivity picks its branch from isHasChannel as setChatChannel last left it, and
        // mInfo set above serves as its final channel fallback.
        if (isCanToChat) {
            enterChatActivity();
        }
    }

    /**
     * 清除聊天记录
     */
    private void clearChatMessages(String channelId) {
        KProgressHUD progressHUD = ProgressHUD.show(this);
        // Local messages and chat files are deleted inside flatMap, which runs only after the
        // server call succeeds. A failure leaves local data untouched and only shows the error.
        MessageApiFactory.getInstance().clearMessageByChannelId(channelId)
                .flatMap(resultBase -> {
                    LocalRepository.getInstance()
                            .deleteAllMessageDBByChannelId(channelId);
                    FileUtil.deleteChatFileByChannelId(channelId);
                    return RxSchedulerUtils.createData(resultBase);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ResponseResult>() {
                    @Override
                    protected void onSuccess(ResponseResult s) {
                        progressHUD.dismiss();
                        // The posted event carries isClear and the channel id on an otherwise
                        // empty conversation, so listeners elsewhere can clear that channel. The
                        // profile page then closes.
                        ConversationEvent event = new ConversationEvent(new BCConversation());
                        event.isClear = true;
                        event.channelId = channelId;
                        event.conversation.setChannelId(channelId);
                        RxBus.getInstance().post(event);
                        finishActivityWithAnim();
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * 创建私密聊天成功
     */
    public void onCreatePrivateChat(ChannelBean channelBean, MUserInfo userInfo) {
        //退出两人聊天界面
        AppUtils.getApplication().exitToActivityBefore(ChatActivity.class.getSimpleName());
        //进入聊天界面
        channelBean.setName(userInfo.getMyDisplayName());
        // The new session is given status 10, the same status initView requires before it shows
        // the burn-after-read controls. finish() removes this profile from the back stack.
        channelBean.setThumbnailId(userInfo.getPhotoFileId());
        BCConversation session = new BCConversation();
        session.setTitle(channelBean.getName());
        session.setImageId(channelBean.getThumbnailId());
        session.setChannelId(channelBean.getId());
        session.setChannel(channelBean);
        session.setPublicUser(userInfo);
        session.setType(channelBean.getType());
        session.setStatus(10);
        Intent intent = new Intent();
        intent.setClass(mContext, ChatActivity.class);
        intent.putExtra("BCConversation", session);
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * 设置手机号和邮箱
     */
    private void setPhoneAndEmail(MUserInfo userInfo) {
        // A null user only sets the placeholder on the phone text. Your own profile shows the
        // phone when both code and number are present, while other users also need their showPhone
        // and showEmail flags set.
        if (userInfo == null) {
            mTvPhoneAlert.setText(R.string.no_time);
        } else {
            if (isSelf) {
                if (StringUtils.isNotBlank(userInfo.getPhoneCode()) && StringUtils.isNotBlank(userInfo.getPhone())) {
                    llPhoneContainer.setVisibility(View.VISIBLE);
                    setPhoneUI(userInfo);
                } else {
                    llPhoneContainer.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(userInfo.getEmail())) {
                    setEmailUI(userInfo);
                }
            } else {

                if (userInfo.isShowPhone() &&
                        StringUtils.isNotBlank(userInfo.getPhoneCode())
                        && StringUtils.isNotBlank(userInfo.getPhone())) {
                    llPhoneContainer.setVisibility(View.VISIBLE);
                    setPhoneUI(userInfo);
                } else {
                    llPhoneContainer.setVisibility(View.GONE);
                }

                if (userInfo.isShowEmail() && StringUtils.isNotBlank(userInfo.getEmail())) {
                    setEmailUI(userInfo);
                } else {
                    ll_email.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setEmailUI(MUserInfo userInfo) {
        ll_email.setVisibility(View.VISIBLE);
        tvEmail.setText(userInfo.getEmail());
    }

    private void setPhoneUI(MUserInfo userInfo) {
        // A phone code of 44 and a number of 123456 display as "+44 123456".
        String s = "+" + userInfo.getPhoneCode() + " " + userInfo.getPhone();
        mTvPhoneAlert.setText(s);
    }

    public void onRefreshParticipant(ParticipantChannel participantChannelDB) {
        // Updates the group nickname text when it was revised and is non-blank, otherwise hides
        // the line. The participant is then posted on RxBus so other screens can refresh it as
        // well.
        if (participantChannelDB == null) {
            return;
        }
        //改过群昵称
        if (participantChannelDB.getReviseFlag() == 1 && StringUtils.isNotBlank(participantChannelDB.getUserName())) {
            tvThird.setText(getString(R.string.group_nick_name) + ":" + participantChannelDB.getUserName());
        } else {
            tvThird.setVisibility(View.GONE);
        }
        RxBus.getInstance().post(new RefreshParticipantEvent(participantChannelDB));
    }

    /**
     * 设置免打扰失败
     */
    public void setMuteFail() {
    }

    /**
     * Maps the eleven bar positions to destruct types in the order 1, 2, 13, 3, 4, 5, 14, 15, 6,
     * 7, 10, and any other position to 8. For example, position 6 gives type 14.
     */
    public int progressToType(int progress) {
        switch (progress) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 13;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 14;
            case 7:
                return 15;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 10;
            default:
                return 8;
        }
    }

    /**
     * Inverse of progressToType for those eleven types; every other type lands on position 8. For
     * example, type 14 gives position 6, and progressToType(6) gives 14 again.
     */
    public int typeToProgressTo(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 13:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 14:
                return 6;
            case 15:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 10:
                return 10;
            default:
                return 8;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the header ImageView from the transition registry under the key added in initView.
        TransitionViewsRef.INSTANCE.provideTransitionViewsRef("page_main").remove(mImageViewTag);
    }

    /**
     * 获取好友来源
     */
    protected String getSource(MUserInfo mMUserInfo) {
        // Returns an empty string only when no contact record exists. Codes 34, 32, 31, 35 and 37
        // get the phone, QR, email, nearby and ID labels, and any other code keeps the group-chat
        // label.
        ContentBean contentBean = ContactRepository.getInstance().queryContactById(mMUserInfo.getId());
        if (contentBean == null) {
            return "";
        }
        int addedFrom = contentBean.getAddedFrom();
        String sourceStr = "通过群聊添加";
        switch (addedFrom) {
            case 34://手机号
                sourceStr = "通过搜索手机号添加";
                break;
            case 32://扫二维码
                sourceStr = "通过扫描二维码添加";
                break;
            case 31://邮箱
                sourceStr = "通过搜索邮箱添加";
                break;
            case 35://附近的人
                sourceStr = "通过附近的人添加";
                break;
            case 37://ID
                sourceStr = "通过搜索ID添加";
                break;
            default:
        }
        return sourceStr;
    }

    /**
     * 检查用户VIP状态
     */
    protected void checkVip() {
        // Runs once per activity. The badge is first set from the locally cached VIP record and
        // then confirmed by the server.
        if (mMUserInfo == null) {
            return;
        }
        if (isCheckedVip) {
            return;
        }
        isCheckedVip = true;
        // A missing local record becomes a placeholder with the user's id and an end time of
        // -1000. That sentinel skips the local badge but still lets the server query run with the
        // id.
        addDisposable(Single.create((SingleOnSubscribe<UserVipBean>) emitter -> {
                    UserVipBean userVip = LocalRepository.getInstance().getUerVip(mMUserInfo.getId());
                    if (userVip == null) {
                        userVip = new UserVipBean();
                        userVip.setId(mMUserInfo.getId());
                        userVip.setEndTime(-1000L);
                    }
                    emitter.onSuccess(userVip);
                })
                        .compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(userVipBean -> {
                            if (userVipBean.getEndTime() != -1000L) {
                                // The badge is shown only when UserCache considers the record a
                                // VIP. A positive hyType adds its number to the badge text.
                                if (UserCache.getInstance().isVipByUserId(userVipBean)) {
                                    ivVip.setVisibility(View.VISIBLE);
                                    if (userVipBean.getHyType() > 0) {
                                        ivVip.setText("靓v" + userVipBean.getHyType());
                                    }
                                }
                            }
                            UserApiFactory.getInstance().checkVip(userVipBean.getId())
                                    .compose(RxSchedulerUtils::toSimpleSingle)
                                    .subscribe(new ResponseSubscriber<UserVipBean>() {
                                        @Override
                                        protected void onSuccess(UserVipBean userVipBean) {
                                            // An empty server answer, or one with a blank id,
                                            // hides the badge. A failed request shows the error as
                                            // a toast.
                                            if (userVipBean != null && StringUtils.isNotBlank(userVipBean.getId())) {
                                                if (UserCache.getInstance().isVipByUserId(userVipBean)) {
                                                    ivVip.setVisibility(View.VISIBLE);
                                                    if (userVipBean.getHyType() > 0) {
                                                        ivVip.setText("靓v" + userVipBean.getHyType());
                                                    }
                                                }
                                            } else {
                                                ivVip.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        protected void onFail(String errorMsg) {
                                            super.onFail(errorMsg);
                                            ToastUtils.show(errorMsg);
                                        }
                                    });
                        }));


    }

    /**
     * Fills the group-join row from the server. Invite types 0 to 3 give the inviter's display
     * name with an invite label, QR scan, group-ID search or share link; any other type leaves the
     * text empty. The subscription is added to the activity's disposables when it starts.
     */
    protected void getGroupMethodSource(BCConversation session) {
        GroupApiFactory.getInstance().getInGroupByMethod(session.getChannelId(), mMUserInfo.getId())
                .compose(RxSchedulers.io_main())
                .doOnSubscribe(d -> addDisposable(d))
                .subscribe(new ResponseSubscriber<CommonResult<GroupInAndOutBean>>() {
                    @Override
                    protected void onSuccess(CommonResult<GroupInAndOutBean> response) {
                        if (response != null && response.getData() != null) {
                            GroupInAndOutBean data = response.getData();
                            if (data.getInviteType() == 0) {
                                tv_group_method.setText(UserHelper.getDisplayName(data.getSourceUserId()) + "邀请进入");
                            } else if (data.getInviteType() == 1) {
                                tv_group_method.setText("通过扫码进群");
                            } else if (data.getInviteType() == 2) {
                                tv_group_method.setText("通过搜索群ID进群");
                            }else if (data.getInviteType() == 3) {
                                tv_group_method.setText("通过分享链接进群");
                            }
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                    }
                });

    }
}
