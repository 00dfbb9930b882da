/*
 * Runs one open conversation (single, private or group) in a screen that pairs a message list with
 * an input bar. initData reads the conversation and any forwarded message ids from the fragment
 * arguments. initView builds the adapter and the header, and initListener subscribes to bus
 * events, socket callbacks and scrolling. Loaded pages come back through onLoad and onLoadFist,
 * and outgoing messages are added to the adapter before being passed to ChatManger. Socket events
 * merge server copies into adapter items by temp key, uuid or id. Read state is taken from the
 * first visible item and stored through LocalRepository and the presenter, while menus,
 * multi-select, deletion and translation act on messages through the adapter and presenter.
 */
package rendatro.cn.ui.fragment.chat;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.ben.android.gifvideo.VideoView;
import com.example.filechange.ScreenCaptureManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.view.selectedview.AltUserSpan;
import com.belvelor.framework.view.selectedview.IntentRange;
import com.belvelor.framework.view.selectedview.SelectableTextView;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.utils.GetFileUrlUtil;
import rendatro.cn.utils.GlideUtils;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SpannableUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.CircleBtnWithAmountView;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.GroupChatNoticeBar;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.popmenu.WeChatPopMenu;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import androidx.annotation.NonNull;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.ChatMsgListEvent;
import com.belvelor.framework.manager.AudioFocusManager;
import com.belvelor.framework.onActivityForResult.OnActivityForResultUtils;
import com.belvelor.framework.onActivityForResult.SimpleOnActivityForResultCallback;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Locale;
import rendatro.cn.AppManager;
import rendatro.cn.event.model.CollectionEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.NetWorkStateEvent;
import rendatro.cn.event.model.PlayStatusEvent;
import rendatro.cn.event.model.RecordStatusEvent;
import rendatro.cn.event.model.RefreshParticipantEvent;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.ui.activity.groupgame.GroupGameSettingActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.widget.ProgressHUD;
import android.view.ViewTreeObserver;
import butterknife.OnClick;
import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.ImageUtil;
import com.belvelor.imui.commons.models.AltInfo;
import com.belvelor.imui.messages.MediaPlayManager;
import com.belvelor.imui.messages.VoicePlayController;
import io.reactivex.SingleEmitter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.manager.CallManager;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.TokboxBean;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.utils.IOSSelectConfDialogUtil;
import rendatro.cn.utils.MyMessageBuilder;
import rendatro.cn.utils.QRCodeUtil;
import android.graphics.Rect;
import android.text.Editable;
import android.widget.EditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.imui.commons.ImageLoader;
import com.belvelor.imui.commons.LoaderCallBack;
import com.belvelor.imui.commons.models.CollectChatBean;
import com.belvelor.imui.commons.models.GroupGameBean;
import com.belvelor.imui.commons.models.IUser;
import com.belvelor.imui.commons.models.MomentInfo;
import com.belvelor.imui.messages.bean.GroupCardBean;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import rendatro.cn.helper.GroupHelper;
import rendatro.cn.model.bean.moment.MomentAttachmentVoListBean;
import rendatro.cn.model.bean.moment.MomentDetailBean;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.ui.activity.FriendInfoBanViewActiviy;
import rendatro.cn.ui.activity.RobotInfoActivity;
import rendatro.cn.widget.im.MyMsgListAdapter;
import android.content.DialogInterface;
import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.utils.KeyBoardUtils;
import java.io.Serializable;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.errorcode.HttpCodeResult;
import rendatro.cn.ui.activity.GroupInviteQRActivity;
import rendatro.cn.ui.activity.MainActivity;
import rendatro.cn.ui.activity.forward.SelectRecentChatForwardActivity;
import rendatro.cn.utils.MessageUtil;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.imagevideo.ImageVideoController;
import rendatro.cn.widget.popmenu.SmartPopupWindow;
import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.DialogUtil;
import com.belvelor.framework.utils.TextColorUtil;
import com.belvelor.framework.utils.TranslateUtilV2;
import java.util.regex.Pattern;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.widget.im.emoji.NzEmojiManager;
import android.view.ViewGroup;
import com.belvelor.imui.messages.MLinearLayoutManager;
import com.belvelor.imui.view.SwipeReplyLayout;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.widget.imagevideo.ViewerHelper;
import android.view.animation.AccelerateDecelerateInterpolator;
import com.belvelor.imui.commons.models.MassageSendCallBack;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;
import java.util.UUID;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.model.bean.im.KeyboardInputtingBean;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.bean.im.OnlineBean;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvelor.framework.base.callback.CommonCallback1;
import com.belvelor.framework.base.callback.SimpleCallback1;
import com.belvelor.framework.utils.dialog.CustomDialog;
import com.belvelor.framework.utils.dialog.DialogType;
import com.belvelor.framework.view.emoji.EmojiManager;
import com.belvelor.framework.view.roundedimageview.RoundedImageView;
import com.belvelor.imui.commons.models.MLocation;
import java.util.Random;
import rendatro.cn.model.bean.group.GameDetail;
import rendatro.cn.network.ParamsUtil;
import rendatro.cn.ui.activity.GroupInviteDetailActivity;
import rendatro.cn.ui.activity.MapDetailActivity;
import rendatro.cn.ui.activity.SMWebActivity;
import rendatro.cn.ui.activity.douyin.DouyinActivity;
import rendatro.cn.ui.activity.groupgame.details.GameDetailsActivity;
import rendatro.cn.widget.im.GameType;
import rendatro.cn.widget.im.OnCallback;

/**
 * Shared base for chat screens: wires the message list adapter, its image and user loaders, the
 * click handlers, and the text-selection popups, and receives loaded message pages through
 * LoadCallBack.
 *
 * Shared chat screen logic: long-press menus, text selection, multi-select mode, forwarding,
 * resending and joining a group from a card. Message lists are delivered through LoadCallBack.
 *
 * Base screen for chat views. It builds the long-press menu for a message and runs the reply,
 * copy, forward, edit, recall, delete, collect and translate actions against the presenter and the
 * input bar.
 *
 * Base for chat screens: binds the shared message list, input bar, unread popups and voice player
 * bar, and handles screenshot notices, drafts and opening profiles. Subclasses supply the
 * conversation fields and the presenter.
 *
 * Shared base for chat screens. It receives socket events for the open channel and is also the
 * load callback for message lists. Subclasses override the empty hook methods below, which do
 * nothing by default.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    /**
     * Normal title bar. switchSelectionState swaps it with mTopBarSelectionState when multi-select
     * starts and swaps them back when it ends.
     */
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.top_bar_selection_state)
    View mTopBarSelectionState;
    /**
     * Input bar for this conversation. onDestroyView releases it and sets the field to null, so
     * code that can run after the view is gone meets a null here.
     */
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    /**
     * Shared ChatManger singleton, taken in initData. It receives every outgoing message through
     * sendMsg. This conversation is registered as current both in initData and again in onResume.
     */
    protected ChatManger mChatManger;
    //消息列表Adapter
    protected MsgListAdapter mAdapter; // 初始化时将该Adapter
    // 进行传递使用
    protected String mChannelId;
    /**
     * Pull-to-refresh container; a pull asks the presenter for older messages.
     * setRecyclerViewScrollEnable also disables it while a message menu or text selection is open,
     * so a pull cannot start under the popup.
     */
    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    /**
     * Text view of a message whose text is selected. It is set only in showPopWindows when the
     * menu opens on a selectable text with nothing selected yet. A non-null value means a
     * selection is active, which the activity touch listener checks before doing any work.
     * closeMessageSelectWindow clears it.
     */
    SelectableTextView mSelectableTextView;
    /**
     * Add-friend banner. initView shows it for single or private chats whose partner is neither a
     * friend nor a robot, and closeAddFriend hides it again.
     */
    @BindView(R.id.fl_add_friend)
    LinearLayout mFlAddFriend;
    @BindView(R.id.ll_skip_setting)
    LinearLayout mSkip_setting;
    @BindView(R.id.tv_skip_setting)
    TextView mTv_skip_setting;

    /**
     * Bottom bar shown outside selection mode; switchSelectionState swaps it with
     * selection_state_bottom_menu.
     */
    @BindView(R.id.normal_state_bottom_menu)
    View normal_state_bottom_menu;
    @BindView(R.id.selection_state_bottom_menu)
    View selection_state_bottom_menu;


    /**
     * Despite its name, this icon triggers collectSelectedMessage. enableSelectionStateBottomMenu
     * switches it between the enabled and disabled collection icons.
     */
    @BindView(R.id.menu_download)
    ImageView menu_download;
    @BindView(R.id.menu_delete)
    ImageView menu_delete;
    @BindView(R.id.menu_transpond)
    ImageView menu_transpond;

    /**
     * Conversation shown here, read from the "BCConversation" argument. A ConversationEvent that
     * carries a conversation for this screen replaces it and redraws the header.
     */
    protected BCConversation mConversation;
    @BindView(R.id.iv_private)
    ImageView mIv_private;
    /**
     * Text inside popup_unread that shows how many unread messages sit below the visible area. It
     * is formatted with R.string.mew_message and the count in Locale.US.
     */
    @BindView(R.id.tv_current_unread)
    TextView mTv_current_unread;
    /**
     * Voice player bar. A voice message click makes it visible, the completion listener and the
     * close button hide it, and onPause and onResume use its visibility to tell whether playback
     * was active.
     */
    @BindView(R.id.ll_voice_player)
    LinearLayout mLlVoicePlayer;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    /**
     * Selected state means double speed. The same state is applied again each time a new voice
     * message finishes preparing, so the speed carries over from one message to the next.
     */
    @BindView(R.id.iv_play2x)
    ImageView mIvPlay2x;
    /**
     * Playback progress bar. The position callback scales its value by 100, so it expects
     * positions as a fraction between 0 and 1.
     */
    @BindView(R.id.pb_voice_position)
    ProgressBar pbVoicePosition;
    @BindView(R.id.tv_play_name)
    TextView mTvPlayName;
    /**
     * Call button. It starts an audio call (type 1) only when isCanPhoneByRecord allows it; robots
     * have it hidden.
     */
    @BindView(R.id.tv_right)
    TextView mTv_right;
    @BindView(R.id.tv_right2)
    TextView mTv_right2;
    @BindView(R.id.tv_msr)
    TextView tvMsr;
    /**
     * Set from the "OPEN_KEY_BOARD" argument, default false; initListener then focuses the input
     * field after a 200 ms delay.
     */
    private boolean mOpenKeyBoard;
    /**
     * Local id of a message to jump to. When set, loadData loads from that message instead of the
     * unread position, and onLoad scrolls to it, highlights it and then clears the field so the
     * jump happens only once.
     */
    protected String scrollToPositionByLocalId;
    /**
     * Current user's id, read in initData. onScrolled uses it to skip the user's own messages when
     * counting unread ones.
     */
    protected String mMeUserID;
    /**
     * Local id from the "BC_forward" argument. onForwardMessage starts a forward only when this is
     * non-blank, and then clears it.
     */
    private String mForwardMessageId;
    /**
     * Optional list of local ids from "BC_FORWARD_LIST". When it is null but mForwardMessageId is
     * set, onForwardMessage builds a one-element list from that id.
     */
    private List<String> mForwardMessageIdList;
    /**
     * Set in initData by checking the concrete subclass. A subclass other than ChatGroupFragment,
     * ChatPrivateFragment and ChatFragment leaves all three flags false.
     */
    protected boolean mIsGroup;
    protected boolean mIsPrivate;
    protected boolean mIsSingle;
    /**
     * Set when the message menu is dismissed, so the next touch-up in the dispatch listener does
     * not reopen the whole-text menu at once. That listener clears it after one use.
     */
    private boolean ignore;
    /**
     * Animator of the current highlight pulse. A new pulse ends and cancels it first, so two
     * animations never run on the list at once.
     */
    private ObjectAnimator mHighLightAnimator;
    //需要进行高亮动画的item
    IMessage mNeedHighLightAnimate;
    /**
     * Created in initView and driven by startScreenShotListener and stopScreenShotListener from
     * onResume and onPause; on a capture it sends a screenshot notice to this channel.
     */
    private ScreenCaptureManager mScreenCaptureManager;//录屏
    /**
     * One menu object shared by the message menu and the text-selection menu. Its extra holds the
     * message the menu acts on, which is how showPopWindows(view, null) and
     * showSelectableTextPopMenu find the target again. initListener creates it, and
     * closeMessageSelectWindow and the show methods dereference it.
     */
    private WeChatPopMenu weChatPopMenu;


    @BindView(R.id.iv_vip)
    TextView ivVip;
    @BindView(R.id.delete_and_exit)
    FrameLayout mDeleteAndExit;
    @BindView(R.id.disEnable_im_input)
    FrameLayout mDisEnable_im_input;
    @BindView(R.id.disEnable_im_input_wait)
    LinearLayout mPrivate_wait;

    @BindView(R.id.disEnable_im_input_exit)
    LinearLayout mPrivate_exit;

    @BindView(R.id.group_disEnable)
    TextView group_disEnable_des;


    @BindView(R.id.iv_chat_avatar)
    ImageView mIvChatAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;//群昵称
    @BindView(R.id.tv_name2)
    TextView tvName2;

    @BindView(R.id.iv_mute)
    ImageView ivMute;

    @BindView(R.id.id_screen_capture)
    ImageView screenCaptureView;

    @BindView(R.id.notice_bar)
    GroupChatNoticeBar groupChatNoticeBar;
    @BindView(R.id.popup_unread)
    FrameLayout mPopup_unread;
    @BindView(R.id.other_unread)
    DotView mOther_unread;

    @BindView(R.id.v_at)
    CircleBtnWithAmountView vAt;

    @BindView(R.id.v_invitation)
    CircleBtnWithAmountView vInvitation;
    @BindView(R.id.tv_destroy)
    TextView mTv_destroy;
    @BindView(R.id.ll_destroy)
    LinearLayout mll_destroy;

    /**
     * Together with mIsDisableSend, mIsExitPrivate and mIsOffLinePrivate, this decides whether
     * reply, edit, recall, resend, @-mention and draft saving are offered. Only the default values
     * are set here.
     */
    protected boolean mIsInGroup = true;
    protected boolean mIsDisableSend = false;
    protected boolean mIsExitPrivate = false; //退出群
    //是否强制离线模式
    protected boolean mIsOffLinePrivate = false; //下线群
    @BindView(R.id.tv_add_black_list)
    TextView tvAddBlackList;

    /**
     * While true, avatar taps, avatar long presses and user-span taps do nothing.
     */
    boolean isGroupDisband = false;
    /**
     * Label for how the partner was found, taken from the "from_label" argument. When it is blank,
     * the add-friend click derives it from the partner's addedFrom code. Card and profile screens
     * receive it outside groups.
     */
    public String sourceFrom = "";
    /**
     * Passed as "START_WAY" to the profile screens opened from avatars and cards.
     */
    public boolean isFromContact = false;
    /**
     * Created in initMsgAdapter and handed to the adapter when selection mode starts.
     */
    protected MsgListAdapter.SelectionListener selectionListener;
    /**
     * 是否能处理AirTalkie消息
     * Also gates the voice play button, not only calls.
     */
    protected boolean isCanPhoneByRecord = true;//是否可以打电话
    /**
     * True while voice playback started from this screen is running. PlayStatusEvent, calls and
     * onPause pause only when it is set, and onResume restarts playback only through the visible
     * player bar.
     */
    boolean isHasRecordStart = false;//保存暂停操作
    /**
     * Keeps the screenshot listener from being started twice or stopped when it was not started.
     * It flips in startScreenShotListener and stopScreenShotListener.
     */
    private boolean hasSet = false;
    /**
     * 每秒计时一次，满5秒后把标题恢复为会话名称
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // A typing event resets currentSecond to 0. Ticks then add 1000 per second, and on
            // reaching 5000 the title goes back to the conversation name and isPause stops further
            // reposts. Example: one typing event leads to ticks at 1000, 2000, 3000, 4000 and 5000
            // ms, so the hint clears about five seconds after the last event, and each new event
            // pushes that back.
            if (mActivity != null && !mActivity.isFinishing() && tvName != null) {
                currentSecond = currentSecond + 1000L;
                if (currentSecond >= 5000L) {
                    isPause = true;
                    tvName.setText(SessionHelper.getDisplayName(mConversation));
                }
                if (!isPause) {
                    mhandle.postDelayed(this, 1000L);
                }
            }
        }
    };
    /**
     * Posts timeRunable. Only onKeyboardInputting schedules it, and only when isPause shows no
     * tick is pending, so one chain of ticks runs at a time.
     */
    private Handler mhandle = new Handler();
    /**
     * Starts paused, so the title timer does nothing until something clears this flag and posts
     * the runnable.
     * Starts true so that the first typing event schedules the timer callback.
     */
    private boolean isPause = true;
    /**
     * Milliseconds since the last typing event, counted in whole seconds by timeRunable and reset
     * to 0 by each typing event.
     */
    private long currentSecond = 0L;
    //录屏
    private Runnable clearScreenCaptureInfo = () -> hidenScreenCaptureWindow();

    /**
     * Exposes the adapter to the hosting activity and subclasses; it is null until initMsgAdapter
     * runs.
     */
    public MsgListAdapter getAdapter(){

        return mAdapter;

    }

    @Override
    public void initData() {
        // Requires arguments that carry a serialized BCConversation with a channel. Every other
        // field set here comes from it.
        Bundle arguments = getArguments();
        mConversation = (BCConversation) arguments.getSerializable("BCConversation");
        mChannelId = mConversation.getChannelId();
        // Tells the input bar which channel, type and subtype it sends for, since it builds
        // outgoing messages itself and passes them back through onSendMessage.
        mImInput.sessionId = mChannelId;
        mImInput.type = mConversation.getChannel().getType();
        mImInput.subType = mConversation.getChannel().getSubtype();
        // Both keys are optional: the keyboard stays closed by default and no jump target is set.
        mOpenKeyBoard = arguments.getBoolean("OPEN_KEY_BOARD", false);
        scrollToPositionByLocalId = arguments.getString("SCROLL_TO_POSITION_BY_ID", null);
        mForwardMessageId = (String) arguments.getSerializable("BC_forward");
        mForwardMessageIdList = (List<String>) arguments.getSerializable("BC_FORWARD_LIST");
        mChatManger = ChatManger.getInstance();
        // Registers this conversation as current in ChatManger; onResume does it again when the
        // screen returns to the front.
        mChatManger.setCurrentConversation(mConversation);
        sourceFrom = arguments.getString("from_label");
        // Run again on every NetWorkStateEvent in initListener.
        presenter.initAutoDown();
        // The three flags come from the concrete class rather than from the conversation. Code
        // that branches on them depends on which subclass is shown.
        if (this instanceof ChatGroupFragment){
            mIsGroup = true;
        }
        if (this instanceof ChatPrivateFragment){
            mIsPrivate = true;
        }

        if (this instanceof ChatFragment) {
            mIsSingle = true;
        }
        // Current user's id from the cache, kept for unread counting in onScrolled.
        mMeUserID = WeTalkCacheUtil.readPersonID();
        ChatManger.getInstance().dispatchStompMessageOrg(mChannelId);
    }


    @Override
    public void initView() {
        // Reads mConversation, which initData sets. It comes before initMsgAdapter, so it must not
        // use mAdapter.
        updateFriendInfo();
        // Builds mAdapter. Later steps and all listeners registered in initListener depend on it.
        initMsgAdapter();
        initChatView();
        // Starts an asynchronous count of unread messages in other conversations for the header
        // badge.
        updateOtherUnread();

        /**
         * 单聊或私密聊天进入时判断对方是否好友，是否要显示添加好友部分
         */
        if (mConversation != null && mConversation.getPublicUser() != null && (mIsSingle || mIsPrivate)) {
            //不是好友和机器人时，显示添加好友的部分
            if (!UserHelper.isMyFriend(mConversation.getPublicUser().getId()) && !IdentityRecognitionUtils.isChatRobot(mConversation)) {
                // Non-friend, non-robot partner: show the add-friend banner and the tvMsr hint,
                // and hide tvFriend.
                mFlAddFriend.setVisibility(View.VISIBLE);
                tvMsr.setVisibility(View.VISIBLE);
                tvFriend.setVisibility(View.GONE);
            } else {
                //是好友或者机器人，隐藏添加好友的部分
                mFlAddFriend.setVisibility(View.GONE);
                tvMsr.setVisibility(View.GONE);
                tvFriend.setVisibility(View.VISIBLE);
            }
        }

        // One capture manager per created view. It starts and stops with the screen's resume and
        // pause through startScreenShotListener and stopScreenShotListener.
        mScreenCaptureManager = ScreenCaptureManager.Companion_2.newInstance(mActivity);
    }


    protected int SuspendButtonMaxShowNum = 10;


    /**
     * Subclasses may override. This version only calls setAvatarIsDisplay(0) on the list.
     */
    public void initChatView() {
        mImChatList.setAvatarIsDisplay(0);
    }

    private void recoverDraftView() {
        // Draft relation type as written by getDraftMessage from the input bar's status: 2 puts
        // the input back in reply mode, 3 in forward mode and 8 in edit mode, while any other
        // value restores only the text.
        int type = mConversation.getDraftRelevancyType(); // 类型
        String localId = mConversation.getDraftRelevancyLocalId();// localId
        if (StringUtils.isNotBlank(localId)) {
            // The related message is looked up by local id inside a Single. When no row is found
            // or the lookup fails, the input simply stays in plain mode.
            addDisposable(Single.create((SingleOnSubscribe<MyMessageDB>) emitter -> emitter.onSuccess(LocalRepository.getInstance().getOneMessageDBByLocalId(localId)))
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(messageDB -> {
                        if (messageDB != null) {
                            switch (type) {
                                case 2:
                                    mImInput.setReplyStatus(ObjUtil.convert(messageDB));
                                    break;
                                case 3:
                                    mImInput.setForwardStatus(ObjUtil.convert(messageDB));
                                    break;
                                case 8:
                                    mImInput.setEditStatus(ObjUtil.convert(messageDB));
                                    break;
                            }
                        }
                    }, throwable -> {
                    }));
        }
        // Plain draft text, used for non-group chats. Groups use the original text instead so that
        // @ mentions can be rebuilt as spans.
        String draft = mConversation.getDraftText();
        if (mIsGroup) {
            // Original draft text, in which each mention is a raw marker around a user id as
            // produced by SpannableUtil.getAtSpannableString2 in getDraftMessage.
            String draftOrg = mConversation.getDraftOrgText();
            if (StringUtils.isNotBlank(draftOrg)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(draftOrg);
                // Mention ranges are found in the original string, each range covering the user id
                // itself. Names are then resolved from the local member table of this channel,
                // with unknown_name used when the member is not stored.
                List<IntentRange> orgList = SpannableUtil.findAllALtUser(draftOrg);
                for (int i = 0; i < orgList.size(); i++) {
                    IntentRange intentRange = orgList.get(i);
                    String user = draftOrg.substring(intentRange.start, intentRange.end);
                    String userName = getString(R.string.unknown_name);
                    ParticipantChannelDB userInChannel = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(mChannelId, user);
                    if (userInChannel != null) {
                        userName = GroupInfoUtil.getAltUserName(userInChannel);
                    }
                    AitGroupUser aitGroupUser = new AitGroupUser();
                    aitGroupUser.setUserId(user);
                    aitGroupUser.setUserName(userName);
                    // Mention display text, surrounded by single spaces, for example " @Ann ". The
                    // span spans the whole text, so deleting it removes the whole mention.
                    String usName = " @" + userName + " ";
                    // Each pass scans sb as it stands and replaces its first match. Read together
                    // with orgList in left-to-right order, this pairs the i-th original marker
                    // with the i-th replacement, and it relies on replaced text not being matched
                    // again.
                    List<IntentRange> AiList = SpannableUtil.findAllALtUser(sb);
                    IntentRange intentRange2 = AiList.get(0);
                    SpannableString AltSS = new SpannableString(usName);
                    AltUserSpan moduleAltSpan = new AltUserSpan(mActivity, aitGroupUser);
                    AltSS.setSpan(moduleAltSpan, 0, usName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int start = intentRange2.start;
                    int end = intentRange2.end;
                    // The range covers only the id, so the replacement runs from two characters
                    // before it to one character after it, which swallows the marker's surrounding
                    // characters. Example: an id found at 10..16 causes 8..17 to be replaced with
                    // the span text.
                    sb.replace(start - 2, end + 1, AltSS);
                }

                // Setting the builder keeps the AltUserSpan objects, so the restored mentions
                // behave like typed ones.
                mImInput.getEditText().setText(sb);
            }
        } else {
            mImInput.getEditText().setText(draft);
        }
    }


    public void updateFriendInfo() {
        if (mConversation != null) {
            // A blank display name falls back to the R.string.no_time text.
            String displayName = SessionHelper.getDisplayName(mConversation);
            if (StringUtils.isBlank(displayName)) {
                displayName = getResources().getString(R.string.no_time);
            }
            tvName.setText(displayName);
            tvName2.setText(displayName);
            // Robot chats hide the input bar, call button and settings label, disable the settings
            // row, and load the conversation image with the app logo as placeholder.
            if (IdentityRecognitionUtils.isChatRobot(mConversation)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_chats_certification);
                drawable.setBounds(0, 0, AppUtils.dip2px(16), AppUtils.dip2px(16));
                tvName.setCompoundDrawables(null, null, drawable, null);
                mImInput.setVisibility(View.GONE);
                mTv_right.setVisibility(View.GONE);
                mTv_skip_setting.setVisibility(View.GONE);
                mSkip_setting.setEnabled(false);
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(mConversation.getImageId()), mIvChatAvatar, R.drawable.ic_logo);
            } else if (SessionHelper.isCollect(mChannelId)) {
                GlideUtils.load(mContext, R.drawable.icon_saved_msg, mIvChatAvatar);
            } else {
                String imageId = "";
                // Avatar source: the conversation's image id if set. Otherwise a JSON object with
                // "PBG" (the partner's photo background) and "NN" (the nickname) is passed as the
                // file id to GetFileUrlUtil. When neither exists, an empty id is passed.
                if (StringUtils.isNotBlank(mConversation.getImageId())) {
                    imageId = mConversation.getImageId();
                } else if (mConversation.getPublicUser() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("PBG", mConversation.getPublicUser().getPhotoBackground());
                    if (mConversation.getPublicUser() != null)
                        map.put("NN", mConversation.getPublicUser().getNickName());
                    else map.put("NN", "");
                    imageId = JSONUtil.toJson(map);
                }
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), mIvChatAvatar, R.drawable.user_default_head);

            }
            // The mute icon follows the conversation's notification setting each time this runs,
            // so events that replace mConversation also refresh it.
            if (mConversation.isMuteNotifications()) {
                ivMute.setVisibility(View.VISIBLE);
            } else {
                ivMute.setVisibility(View.GONE);
            }
            // Each call sends a new blacklist query for the target user. Since friend and
            // conversation events call this method, every such event causes one query.
            presenter.getBlackList(mConversation.getTargetUserId());

        }
    }


    @Override
    public boolean onBackPressed() {
        // The back press is consumed or not according to what the input bar reports.
        return mImInput.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The input bar is released before the parent tears down the view, and the field is
        // cleared so later code can test it for null.
        if (mImInput != null) {
            mImInput.onDestroy();
            mImInput = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // All steps run inside one try block, so a failure in any of them, including a null
            // adapter, ends the teardown quietly.
            super.onDestroy();
            /**
             * 退出聊天界面的时候回收语音播放资源
             */
            ViewHolderController.getInstance().setMsgListAdapter(null);
            ViewHolderController.getInstance().setOnCompletionListener(null);
            ViewHolderController.getInstance().setOnCurrentPositionListener(null);
            ViewHolderController.getInstance().setOnPreparedListener(null);
            ViewHolderController.getInstance().destroy();
            // Video views near the middle of the visible range are recycled before the adapter is
            // destroyed.
            RecyclerView.LayoutManager layoutManager = mAdapter.getLayoutManager();
            if (mAdapter.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取条目总数
                int itemCount = linearLayoutManager.getItemCount();
                if (itemCount != 0) {
                    //获取第一个和最后一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //控制查找范围
                    int moreDisplayPosition = 10;
                    // Walks from the middle visible position up to 10 places each way, clipped to
                    // 0 and itemCount. Example: first 4 and last 12 give a middle of 8, so
                    // positions 8..18 and then 8..0 are visited, each within bounds.
                    for (int i = (firstItemPosition + lastItemPosition) / 2; i <= (firstItemPosition + lastItemPosition) / 2 + moreDisplayPosition && i < itemCount; i++) {
                        recycleView(linearLayoutManager, i);
                    }
                    for (int i = (firstItemPosition + lastItemPosition) / 2; i >= (firstItemPosition + lastItemPosition) / 2 - moreDisplayPosition && i >= 0; i--) {
                        recycleView(linearLayoutManager, i);
                    }
                }
            }
            mAdapter.destroy();
        } catch (Exception ignored) {

        }
    }

    /**
     * Only items still attached at position i have views; both the video player and the animated
     * emoji inside the item are recycled.
     */
    private void recycleView(LinearLayoutManager linearLayoutManager, int i) {
        View viewByPosition = linearLayoutManager.findViewByPosition(i);
        if (viewByPosition != null) {
            recycleVideoView(viewByPosition, R.id.vv_player);
            recycleVideoView(viewByPosition, R.id.aurora_iv_msgitem_emoji);
        }
    }

    /**
     * Missing view, zero id or missing child all return without doing anything, so it is harmless
     * to call on items of any message type.
     */
    private void recycleVideoView(View viewByPosition, int videoId) {
        if (viewByPosition == null) {
            return;
        }
        if (videoId == 0) {
            return;
        }
        VideoView vvPlayer = viewByPosition.findViewById(videoId);
        if (vvPlayer == null) {
            return;
        }
        vvPlayer.recycle();
    }

    @Override
    public <T> void onMessageEvent(String type, T messageBean) {
        switch (type) {
            case "refresh_sync_message":
            case "update_message_state": {
                loadData();
                break;
            }
            case "clear_session_messages": {
                // The payload must be a String channel id for this event type.
                String clearSessionId = (String) messageBean;
                if (TextUtils.equals(mChannelId, clearSessionId)) {
                    loadData();
                }
                break;
            }
            case "destroy_after_read_message": {
                // Passes the message to the onClickNeedClickDestroyMsg hook, which is empty here.
                onClickNeedClickDestroyMsg((MyMessage) messageBean);
                break;
            }
            case "refresh_changed_message": {
                // Only MyMessage payloads of this channel cause a reload; anything else is
                // ignored.
                if (messageBean instanceof MyMessage) {
                    MyMessage myMessage = (MyMessage) messageBean;
                    if (TextUtils.equals(mChannelId, myMessage.getChannelId())) {
                        loadData();
                    }
                }
                break;
            }
        }
    }

    /**
     * Floating date label shown while the list is dragged. onScrolled sets its text from the
     * top-most visible message.
     */
    @BindView(R.id.float_time_tv)
    TextView floatTimeTv;

    @Override
    public void initListener() {
        //网络状态刷新
        weChatPopMenu = new WeChatPopMenu(getActivity());
        addDisposable(RxBus.getInstance().toObservable(NetWorkStateEvent.class)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
                if (null != presenter) {
                    BaseChatPresenter mPresenter = presenter;
                    mPresenter.initAutoDown();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            })
        );
        //已读事件刷新
        addDisposable(RxBus.getInstance().toObservable(ChatMsgListEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // refreshAll only rebinds. refreshAll_showRed first reads the channel's
            // isShowGiftPrice flag (1 means show) and then rebinds.
            if (mAdapter != null && arg.refreshAll) {
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter != null && arg.refreshAll_showRed) {
                addDisposable(Single.fromCallable(() ->
                        LocalRepository.getInstance().getChannelByChannelId(mConversation.getChannelId())).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(db -> {
                            mAdapter.setShowRed(db.getIsShowGiftPrice() == 1);
                            mAdapter.notifyDataSetChanged();
                        }, throwable -> {
                        }));
            }
        }));
        addDisposable(RxBus.getInstance().toObservable(CollectionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // Collecting from selection mode ends with an event that asks this screen to leave
            // selection mode.
            if (arg.needCloseSelect) {
                switchSelectionState(false);
            }
        }));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh loads messages older than the last adapter item. The adapter
                // keeps the newest message at index 0, as addToStart for new sends and
                // setAllRead's use of item 0 show, so the last index is the oldest loaded message.
                // This relies on the adapter count matching the message list.
                List<MyMessage> messageList = mAdapter.getMessageList();
                if (messageList != null && messageList.size() > 0) {
                    presenter.getMessageListBeforeMyMessage(mChannelId, messageList.get(mAdapter.getItemCount() - 1));
                } else {
                    // With nothing loaded there is no anchor, so the spinner is stopped right
                    // away.
                    mRefreshLayout.finishRefresh();
                }
            }
        });
        mImInput.setChatInputMenuListenerAndInitView(new BCChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
                // 键盘输入
            }

            @Override
            public void onSendMessage(final MyMessage message) {
                // Messages built by the input bar go through the same checks and local insertion
                // as every other send.
                sendMessage(message);
            }

            @Override
            public void onInitExtendItem() {
                BaseChatFragment.this.onInitExtendItem();
            }

            @Override
            public void onInitExtendItemBeFor() {
                BaseChatFragment.this.onInitExtendItemBeFor();
            }

            @Override
            public boolean onEmojiLongClick(BaseEmoji baseEmoji) {
                // Only interaction emoji in group chats open the game set-up screen; every other
                // long press falls through to the return below.
                if (baseEmoji instanceof CommonEmoji) {
                    CommonEmoji commonEmoji = (CommonEmoji) baseEmoji;
                    if (commonEmoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                        //群游戏
                        if (mIsGroup) {
                            int gameType = 1;
                            String identify = commonEmoji.getIdentify();
                            // The game type comes from the emoji identifier suffix: "-001" gives
                            // 1, "-002" gives 2 and "-003" gives 3, and any other suffix keeps 1.
                            // Example: an identifier ending in "-002" starts the set-up with type
                            // 2.
                            if (identify.endsWith("-001")) {
                                gameType = 1;
                            } else if (identify.endsWith("-002")) {
                                gameType = 2;
                            } else if (identify.endsWith("-003")) {
                                gameType = 3;
                            }
                            Intent intentMain = new Intent();
                            intentMain.setClass(mContext, GroupGameSettingActivity.class);
                            intentMain.putExtra("BC_NEED", mConversation);
                            intentMain.putExtra(GroupGameSettingActivity.GROUP_GAME_TYPE_LABEL, gameType);
                            OnActivityForResultUtils.startActivityForResult(mActivity, 201, intentMain, new SimpleOnActivityForResultCallback() {
                                @Override
                                public void success(Integer requestCode, Intent data) {
                                    // The first callback argument is compared with RESULT_OK, so
                                    // it carries the result code despite its name.
                                    if (requestCode == Activity.RESULT_OK) {
                                        //发送游戏消息
                                        String json = data.getStringExtra("GROUP_GAME_JSON");
                                        if (StringUtils.isNotBlank(json)) {
                                            // Game message: not original, sent by the cached
                                            // current user, stamped with network time and a temp
                                            // key from network time, with the JSON from the set-up
                                            // screen as body and type CREATE_GROUP_GAME.
                                            // sendMessage then runs its usual checks.
                                            MyMessage msg = new MyMessage();
                                            msg.setOriginal(false);
                                            MUserInfo currentUser = WeTalkCacheUtil.readUserInfo();
                                            msg.setUser(currentUser);
                                            msg.setUserId(currentUser.getId());
                                            msg.setChannelId(mChannelId);
                                            Timestamp curDate = new Timestamp(NetTimeUtil.currentTimeMillis());
                                            msg.setCreatedAt(curDate);
                                            msg.setTempKeyByNetTime();
                                            msg.setMessage(json);
                                            msg.setType(ChatType.CREATE_GROUP_GAME.getValue());
                                            sendMessage(msg);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                // Always returns false.
                return false;
            }

            @Override
            public void onMoreExpansion(boolean isExpansion) {
                // Opening the extension panel shows the latest screenshot thumbnail, if there is
                // one, so it can be sent with one tap.
                if (isExpansion) {
                    showScreenCaptureToWindow();
                }
            }

            @Override
            public boolean onPressToSpeakBtnStart() {
                return false;
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public boolean onPressToSpeakBtnEnd(String path, int time) {
                return false;
            }

            @Override
            public boolean onPressToSpeakBtnCancel() {
                return false;
            }
        });
        // Restores the draft after the input menu's listener and view set-up, so reply, forward
        // and edit states are applied to a configured input bar.
        recoverDraftView();

        // 需要时弹出键盘
        if (mOpenKeyBoard && mImInput.getEditText() != null) {
            // The focus is requested after 200 ms, and the edit text is checked again because the
            // view may be gone by then.
            mImInput.getEditText().postDelayed(() -> {
                if (mImInput.getEditText() != null) {
                    mImInput.getEditText().requestFocus();
                    openKeyboard(mImInput.getEditText());
                }
            }, 200);
        }

        mActivity.mObjects.add(mImInput);
        mActivity.mObjects.add(mImInput.getRecordCircle());
        mActivity.mObjects.add(mImInput.getExtendMenu());
        mActivity.mObjects.add(mImChatList);

        mImChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the list hide the keyboard and panels unless they land on the
                // screenshot thumbnail. Returning false lets the list go on scrolling.
                BaseChatFragment.this.mActivity.hideInputWhenTouchOtherView(BaseChatFragment.this.mActivity, event, new ArrayList<View>() {
                    {
                        add(screenCaptureView);
                    }
                });

                return false;
            }
        });

        //设置RecyclerView滚动监听
        mImChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtil.i("onScrollStateChanged --> newState:" + newState);
                // A drag fades the date label in if it is hidden. When scrolling stops, the first
                // visible message is marked read and the label is hidden one second later.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (floatTimeTv.getVisibility() != View.VISIBLE) {
                        floatTimeTv.startAnimation(getAlphaAnimation(true));
                        floatTimeTv.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setRead();
                    UIHandler.run(() -> {
                        // The state is checked again after one second, so a new drag within that
                        // second keeps the label visible.
                        if (floatTimeTv != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            floatTimeTv.startAnimation(getAlphaAnimation(false));
                            floatTimeTv.setVisibility(View.GONE);
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = mImChatList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                    //设置header时间
                    List<MsgListAdapter.Wrapper> chatListData = mAdapter.getChatListData();
                    // The last visible position is the top-most item because index 0 is the
                    // newest, so the label shows the date of the oldest message on screen. A
                    // creation time of 0 or less leaves the old label text.
                    int lastItem = llm.findLastVisibleItemPosition();
                    if (chatListData.size() > lastItem && lastItem >= 0) {
                        // Items of the chat list are cast to MyMessage, so the adapter must hold
                        // only MyMessage items.
                        long createdAtLong = ((MyMessage) chatListData.get(lastItem).getItem()).getCreatedAtLong();
                        if (createdAtLong > 0) {
                            floatTimeTv.setText(TimeSwitchUtils.switchDay(createdAtLong));
                        }
                    }

                    int firstItem = llm.findFirstVisibleItemPosition();
                    if (chatListData.size() > firstItem && firstItem >= 0) {
                        MyMessage myMessage = (MyMessage) chatListData.get(firstItem).getItem();
                        // Runs only while the unread popup is showing and dy is positive. It
                        // recounts unread messages against the first visible item, which is the
                        // newest one on screen.
                        if (dy > 0) {
                            if (mPopup_unread.getVisibility() == View.VISIBLE) {
                                long createdAtLong = myMessage.getCreatedAtLong();
                                int count = 0;
                                List<MyMessage> atRemindList = new ArrayList<>();
                                for (MsgListAdapter.Wrapper<MyMessage> wrapper : chatListData) {
                                    MyMessage item = wrapper.getItem();
                                    // The user's own messages never count as unread and are never
                                    // marked read here.
                                    if (mMeUserID.equals(item.getUserId())) {
                                        continue;
                                    }
                                    // Messages at or before the anchor time are marked read, and
                                    // newer unread ones are counted. Example: with the anchor at
                                    // 1000, messages at 900 and 1000 become read, while unread
                                    // ones at 1100 and 1200 give a count of 2 and the text for "2"
                                    // new messages.
                                    if (item.getCreatedAtLong() <= createdAtLong) {
                                        item.setRead(true);
                                    } else {
                                        if (ChatManger.getInstance().IsUnreadMassage(item)) {
                                            count++;
                                            atRemindList.add(item);
                                        }
                                    }
                                }
                                // When nothing remains unread the popup hides, which also stops
                                // this block until the popup is shown again.
                                if (count == 0) {
                                    mPopup_unread.setVisibility(View.GONE);
                                } else {
                                    mPopup_unread.setVisibility(View.VISIBLE);
                                    mTv_current_unread.setText(String.format(Locale.US, getString(R.string.mew_message), count));
                                }

                                myMessage.setRead(true);

                                //刷新@消息按钮状态
                                updateAtRemindButton(atRemindList);
                            }
                        }
                    }
                }
            }
        });
        // Registers the socket callbacks for this screen with the activity.
        setSocketListtener();//设置socket回调监听
        //好友信息更新
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            // A profile update for this chat's partner: single chats take the new title and photo
            // (the photo only when non-blank), groups just rebind so member names redraw, and both
            // redraw the header. A remark-name change is also passed to the updateUserInfo hook.
            if (event.user != null && mConversation != null) {
                if (mConversation.getPublicUser() != null && TextUtils.equals(mConversation.getPublicUser().getId(), event.user.getId())) {
                    if (!mIsGroup) {//单聊
                        MUserInfo informationBean = event.user;
                        mConversation.setTitle(informationBean.getDisplayName(mConversation.getChannelId()));
                        if (StringUtils.isNotBlank(informationBean.getPhotoFileId())) {
                            mConversation.setImageId(informationBean.getPhotoFileId());
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    updateFriendInfo();
                }
                if (event.isUpdateRemarkName) {
                    updateUserInfo(event.user);
                }
            }
        }));

        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConversationEvent>() {
            @Override
            public void accept(ConversationEvent arg) throws Exception {
                // Clearing applies only to this channel. A conversation replacement is accepted
                // whenever refreshOneByChannelId is set, and replaces mConversation before the
                // header is redrawn.
                if (arg.isClear) {
                    if (!TextUtils.isEmpty(arg.channelId) && arg.channelId.equals(mChannelId)) {
                        clearMessage();
                    }
                }
                if (arg.refreshOneByChannelId != null && arg.conversation != null) {
                    mConversation = arg.conversation;
                    updateFriendInfo();
                }
            }
        }));

        //录音状态变化时处理音频焦点
        addDisposable(RxBus.getInstance().toObservable(RecordStatusEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // While recording, this screen takes audio focus and isCanPhoneByRecord blocks calls
            // and voice playback. Focus is given back when recording stops.
            if (arg.isRecording) {
                AudioFocusManager.getInstance(getContext()).requestAudioFocus();
                isCanPhoneByRecord = false;
            } else {
                AudioFocusManager.getInstance(getContext()).abandonAudioFocus();
                isCanPhoneByRecord = true;
            }
        }));

        //播放状态变化时暂停语音
        addDisposable(RxBus.getInstance().toObservable(PlayStatusEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // Another player starting pauses this screen's voice playback, but only if this screen
            // started it.
            if (isHasRecordStart) {
                mIvPlay.setSelected(false);
                ViewHolderController.getInstance().pauseVoice();
                isHasRecordStart = false;
            }
        }));

        //黑名单变化
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            // "remove_some_black_list" shows the add-to-blacklist button and
            // "black_list_change_event" hides it. addToBlackListSuccess posts the second event.
            if ("remove_some_black_list".equals(arg)) {
                tvAddBlackList.setVisibility(View.VISIBLE);
            } else if ("black_list_change_event".equals(arg)) {
                tvAddBlackList.setVisibility(View.GONE);
            }
        }));

        // Starts a pending forward, if there is one, now that the input bar is set up.
        onForwardMessage();

        //刷新
        addDisposable(RxBus.getInstance().toObservable(RefreshParticipantEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> mAdapter.notifyDataSetChanged()));
    }

    /**
     * Fade used by the date label: 150 ms, linear, from 0 to 1 to show or from 1 to 0 to hide.
     */
    public AlphaAnimation getAlphaAnimation(boolean isVisible) {
        AlphaAnimation animation;
        if (isVisible) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(150);
        animation.setInterpolator(new LinearInterpolator());

        return animation;
    }

    protected void setAllRead() {
        // Marks everything up to the newest loaded message as read, both in the local store and
        // through the presenter (its second argument is always true here), and then recounts
        // unread messages.
        List<MsgListAdapter.Wrapper> chatListData = mAdapter.getChatListData();
        if (chatListData != null && chatListData.size() > 0) {
            final MyMessage item = ((MyMessage) chatListData.get(0).getItem());
            // The cut-off is the newest message's creation time in milliseconds, passed as a
            // string.
            long time = item.getCreatedAt().getTime();
            addDisposable(
                Single.create((SingleOnSubscribe<String>) emitter -> {
                    LocalRepository.getInstance().setIsReadBeforeChatId(mChannelId, String.valueOf(time), mIsGroup);
                    if (null != presenter) {
                        presenter.setReadBeforeMsgId(item, true);
                    }
                    emitter.onSuccess("");
                }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(s -> onUnreadUpdate())
            );
        }
    }

    protected void setRead() {
        //设置当前可见的第一个为已读，滑动列表更改
        int subtype = mConversation.getChannel() != null ? mConversation.getChannel().getSubtype() : 0;
        if (subtype == 3) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mImChatList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The first visible position is the newest message on screen, so everything up to it
            // counts as seen. The presenter's flag is true for non-group chats and false for
            // groups.
            int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            List<MsgListAdapter.Wrapper> chatListData = mAdapter.getChatListData();
            if (chatListData.size() > firstItem && firstItem >= 0) {
                final MyMessage item = (MyMessage) chatListData.get(firstItem).getItem();
                long time = item.getCreatedAt().getTime();
                addDisposable(
                    Single.create((SingleOnSubscribe<String>) emitter -> {
                        LocalRepository.getInstance().setIsReadBeforeChatId(mChannelId, String.valueOf(time), mIsGroup);
                        if (null != presenter) {
                            presenter.setReadBeforeMsgId(item, !mIsGroup);
                        }
                        emitter.onSuccess("");
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(s -> onUnreadUpdate())
                );
            }
        }
    }

    protected void checkInvitation(MyMessage msg) {
        // The message argument is not read here; subclasses refresh their invitation reminder
        // through the hook.
        updateInvitationRemindButton();
    }

    protected void onInitExtendItemBeFor() {
        // Registers the favorites entry in the input extension menu; it opens the collection list
        // for this conversation.
        mImInput.registerExtendMenuItem(getResources().getString(R.string.favorite), R.drawable.icon_chats_collection, 2, (pos, view) -> {
            AppRouterUtil.toCollectionList(mActivity, mConversation);
        });
    }

    protected void onInitExtendItem() {
        // The file entry exists only when file sending is supported. Without storage permission,
        // the callback registered with code 1 picks the file once the permission is granted.
        if (AppManager.isSupportSendFile()) {
            mImInput.registerExtendMenuItem(getResources().getString(R.string.file), R.drawable.icon_chats_file_ex, 2, (pos, view) -> {
                if (PermissionUtil.verifyStoragePermissions(mActivity, true)) {
                    getFile();
                } else {
                    PermissionUtil.registerPermissionsCallBack((requestCode, permissionName, grantType) -> {
                        if (grantType == PermissionUtil.PERMISSION_GRANT_SUCCESS) {
                            getFile();
                        }
                    }, 1);
                }
            });
        }
    }

    /**
     * 获取文件
     */
    final void getFile() {
        // Opens any openable content type. The result is handled in the callback, whose first
        // argument is compared with RESULT_OK as a result code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        OnActivityForResultUtils.startActivityForResult(mActivity, 0, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer requestCode, Intent data) {
                if (requestCode != Activity.RESULT_OK) {
                    return;
                }
                final KProgressHUD hud = ProgressHUD.show(mActivity);
                final Uri uri = data.getData();
                ThreadUtil.request(() -> {
                    // The progress HUD is dismissed as soon as the background task starts, before
                    // the path is resolved.
                    hud.dismiss();
                    String path = FileUtil.getRealPath(mActivity, uri);
                    LogUtil.i("success", "path:" + path);
                    // A URI that cannot be resolved to a path is refused; so are files that do not
                    // exist or are empty, and files over the limit in AuxiliaryUtils.FileLimit.
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.show("该文件无权限获取");
                        return;
                    }
                    File file = new File(path);
                    if (!file.exists() || file.length() <= 0) {
                        ToastUtils.show(mActivity.getResources().getString(R.string.invalid_file));
                        return;
                    }

                    if (AuxiliaryUtils.FileLimit(file.length())) {
                        ToastUtils.show(mActivity.getResources().getString(R.string.tips_limit_file_size));
                        return;
                    }
                    // The confirmation dialog is posted back to the UI thread through UIHandler.
                    UIHandler.run(() -> showSendFileDialog(uri, file));
                });
            }
        });
    }


    @Override
    public void onLoad(List<MyMessage> list) {
        // A non-empty page is sorted oldest first and appended. A null or empty page clears the
        // adapter.
        if (list != null && list.size() > 0) {
            sortEmojiPackageBean(list);
            mAdapter.addToEndChronologically(list);
        } else {
            mAdapter.clear();
        }
        mRefreshLayout.finishRefresh();
        // A pending jump target makes the list scroll to it, mark the visible item read after
        // layout, and highlight it 300 ms later. The field is then cleared, so the jump happens
        // only once.
        if (!TextUtils.isEmpty(scrollToPositionByLocalId)) {
            mAdapter.scrollToPositionWithOffsetByLocalId(scrollToPositionByLocalId, 1, mImChatList.getMeasuredHeight());
            setReadLayoutListener();
            // A target already chosen by a reply click is kept; otherwise it is looked up by local
            // id in the freshly loaded list.
            if (mNeedHighLightAnimate == null) {
                mNeedHighLightAnimate = mAdapter.getMessageByLocalId(scrollToPositionByLocalId);
            }
            mRefreshLayout.postDelayed(() -> setHighLightAnimateItem(mNeedHighLightAnimate), 300);

            scrollToPositionByLocalId = null;
        }
    }

  
   

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void onLoadFist(List<MyMessage> list, String lastReadId) {
        // First page of the conversation: the list is replaced only when the page has items.
        if (list != null && list.size() > 0) {
            mAdapter.clear();
            sortEmojiPackageBean(list);
            mAdapter.addToEndChronologically(list);
        }
        // With a last-read id the list scrolls there and marks read after layout. Without one the
        // conversation's saved unread count is set to 0.
        if (StringUtils.isNotBlank(lastReadId)) {
            mAdapter.scrollToPositionWithOffset(lastReadId, 0, mImChatList.getMeasuredHeight());
            setReadLayoutListener();
        } else {
            ChatManger.getInstance().saveUnread(mChannelId,0);
        }

    }
   

    private void sortEmojiPackageBean(List<MyMessage> list) {
        // Sorts ascending by sortTime whatever the method's name suggests; the comparator works
        // like Long.compare. Example: times 30, 10, 20 become 10, 20, 30.
        Collections.sort(list, (o1, o2) -> {
            if (o1.getSortTime() == o2.getSortTime()) {
                return 0;
            } else if (o1.getSortTime() > o2.getSortTime()) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    protected void setReadLayoutListener() {
        // One-shot listener that waits for the next layout pass, so the positions read by setRead
        // reflect the scroll just requested. It also resumes voice playback of this channel.
        mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mImChatList != null && mActivity != null && !mActivity.isFinishing()) {
                    // The listener removes itself on its first run, so later layouts do not repeat
                    // the read mark.
                    mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setRead();
                    VoicePlayController.getInstance().resumeVoicePlay(mChannelId);
                }
            }
        });
    }
   

    public void loadNewMessage(List<MyMessage> list) {
        if (list != null && list.size() > 0) {
            // Newer messages go to the start of the list, which is the bottom, and the visible
            // items are then marked read.
            mAdapter.addToStartChronologically(list);
        }
        setRead();
    }

    @Override
    public void onLoadFail(String msg) {
        // A failed load only stops the refresh spinner; the list keeps what it had.
        mRefreshLayout.finishRefresh();
    }

 


    @Override
    public void onClickOtherView() {
        // Hides the keyboard and the screenshot thumbnail; does nothing once the input bar has
        // been released.
        if (mImInput != null) {
            mImInput.onHideSoftInput();
            hidenScreenCaptureWindow();
        }
    }

    @OnClick({2131297079, 2131298370, 2131297419, 2131297166, 2131297165, 2131297295, 2131297167, 2131297445,
            2131297072, 2131298086, 2131298085, 2131297629, 2131298117, 2131297499, 2131297495, 2131296593, 2131297496,
            2131296919})
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {

        // Dispatch is by view id; ids without a case fall through to the default and do nothing.
        switch (view.getId()) {
            case R.id.id_screen_capture:
                sendScreenCaptureMessage();
                break;
            case R.id.tv_right:
                // Recording blocks calls; the toast explains why.
                if (isCanPhoneByRecord) {
                    openVideoCallActivity(1);
                } else {
                    ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                }
                break;
            case R.id.iv_add_close:
                closeAddFriend();
                break;
            case R.id.iv_back:
                // Leaves only when checkRecordVoice reports true, the same gate this class uses
                // before every navigation.
                mImInput.checkRecordVoice(state -> {
                    if (state) {
                        finishActivityWithAnim();
                    }

                });
                break;
            case R.id.ll_destroy:
                // Groups use the destroy-time hook, while other chats open settings; both hooks
                // are empty here.
                if (mIsGroup) {
                    onClickDestroyTime();
                } else {
                    skipSetting();
                }
                break;
            case R.id.ll_skip_setting:
                skipSetting();
                break;
            case R.id.tv_cancel_selection_state:
                switchSelectionState(false);
                break;
            case R.id.menu_transpond:
                forwardSelectedMessage();
                break;
            case R.id.menu_download:
                collectSelectedMessage();
                break;
            case R.id.menu_delete:
                deleteSelectedMessage();
                break;
            case R.id.tv_add_friend:{
              // With no label from the arguments, the source follows the partner's addedFrom code:
              // 31 USERNAME, 32 QR_CODE, 33 GROUP, 34 PHONE, 35 NEARBY, 37 BC_ID, anything else
              // GROUP. No contact record also gives GROUP. Example: code 32 sends "QR_CODE"; code
              // 36 sends "GROUP".
              if (StringUtils.isBlank(sourceFrom)){
                  if (mConversation.getPublicUser()!=null&&mConversation.getPublicUser().getChatContactDto()!=null){
                      switch (mConversation.getPublicUser().getChatContactDto().getAddedFrom()){
                          case 31:sourceFrom="USERNAME";
                              break;
                          case 32:sourceFrom="QR_CODE";
                              break;
                          case 33:sourceFrom="GROUP";
                              break;
                          case 34:sourceFrom="PHONE";
                              break;
                          case 35:sourceFrom="NEARBY";
                              break;
                          case 37:sourceFrom="BC_ID";
                              break;
                          default:
                              sourceFrom="GROUP";
                              break;
                      }
                  }else{
                      sourceFrom="GROUP";
                  }
              }
                // The derived label is saved in sourceFrom, so later card and profile screens in
                // this chat receive it too.
                presenter.addFriend(mConversation.getTargetUserId(),sourceFrom);
                break;
            }
            case R.id.popup_unread:
                //未读消息滚动到列表底部
                mAdapter.scrollToBottom();
                setAllRead();
                break;

            case R.id.tv_add_black_list:
                // Blacklisting happens only after the OK button; the dialog cannot be dismissed by
                // tapping outside.
                IOSDialogUtil.showAlert(mActivity, "温馨提示", "确定加入黑名单吗？",
                        getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        }, getString(R.string.ok), (dialog, which) -> {
                            presenter.setBlackList(mConversation.getTargetUserId());
                            dialog.dismiss();
                        }, false);
                break;
            case R.id.iv_play_close://关闭播放声音
                // Closing the bar stops playback rather than pausing it, so onResume will not
                // restart it.
                mLlVoicePlayer.setVisibility(View.GONE);
                ViewHolderController.getInstance().stopVoice();
                isHasRecordStart = false;
                break;
            case R.id.iv_play://暂停或者播放
                // Selected means playing. Pressing play while a call session exists shows a call
                // toast and starts nothing, although the icon stays selected.
                if (isCanPhoneByRecord) {
                    mIvPlay.setSelected(!mIvPlay.isSelected());
                    if (mIvPlay.isSelected()) {//播放
                        if (CallManager.getInstance().getSession() == null) {
                            ViewHolderController.getInstance().reStartVoice();
                            isHasRecordStart = true;
                        } else {
                            if (CallManager.getInstance().isVideo()) {
                                ToastUtils.show(mActivity.getResources().getString(R.string.calling_video_disable));
                            } else {
                                ToastUtils.show(mActivity.getResources().getString(R.string.calling_audio_disable));
                            }

                        }
                    } else {//暂停
                        ViewHolderController.getInstance().pauseVoice();
                        isHasRecordStart = false;
                    }
                } else {
                    ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                }
                break;

            case R.id.iv_play2x://2倍速播放
                // The speed toggles between 2 and 1 and applies to the message that is playing.
                mIvPlay2x.setSelected(!mIvPlay2x.isSelected());
                if (mIvPlay2x.isSelected()) {
                    ViewHolderController.getInstance().changePlayerSpeed(2);
                } else {
                    ViewHolderController.getInstance().changePlayerSpeed(1);
                }
                break;
            default:
                break;
        }
    }

   

    public void closeAddFriend() {
        // Hides the add-friend banner for this visit only; initView decides again the next time
        // the screen opens.
        mFlAddFriend.setVisibility(View.GONE);
        tvMsr.setVisibility(View.GONE);
        tvFriend.setVisibility(View.VISIBLE);
      
    }

    public void skipUserSetting(MUserInfo item) {
        Intent intent = new Intent();
        intent.setClass(mContext, NewFriendInfoActivity.class);
        // The profile screen is told where it was opened from: group chats send
        // "GroupMemberActivity" and others "ChatActivity".
        if (mIsGroup) {
            intent.putExtra("intentFrom", "GroupMemberActivity");
        } else {
            intent.putExtra("intentFrom", "ChatActivity");
        }
        intent.putExtra("START_WAY", isFromContact);
        intent.putExtra("UserInfo", item);
        startActivityWithAnim(intent);
    }

    protected void openVideoCallActivity(int type) {
        // Subclasses can override this entry point; the base goes straight to
        // openVideoCallActivity2.
        openVideoCallActivity2(type);
    }
    protected void openVideoCallActivity2(int type) {//type视频0，类型audio
        // Voice playback is paused before a call so the two do not play at the same time.
        if (MediaPlayManager.isPlaying()) {
            ViewHolderController.getInstance().pauseVoice();
            mIvPlay.setSelected(false);
            isHasRecordStart = false;
        }
        TokboxBean tokboxInfo = new TokboxBean();
        // Type 0 is a video call and any other value an audio call.
        if (type == 0) {
            //视频通话
            tokboxInfo.setType("VIDEO");
        } else {
            //audio通话
            tokboxInfo.setType("AUDIO");
        }
        // Requires a partner user, because its id is read before any null check.
        tokboxInfo.setUserId(mConversation.getPublicUser().getId());
        tokboxInfo.setUserName(mConversation.getTitle());
        // Photo source follows the same fallback as the header: the conversation image id, else a
        // JSON object with "PBG" and "NN" keys, else an empty id.
        String photoValue = StringUtils.isNotBlank(mConversation.getImageId()) ? mConversation.getImageId() : "";
        String photoFileID;
        if (!TextUtils.isEmpty(photoValue)) {
            photoFileID = photoValue;
        } else {
            if (mConversation.getPublicUser() != null) {
                Map<String, String> photoFile = new HashMap<>();
                photoFile.put("PBG", mConversation.getPublicUser().getPhotoBackground());
                if (mConversation.getPublicUser() != null) {
                    photoFile.put("NN", mConversation.getPublicUser().getNickName());
                } else {
                    photoFile.put("NN", "");
                }
                photoFileID = JSONUtil.toJson(photoFile);
            } else {
                photoFileID = "";
            }
        }
        tokboxInfo.setPhotoFileId(photoFileID);
        tokboxInfo.setChannelId(mChannelId);
        AppRouterUtil.toVideoCallActivity(mActivity, tokboxInfo);
    }

    protected void sendMessage(MyMessage message) {
        // Nothing is sent once the activity is finishing.
        if (mActivity.isFinishing()) return;
        // Every message needs a non-blank body, including media, whose body is a path or URI.
        if (message == null || StringUtils.isBlank(message.getMessage())) {
            ToastUtils.show(mContext.getResources().getString(R.string.message_blank));
            return;
        }
        // Styles 2, 8, 9 and 11 depend on an earlier message. Styles 2 and 11 find it through the
        // local id in their AltInfo JSON, styles 8 and 9 through their own local id. A missing row
        // counts as deleted, and status 0, the value recallMessageSuccess writes, counts as
        // recalled; both cancel the send.
        if (message.getStyle() == 2 || message.getStyle() == 8 || message.getStyle() == 9 || message.getStyle() == 11) {//混合消息发送，判断是否已经被删除或者撤回
            MyMessageDB item = null;
            if (message.getStyle() == 2 || message.getStyle() == 11) {
                AltInfo altInfo = JSONUtil.toBean(message.getAltInfo(), new TypeToken<AltInfo>() {
                }.getType());
                if (altInfo != null) {
                    item = LocalRepository.getInstance().getOneMessageDBByLocalId(altInfo.getLocalId());
                }
            } else {
                item = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
            }
            if (item == null) {
                ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                return;
            }
            if (item.getStatus() == 0) {
                ToastUtils.show(mContext.getResources().getString(R.string.org_msg_recall));
                return;
            }
        }
        // Local media (a body not starting with "http") is copied into a per-channel folder before
        // sending. Example: channel "c1" and local media id "a.mp4" give the video folder +
        // "/c1/a.mp4".
        if (!message.getMessage().startsWith("http")) {
            String folderPath = "";
            if (message.getType() == ChatType.AUDIO_CHAT.getValue() || message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                String localFileId = message.getLocalMediaId();
                if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
                    folderPath = FilePathUtil.getDownloadSoundFolder() + "/" + mChannelId + "/" + localFileId;
                } else if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    folderPath = FilePathUtil.getDownloadVideoFolder() + "/" + mChannelId + "/" + localFileId;
                }
                try {
                    // Content URIs from other apps are copied by URI. Plain paths are copied and
                    // the source file deleted, unless the path already equals the target.
                    if (message.getMessage().startsWith("content://")) {//其他应用选择视频、音频
                        FileUtil.copyFile(Uri.parse(message.getMessage()), folderPath);
                    } else {
                        if (!message.getMessage().equals(folderPath)) {
                            FileUtil.copyFile(message.getMessage(), folderPath);
                            //复制后删除原文件
                            FileUtil.deleteFile(message.getMessage());
                        }
                    }
                    // Video width and height are read from the copy; a zero result leaves the old
                    // value.
                    if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                        int[] videoWH = new int[2];
                        ImageUtil.getVideoAttribute(folderPath, videoWH);
                        if (videoWH[0] > 0) {
                            message.setFileWidth(videoWH[0]);
                        }
                        if (videoWH[1] > 0) {
                            message.setFileHeight(videoWH[1]);
                        }
                    }
                    // Size and body are updated only after the copy succeeds. On an IOException
                    // the message keeps its original path and size.
                    File file = new File(folderPath);
                    message.setFileSize(file.length());
                    message.setMessage(folderPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (message.getType() == ChatType.IMAGE_CHAT.getValue()) {
                String localFileId = message.getLocalMediaId();
                folderPath = FilePathUtil.getDownloadPictureFolder() + "/" + mChannelId + "/" + localFileId;
                // Picked images are measured from the URI and copied into the picture folder.
                // Images that are already files are only measured, and keep their path.
                if (message.getMessage().startsWith("content://")) {
                    int[] ints = ImageUtil.getImageWHFormUri(Uri.parse(message.getMessage()));
                    if (ints[0] > 0) {
                        message.setFileWidth(ints[0]);
                    }
                    if (ints[1] > 0) {
                        message.setFileHeight(ints[1]);
                    }
                    try {
                        FileUtil.copyFile(Uri.parse(message.getMessage()), folderPath);
                        message.setMessage(folderPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int[] ints = ImageUtil.getImageWHFormPath(message.getMessage());
                    if (ints[0] > 0) {
                        message.setFileWidth(ints[0]);
                    }
                    if (ints[1] > 0) {
                        message.setFileHeight(ints[1]);
                    }
                }
                ChannelBean currentGroup = GroupRepository.getInstance().queryGroupById(mChannelId);
                // In type 2 groups with QR codes disabled, an image that decodes as a QR code is
                // refused. The decode runs synchronously on this thread.
                if (currentGroup != null && currentGroup.getType() == 2 && currentGroup.getIsDisableQRCode() == 1 && StringUtils.isNotBlank(message.getMessage()) && StringUtils.isNotBlank(QRCodeUtil.syncDecodeQRCode(message.getMessage()))) {
                    //禁止群成员发送二维码图片
                    ToastUtils.show("管理员禁止发送二维码图片");
                    return;
                }
            }
        }
        // Checked again because the copying above may have taken long enough for the screen to
        // close.
        if (mActivity.isFinishing() || mImChatList == null) return;
        // Styles 8 and 9 replace the item already in the list. Other styles get a fresh temp key,
        // this channel, network time and the play flag, go to the start of the list, and mark read
        // after the next layout.
        if (message.getStyle() == 8 || message.getStyle() == 9) {
            mAdapter.updateMessage(message);
        } else {
            message.setTempKeyByNetTime();
            message.setChannelId(mChannelId);
            message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
            message.setNeedPlay(true);
            mAdapter.addToStart(message, true);
            mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mImChatList != null) {
                        mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setRead();
                    }
                }
            });
        }

        // Every message that gets this far is handed to ChatManger, including in-place updates.
        mChatManger.sendMsg(message);
    }

    private void showSendFileDialog(Uri data, File file) {
        try {
            List<BCConversation> list = new ArrayList<>();
            list.add(mConversation);
            String name = file.getName();
            // Shows one target (this conversation) and the file name; only the confirm branch
            // copies and sends.
            IOSSelectConfDialogUtil.showAlert(mActivity, list, name, 9, (dialog, isConfirm) -> {
                if (isConfirm) {
                    dialog.dismiss();
                    try {
                        KProgressHUD progressHUD = ProgressHUD.show(mActivity);
                        addDisposable(Single.create(
                                new SingleOnSubscribe<MyMessage>() {
                                    @Override
                                    public void subscribe(SingleEmitter<MyMessage> emitter) throws Exception {
                                        // The size is read from the picked file before the copy.
                                        // The copy goes to the download file folder + "/" +
                                        // channel + "/" + file name.
                                        long fileSize=file.length();
                                        String folderPath = FilePathUtil.getDownloadFileFolder() + "/" + mChannelId + "/" + name;
                                        FileUtil.copyFile(data, folderPath);
                                        MyMessage messageBean = MyMessageBuilder.buildFileMessage(folderPath, false);
                                        messageBean.setFileName(name);
                                        messageBean.setFileSize(fileSize);
                                        emitter.onSuccess(messageBean);
                                    }
                                })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(messageBean -> {
                                    progressHUD.dismiss();
                                    sendMessage(messageBean);
                                }, throwable -> {
                                    progressHUD.dismiss();
                                    // A FileNotFoundException shows the invalid-file toast; any
                                    // other failure shows the generic send-failure toast.
                                    if (throwable instanceof FileNotFoundException) {
                                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.invalid_file));
                                    } else {
                                        ToastUtils.show(AppUtils.getApplication().getResources().getString(R.string.chat_msg_failed));
                                    }
                                }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog.dismiss();
                }
            }, true);
        } catch (Exception e) {
            LogUtil.e("onActivityResult", e);
        }
    }

    @Override
    public void loadData() {
        // A jump target loads the messages around that message. Otherwise the anchor is the first
        // unread message, or the newest one when nothing is unread.
        if (StringUtils.isNotBlank(scrollToPositionByLocalId)) {
            presenter.getAfterMessageDBAll(mChannelId, scrollToPositionByLocalId);
        } else {
            addDisposable(Single.<MyMessageDB>create(emitter -> {
                MyMessageDB messageDB = LocalRepository.getInstance().getFirstUnReadMessage(mConversation.getChannelId());
                if (messageDB == null) {
                    messageDB = LocalRepository.getInstance().getOneNewMessageDB(mConversation.getChannelId());
                }
                emitter.onSuccess(messageDB);
            }).compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(data -> {
                        if (data != null) {
                            // An id of 0 becomes an empty anchor, others their decimal string;
                            // example: 0 gives "" and 42 gives "42". A null result or an error
                            // falls back to the conversation's last-read chat id.
                            presenter.getContactsFromDB(mChannelId, String.valueOf(data.getId() == 0 ? "" : data.getId()));
                        } else {
                            presenter.getContactsFromDB(mChannelId, mConversation.getLastReadChatId());
                        }
                    }, throwable -> {
                        presenter.getContactsFromDB(mChannelId, mConversation.getLastReadChatId());
                    }));
        }
    }

    public void initMsgAdapter() {
        //消息中头像、图片等内容的加载器
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, IMessage message) {
                // The user record is read on the io scheduler and the photo loaded on the main
                // thread. Without a record the view keeps what it had. Each bound avatar adds one
                // disposable to the fragment.
                IUser user = message.getFromUser();
                if (user != null) {
                    Disposable disposable = Single.create(emitter -> {
                        emitter.onSuccess(LocalRepository.getInstance().getMUserInfoDB(user.getId()));
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            MUserInfoDB userInfoDB = (MUserInfoDB) o;
                            if (userInfoDB != null) {
                                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(userInfoDB.getPhotoFileId()), avatarImageView, R.drawable.icon_default_avatar);
                            }
                        }
                    }, throwable -> {
                    });
                    addDisposable(disposable);
                }
            }

            @Override
            public void loadImage(ImageView view, String url, IMessage message) {
                // Skips loading once the activity is finishing, so Glide is never given a dead
                // activity.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // A message with a send-side body that is not a location prefers the local url and
                // falls back to that body. Other messages with an http url first look for a
                // downloaded copy named by the url's S3 uuid and fall back to the network. A blank
                // url loads nothing.
                if (!StringUtils.isBlank(message.getSendMessage()) &&
                        message.getType() != ChatType.LOCAL_CHAT.getValue()) {
                    if (StringUtils.isNotBlank(url) && !url.startsWith("http")) {
                        Glide.with(mActivity).load(url).into(view);
                    } else {
                        Glide.with(mActivity).load(message.getSendMessage()).into(view);
                    }
                } else {
                    if (StringUtils.isNotBlank(url)) {
                        File file = null;
                        if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
                            file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(url));
                        }
                        if (file != null && file.exists() && file.length() > 0) {
                            GlideUtils.load(mActivity, file, view);
                        } else {
                            Glide.with(mActivity).load(url).into(view);
                        }
                    }
                }
            }

            @Override
            public void loadFileImage(ImageView view, int type, IMessage message) {
                int resId;
                // File icon by type code: 1 excel, 2 ppt, 3 word, 4 txt, 5 pdf, 6 picture, 7
                // music, 8 video; 0 and any other value give the unknown icon.
                switch (type) {
                    case 1:
                        resId = R.drawable.chat_file_excel;
                        break;
                    case 2:
                        resId = R.drawable.chat_file_ppt;
                        break;
                    case 3:
                        resId = R.drawable.chat_file_word;
                        break;
                    case 4:
                        resId = R.drawable.chat_file_txt;
                        break;
                    case 5:
                        resId = R.drawable.chat_file_pdf;
                        break;
                    case 6:
                        resId = R.drawable.chat_file_pic;
                        break;
                    case 7:
                        resId = R.drawable.chat_file_music;
                        break;
                    case 8:
                        resId = R.drawable.chat_file_voideo;
                        break;
                    case 0:
                    default:
                        resId = R.drawable.chat_file_unknown;
                        break;
                }
                view.setImageDrawable(getResources().getDrawable(resId));
            }

            @Override
            public void loadImage(ImageView view, String url) {
                // Generic image load at low priority, fit-center, with a grey placeholder.
                Glide.with(mActivity).load(url).apply(new RequestOptions().priority(Priority.LOW).fitCenter()).placeholder(R.color.c_4d333333).into(view);
            }

            @Override
            public void loadDefaultGroupAvatar(ImageView view, String url) {
                // The url is stored as the view's tag. http urls go through Glide with the group
                // placeholder, and anything else is handed to GroupInfoUtil to build a 48-pixel
                // group avatar.
                view.setTag(url);
                if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
                    GlideUtils.load(mActivity, url, view,R.drawable.icon_group_default);
                } else {
                    GroupInfoUtil.loadGroupAvatar(mActivity, url, view, 48);
                }
            }

            @Override
            public GroupGameBean loadGroupGame(String str) {
                GroupGameBean gameBean = null;
                // Blank input returns null instead of parsing.
                if (StringUtils.isNotBlank(str)) {
                    gameBean = JSONUtil.toBean(str, GroupGameBean.class);
                }

                return gameBean;
            }

            @Override
            public String loadGroupName(String id) {
                return GroupHelper.getGroupDisplayName(id);
            }

            @Override
            public String loadUserInfo(String uid, LoaderCallBack back) {
                // Returns the display name and also passes it to the callback. An unknown user
                // gets null in the callback and null returned, while a finishing activity returns
                // null without calling back.
                if (mActivity != null && !mActivity.isFinishing()) {
                    MUserInfoDB user = LocalRepository.getInstance().getMUserInfoDB(uid);
                    if (user != null) {
                        String info = ObjUtil.convert(user).getDisplayName(mConversation.getChannelId());
                        if (back != null) {
                            back.onSuccess(info);
                        }
                        return info;
                    } else {
                        if (back != null) {
                            back.onSuccess(null);
                        }
                    }
                }
                return null;
            }

            @Override
            public IUser loadCard(String message) {
                return JSONUtil.toBean(message, MUserInfo.class);
            }

            @Override
            public IUser loadUserById(String id, String name) {
                // Unknown users get a placeholder MUserInfo with just the id and the given name,
                // so the item can still render.
                MUserInfo userInfo = UserRepository.getInstance().queryUserById(id);
                if (userInfo == null) {
                    userInfo = new MUserInfo();
                    userInfo.setId(id);
                    userInfo.setNickname(name);
                }
                return userInfo;
            }

            @Override
            public GroupCardBean loadGroupCard(String message) {
                return JSONUtil.toBean(message, GroupCardBean.class);
            }

            @Override
            public void loadCardImage(ImageView imageView, String path) {
                GlideUtils.load(mContext,path,imageView,R.drawable.user_default_head);
            }

            @Override
            public void onMessageDestroy(IMessage message) {
                // A destroyed message (one that destructs after reading) may be the one under a
                // selection, so the selection window is closed.
                closeMessageSelectWindow();
            }

            @Override
            public void loadAudio(String url, LoaderCallBack back) {

            }

            @Override
            public void loadVideo(String url, LoaderCallBack back) {

            }

            @Override
            public MomentInfo getMomentInfo(String str) {
                // Parses a shared-moment payload. The author name comes from the local user record
                // when there is one, else from the payload. Type 2 collects image paths, type 3
                // video paths, and blank paths are skipped. An unparseable payload returns null.
                MomentInfo momentInfo = null;
                MomentDetailBean detailBean = JSONUtil.toBean(str, MomentDetailBean.class);
                if (detailBean != null) {
                    momentInfo = new MomentInfo();
                    momentInfo.setType(detailBean.getType());
                    momentInfo.setContent(detailBean.getContent());
                    momentInfo.setMomentCreateTime(detailBean.getCreatedAtLong());
                    if (detailBean.getUser() != null) {
                        MUserInfoDB infoDB = LocalRepository.getInstance().getMUserInfoDB(detailBean.getUser().getId());
                        MUserInfo userInfo = ObjUtil.convert(infoDB);
                        if (userInfo != null) {
                            momentInfo.setMomentUserName(userInfo.getDisplayName(mConversation.getChannelId()));
                        } else {
                            momentInfo.setMomentUserName(detailBean.getUser().getDisplayName(mConversation.getChannelId()));
                        }
                        momentInfo.setMomentUserHeader(detailBean.getUser().getPhotoFileId());
                    }
                    if (detailBean.getType() == 2) {
                        // 图片获取
                        if (detailBean.getMomentAttachmentVoList() != null && !detailBean.getMomentAttachmentVoList().isEmpty()) {
                            List<String> strPics = new ArrayList<>();
                            for (MomentAttachmentVoListBean attachment : detailBean.getMomentAttachmentVoList()) {
                                if (StringUtils.isNotBlank(attachment.getPath())) {
                                    strPics.add(attachment.getPath());
                                }
                            }
                            momentInfo.setPics(strPics);
                        }
                    } else if (detailBean.getType() == 3) {
                        // 视频获取
                        if (detailBean.getMomentAttachmentVoList() != null && !detailBean.getMomentAttachmentVoList().isEmpty()) {
                            List<String> strVideos = new ArrayList<>();
                            for (MomentAttachmentVoListBean attachment : detailBean.getMomentAttachmentVoList()) {
                                if (StringUtils.isNotBlank(attachment.getPath())) {
                                    strVideos.add(attachment.getPath());
                                }
                            }
                            momentInfo.setVideos(strVideos);
                        }
                    }
                }

                return momentInfo;
            }

            @Override
            public boolean isAdmin(String userId) {
                // Counts owners as admins too.
                return GroupHelper.isGroupAdmin(mChannelId, userId) || GroupHelper.isGroupOwner(mChannelId, userId);
            }

            @Override
            public boolean isGroupOwner(String userId) {
                return GroupHelper.isGroupOwner(mChannelId, userId);
            }

            @Override
            public CollectChatBean loadCollectChat(String message) {
                return JSONUtil.toBean(message, CollectChatBean.class);
            }
        };

        selectionListener = new MsgListAdapter.SelectionListener() {
            // Hitting the selection limit shows a hint. Any change enables the bottom icons only
            // when something is selected.
            @Override
            public void overMaxSelectedItemCount() {
                showHintDialog(mActivity.getResources().getString(R.string.choose_Multi));
            }

            @Override
            public void onSelectionChanged(int count) {
                enableSelectionStateBottomMenu(!mAdapter.getSelectedList().isEmpty());
            }
        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        String senderId = WeTalkCacheUtil.readPersonID();
        // The adapter gets the current user's id so it can tell the user's own messages from
        // others, which isSender relies on.
        mAdapter = new MyMsgListAdapter<>(senderId, holdersConfig, imageLoader);

        mAdapter.setGroup(mIsGroup);
        if (mIsGroup) {
            // Only groups set the admin flag, and owners count as admins here too.
            boolean isGroupAdmin = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
            mAdapter.setAdmin(isGroupAdmin);
        }
        mAdapter.setChannelId(mChannelId);
        mAdapter.setImChatList(mImChatList);

        //设置点击消息事件
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<IMessage>() {
            // Dispatches each click by message type and keeps at most one group-game dialog open.
            CustomDialog gameDialog;

            public boolean onMessageClick(IMessage message) {
                // A fast repeat tap is reported as handled and ignored.
                if (isFastClick()) {
                    return true;
                }
                // Any message tap hides the keyboard and panels and closes an open text selection
                // first.
                KeyBoardUtils.hindKey(mContext);
                onClickOtherView();
                if (mSelectableTextView != null) {
                    closeMessageSelectWindow();
                }
                // Voice message: it is blocked during a call or a recording. Otherwise the player
                // bar is shown, speed and progress are wired up when the message is prepared, and
                // the first play marks it read.
                if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
                    onClickNeedClickDestroyMsg((MyMessage) message);
                    if (CallManager.getInstance().getSession() != null) {
                        if (CallManager.getInstance().isVideo()) {
                            ToastUtils.show(mActivity.getResources().getString(R.string.calling_video_disable));
                        } else {
                            ToastUtils.show(mActivity.getResources().getString(R.string.calling_audio_disable));
                        }
                        return true;
                    } else if (isCanPhoneByRecord) {
                        isHasRecordStart = true;
                        ViewHolderController.getInstance().setOnPreparedListener(new ViewHolderController.OnPreparedVoiceListener() {
                            public void onPrepared() {
                                // The speed is applied 100 ms after preparing, from the 2x
                                // toggle's current state.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (mIvPlay2x.isSelected()) {
                                            ViewHolderController.getInstance().changePlayerSpeed(2.0F);
                                        } else {
                                            ViewHolderController.getInstance().changePlayerSpeed(1.0F);
                                        }
                                    }
                                }, 100);
                                ViewHolderController.getInstance().setOnCurrentPositionListener(new ViewHolderController.OnCurrentPositionListener() {
                                    public void onPosition(float position) {
                                        if (pbVoicePosition != null) {
                                            // The position is scaled by 100 and rounded; example:
                                            // 0.374 gives 37.
                                            pbVoicePosition.setProgress(Math.round(position * 100.0f));
                                        }
                                    }
                                });
                            }
                        });
                        mTvPlayName.setText(message.getFromUser().getDisplayName(mConversation.getChannelId()));
                        mIvPlay.setSelected(true);
                        mLlVoicePlayer.setVisibility(View.VISIBLE);
                        // First play only: marks the message as listened and clicked, marks
                        // others' messages read, reports it to the server when it has a real id
                        // (not blank and not "0"), and saves it locally.
                        if (!message.isVoiceRead()) {
                            MyMessage myMessage = (MyMessage) message;
                            message.setVoiceRead(true);
                            if (!WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId())) {
                                myMessage.setRead(true);
                            }
                            myMessage.setClicked(true);
                            if (StringUtils.isNotBlank(myMessage.getId()) && !"0".equals(myMessage.getId())) {
                                presenter.setVoiceMagRead(mChannelId, myMessage.getId());
                            }
                            LocalRepository.getInstance().saveOneMessageDB(ObjUtil.convert(myMessage));
                        }
                    } else {
                        ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                        return true;
                    }
                } else if (message.getType() == ChatType.CALL_CHAT_VIDEO.getValue()) {
                    // Tapping a call record starts a new call of the same kind, 0 for video and 1
                    // for voice, unless a recording is running.
                    if (isCanPhoneByRecord) {
                        openVideoCallActivity(0);
                    } else {
                        ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                    }
                } else if (message.getType() == ChatType.CALL_CHAT_VOICE.getValue()) {
                    if (isCanPhoneByRecord) {
                        openVideoCallActivity(1);
                    } else {
                        ToastUtils.show(mActivity.getResources().getString(R.string.no_phone_tips));
                    }
                } else if (message.getType() == ChatType.LOCAL_CHAT.getValue()) {
                    // Location messages open the map screen only after the recording check. Parse
                    // or start failures are only printed.
                    if (StringUtils.isNotBlank(message.getText())) {
                        mImInput.checkRecordVoice(new OnCallback() {
                            public void onSuccess(boolean isHave) {
                                if (isHave) {
                                    try {
                                        onClickNeedClickDestroyMsg((MyMessage) message);
                                        MLocation mLocation = JSONUtil.toBean(message.getText(), MLocation.class);
                                        if (mLocation != null) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, MapDetailActivity.class);
                                            intent.putExtra("location_info", mLocation);
                                            startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else if (message.getType() == ChatType.Card_CHAT.getValue()) {
                    // Contact card: whether its profile opens depends on the group's privacy
                    // settings and the viewer's role.
                    if (StringUtils.isBlank(message.getText())) {
                        return false;
                    }
                    boolean isOwner;
                    boolean isAdmin;
                    boolean isMyFriend;
                    MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                    MUserInfo cardUser = JSONUtil.toBean(message.getText(), MUserInfo.class);
                    BCConversation conversation = null;
                    BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(mChannelId);
                    if (conversationDB != null) {
                        conversation = ObjUtil.convert(conversationDB);
                    }
                    if (mUserInfo == null || !GroupInfoUtil.IsOwnerInGroup(mChannelId, mUserInfo.getId())) {
                        isOwner = false;
                    } else {
                        isOwner = true;
                    }
                    if (mUserInfo == null || !GroupInfoUtil.isAdminInGroup(mChannelId, mUserInfo.getId())) {
                        isAdmin = false;
                    } else {
                        isAdmin = true;
                    }
                    if (cardUser == null || !UserHelper.isMyFriend(cardUser.getId())) {
                        isMyFriend = false;
                    } else {
                        isMyFriend = true;
                    }
                    // The group hides member info when its channel's hidePersonalInfo is 1.
                    boolean hidePersonalInfo = conversation != null && conversation.getChannel() != null && conversation.getChannel().getHidePersonalInfo() == 1;
                    boolean isSelf = mUserInfo != null && cardUser != null && mUserInfo.getId().equals(cardUser.getId());
                    // Admins may open cards unless member info is hidden and adding member friends
                    // is off (0). Others may open cards if they own the group or member info is
                    // not hidden. The conversation is read only when hidePersonalInfo is true,
                    // which needs it to be non-null. Example: an admin in a hiding group that
                    // disallows adding friends gets false.
                    boolean openIcon = isAdmin ? !hidePersonalInfo || conversation.getChannel().getIsCanAddMemberFriend() != 0 : isOwner || !hidePersonalInfo;
                    // The card opens when member info is visible to this user, or the card is a friend or oneself
                    if (openIcon || isMyFriend || isSelf) {
                        onClickCardChat(message);
                    }
                } else if (message.getType() == ChatType.GROUP_CARD_CHAT.getValue()) {
                    if (StringUtils.isBlank(message.getText())) {
                        return false;
                    }
                    // Group cards go through the same join flow as joinGroup links.
                    skipJoinGroup(JSONUtil.toBean(message.getText(), GroupCardBean.class));
                } else if (message.getType() == ChatType.FILE_CHAT.getValue()) {
                    mImInput.checkRecordVoice(new OnCallback() {
                        public void onSuccess(boolean isHave) {
                            if (isHave) {
                                AppRouterUtil.toFileActivity(mActivity, (MyMessage) message);
                            }
                        }
                    });
                } else if (message.getType() == ChatType.COLLECTION.getValue()) {
                    MyMessage myMessage = (MyMessage) message;
                    AppRouterUtil.toCollectionDetailActivity(mActivity, myMessage);
                } else if (message.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue()) {
                    // The rich text's "messageContent" value opens in the web screen, or an empty
                    // string when it is blank.
                    String messageText = message.getMessage();
                    if (StringUtils.isNotBlank(messageText)) {
                        Map<String, String> richBean = (Map) JSONUtil.toBean(messageText, new TypeToken<Map<String, String>>() {
                        }.getType());
                        String richText = "";
                        if (StringUtils.isNotBlank(richBean.get("messageContent"))) {
                            richText = richBean.get("messageContent");
                        }
                        Intent intent = new Intent();
                        intent.setClass(mContext, SMWebActivity.class);
                        intent.putExtra(SMWebActivity.WEB_DATA, richText);
                        startActivityWithAnim(intent);
                    }
                } else if (message.getType() == ChatType.MOMENT_SHARED.getValue()) {
                    if (StringUtils.isNotBlank(message.getMessage())) {
                        MomentDetailBean detailBean = JSONUtil.toBean(message.getMessage(), MomentDetailBean.class);
                        Intent intent = new Intent();
                        intent.setClass(mContext, DouyinActivity.class);
                        intent.putExtra("MomentDetailBean", detailBean);
                        startActivityWithAnim(intent);
                    }
                } else if (message.getType() == ChatType.CREATE_GROUP_GAME.getValue()) {
                    if (StringUtils.isNotBlank(message.getMessage())) {
                        // Game payload: the sender's name and avatar, the message creation time
                        // and the game's duration in seconds fill a GameDetail whose user is the
                        // current user.
                        GroupGameBean groupGameBean = JSONUtil.toBean(message.getText(), GroupGameBean.class);
                        if (groupGameBean != null) {
                            String displayName = message.getFromUser().getDisplayName(mConversation.getChannelId());
                            String avatarFilePath = message.getFromUser().getAvatarFilePath();
                            int duration = groupGameBean.getDuration();
                            MyMessage myMessage = (MyMessage) message;
                            long startTime = myMessage.getCreatedAtLong();
                            String desc = groupGameBean.getDesc();
                            String gameId = String.valueOf(groupGameBean.getGameId());
                            GameType gameType = getGameType(groupGameBean.getType());
                            GameDetail detail = new GameDetail();
                            detail.channelId = message.getChannelId();
                            detail.gameId = gameId;
                            detail.userId = WeTalkCacheUtil.readPersonID();
                            detail.avatar = avatarFilePath;
                            detail.name = displayName;
                            detail.desc = desc;
                            detail.createTime = startTime;
                            detail.duration = duration;
                            detail.gameType = gameType;
                            boolean isJoined = groupGameBean.isJoinedGame();
                            // Games already joined or past their end open the details screen;
                            // otherwise the join dialog opens.
                            if (isJoined || isGameOver(detail)) {
                                skipGameDetails(detail);
                            } else {
                                showGameDialog(myMessage, groupGameBean, detail);
                            }
                        }
                    }
                } else if (message.getType() == ChatType.RED_CHAT.getValue()) {
                    // Red-packet and flash messages go to subclass hooks, which are empty here.
                    clickRed((MyMessage) message);
                } else if (message.getType() == ChatType.SK_MSG.getValue()) {
                    clickSk((MyMessage) message);
                }
                return false;
            }

            private void showGameDialog(MyMessage myMessage, GroupGameBean groupGameBean, GameDetail gameDetail) {
                // Only one game dialog is shown at a time; a tap while one is showing is ignored.
                if (this.gameDialog != null && this.gameDialog.isShowing()) {
                    return;
                }
                View show = LayoutInflater.from(mActivity).inflate(R.layout.dialog_take_group_game, null);
                // Measured without constraints (size 0, mode 0, which is UNSPECIFIED) before being
                // placed in the dialog.
                show.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                LinearLayout rootView = show.findViewById(R.id.dialog_root_ll);
                final ImageView cancel = show.findViewById(R.id.dialog_cancel_iv);
                final RoundedImageView rivIcon = show.findViewById(R.id.dialog_avatar_iv);
                final TextView title = show.findViewById(R.id.dialog_title_tv);
                final TextView content = show.findViewById(R.id.dialog_content_tv);
                final TextView start = show.findViewById(R.id.start_game_tv);
                final TextView gameOver = show.findViewById(R.id.game_over_tv);
                final TextView lookDetail = show.findViewById(R.id.look_game_details_tv);
                final VideoView emoji = show.findViewById(R.id.emoji_view);
                final RelativeLayout layoutMultiEmoji = show.findViewById(R.id.multi_emoji_rl);
                final VideoView emoji1 = show.findViewById(R.id.emoji_view_1);
                final VideoView emoji2 = show.findViewById(R.id.emoji_view_2);
                final VideoView emoji3 = show.findViewById(R.id.emoji_view_3);
                // The start button colour and dialog background follow the game type; Unknown
                // keeps the layout's defaults.
                switch (gameDetail.gameType) {
                    case FingerGuessing:
                        start.setTextColor(getResources().getColor(R.color.c_8e96cb));
                        rootView.setBackgroundResource(R.drawable.bg_ios_dialog_purple);
                        break;
                    case PlayDice:
                        start.setTextColor(getResources().getColor(R.color.c_ebc360));
                        rootView.setBackgroundResource(R.drawable.bg_ios_dialog_yellow);
                        break;
                    case TossGoldCoin:
                        start.setTextColor(getResources().getColor(R.color.c_63bf93));
                        rootView.setBackgroundResource(R.drawable.bg_ios_dialog_green);
                        break;
                }
                title.setText(gameDetail.name);
                content.setText(gameDetail.desc);
                GlideUtils.load(mContext, gameDetail.avatar, rivIcon, R.drawable.user_default_head);
                start.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (v.getId()) {
                            case R.id.start_game_tv:
                                // Action 0 (ACTION_DOWN) enlarges the button to 1.1 and action 1
                                // (ACTION_UP) restores it. Returning false lets the click still
                                // fire.
                                switch (event.getAction()) {
                                    case 0:
                                        setScale(start, 1.1f, 1.1f, 50);
                                        break;
                                    case 1:
                                        setScale(start, 1.0f, 1.0f, 20);
                                        break;
                                    default:
                                        break;
                                }
                        }
                        return false;
                    }
                });
                start.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setScale(start, 0.0f, 0.0f, 20);
                        // A game that ended while the dialog was open switches to the game-over
                        // state instead of joining.
                        if (isGameOver(gameDetail)) {
                            showGameState(start, gameOver, lookDetail, gameDetail);
                            return;
                        }
                        start.setVisibility(View.GONE);
                        // The number of animated dice is the game's count clamped to 1..3, and
                        // finger guessing and coin toss always use 1. Example: count 5 gives 3,
                        // count 0 gives 1, dice with count 2 gives 2.
                        int randomNum = groupGameBean.getCount();
                        if (randomNum < 1) {
                            randomNum = 1;
                        }
                        if (randomNum > 3) {
                            randomNum = 3;
                        }
                        if (gameDetail.gameType == GameType.FingerGuessing || gameDetail.gameType == GameType.TossGoldCoin) {
                            randomNum = 1;
                        }
                        String gameIcon = EmojiManager.getInstance().getBigNzEmojiPathById(gameDetail.gameType.type);
                        // One result uses the single emoji view; two use emoji2 and emoji3 in the
                        // multi layout; three also show emoji1.
                        if (randomNum == 1) {
                            emoji.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji);
                        } else if (randomNum == 2) {
                            layoutMultiEmoji.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji2);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji3);
                        } else {
                            layoutMultiEmoji.setVisibility(View.VISIBLE);
                            emoji1.setVisibility(View.VISIBLE);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji1);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji2);
                            ((RequestBuilder) Glide.with(mContext).load(gameIcon).diskCacheStrategy(DiskCacheStrategy.DATA)).into(emoji3);
                        }
                        presenter.joinGame(myMessage, groupGameBean, gameDetail, new CommonCallback1<Boolean>() {
                            public void onSuccess(Boolean result) {
                                // Results are shown only if the dialog is still open.
                                // gameDetail.gameResults is read after joinGame reports success,
                                // with one result per visible emoji view.
                                if (gameDialog.isShowing()) {
                                    int size = gameDetail.gameResults.size();
                                    final List<Pair<View, String>> videoViews = new ArrayList();
                                    // Each result view is paired with the shared-element name the
                                    // details screen transition will use.
                                    if (size == 1) {
                                        videoViews.add(Pair.create(emoji, "emojiView1"));
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(0)), emoji);
                                    } else if (size == 2) {
                                        videoViews.add(Pair.create(emoji2, "emojiView1"));
                                        videoViews.add(Pair.create(emoji3, "emojiView2"));
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(0)), emoji2);
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(1)), emoji3);
                                    } else if (size == 3) {
                                        videoViews.add(Pair.create(emoji1, "emojiView1"));
                                        videoViews.add(Pair.create(emoji2, "emojiView2"));
                                        videoViews.add(Pair.create(emoji3, "emojiView3"));
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(0)), emoji1);
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(1)), emoji2);
                                        GlideUtils.load(mContext, getEmoji(gameDetail.gameType, gameDetail.gameResults.get(2)), emoji3);
                                    }

                                    // The results stay visible for 800 ms, then the details open
                                    // with the transition, and the dialog is dismissed 300 ms
                                    // later so its views are still there when the transition
                                    // starts.
                                    UIHandler.run(() -> {
                                        if (gameDialog.isShowing()) {
                                            skipGameDetails(gameDetail, videoViews);
                                            UIHandler.run(() -> {
                                                gameDialog.dismiss();
                                            }, 300L);
                                        }
                                    }, 800L);
                                }
                            }

                            public void onError(int code, String msg) {
                                // A failed join simply closes the dialog.
                                gameDialog.dismiss();
                            }
                        });
                    }
                });
                lookDetail.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        skipGameDetails(gameDetail);
                        gameDialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        gameDialog.dismiss();
                    }
                });
                // The dialog is created after the listeners are wired and cannot be cancelled by
                // tapping outside.
                this.gameDialog = CustomDialog.getNewInstance(mActivity, DialogType.Dialog);
                this.gameDialog.setBackgroundAlpha(0.65f);
                this.gameDialog.setTouchable(true);
                this.gameDialog.setCanceledOnTouchOutside(false);
                this.gameDialog.setAnimationStyle(R.style.dialog_anim_style);
                this.gameDialog.setContentView(show, 295, -2, false);
                this.gameDialog.show();
            }

            private void setScale(View view, float x, float y, long time) {
                view.setScaleX(x);
                view.setScaleY(y);
            }

            private void showGameState(TextView start, TextView gameOver, TextView lookDetails, GameDetail detail) {
                if (isGameOver(detail)) {
                    start.setVisibility(View.GONE);
                    gameOver.setVisibility(View.VISIBLE);
                    lookDetails.setVisibility(View.VISIBLE);
                    return;
                }
                start.setVisibility(View.VISIBLE);
                gameOver.setVisibility(View.GONE);
                lookDetails.setVisibility(View.GONE);
            }

            private boolean isGameOver(GameDetail gameDetail) {
                // A game is over once network time passes its creation time plus its duration in
                // seconds. Example: created at 1,000,000 ms with duration 60, it ends after
                // 1,060,000 ms.
                return NetTimeUtil.currentTimeMillis() > gameDetail.createTime + (gameDetail.duration * 1000);
            }

            private void skipGameDetails(GameDetail gameDetail) {
                Intent intent = new Intent(mActivity, GameDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameDetail", gameDetail);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            final void skipGameDetails(GameDetail mGameDetail, List<Pair<View, String>> pairs) {
                Intent intent = new Intent(mActivity, GameDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("gameDetail", mGameDetail);
                intent.putExtra("data", bundle);
                // The pairs become shared-element transitions into the details screen.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, pairs.toArray(new Pair[0]));
                ActivityCompat.startActivity(mActivity, intent, activityOptionsCompat.toBundle());
            }

            private int getGameRandomNum(GameType gameType) {
                Random random = new Random();
                if (gameType == GameType.FingerGuessing) {
                    // Random result by game type: 1..3 for finger guessing, 1..6 for dice, 1..2
                    // for the coin, and 1 otherwise.
                    return random.nextInt(3) + 1;
                }
                if (gameType == GameType.PlayDice) {
                    return random.nextInt(6) + 1;
                }
                if (gameType == GameType.TossGoldCoin) {
                    return random.nextInt(2) + 1;
                }
                return 1;
            }

            private GameType getGameType(int gameType) {
                // Maps payload type 1 to finger guessing, 2 to dice and 3 to the coin toss; other
                // values give Unknown.
                if (gameType == 1) {
                    return GameType.FingerGuessing;
                }
                if (gameType == 2) {
                    return GameType.PlayDice;
                }
                if (gameType == 3) {
                    return GameType.TossGoldCoin;
                }
                return GameType.Unknown;
            }

            final String getEmoji(GameType gameType, int randomNum) {
                // Small emoji path for one result value of the given game.
                return EmojiManager.getInstance().getSmallNzEmojiPathByIdAndNum(gameType.type, randomNum);
            }

            private void onClickCardChat(IMessage message) {
                if (StringUtils.isNotBlank(message.getText())) {
                    mImInput.checkRecordVoice(new OnCallback() {
                        public void onSuccess(boolean isHave) {
                            if (isHave) {
                                MUserInfo userInfo = JSONUtil.toBean(message.getText(), MUserInfo.class);
                                Intent intent = new Intent();
                                intent.setClass(mContext, NewFriendInfoActivity.class);
                                intent.putExtra("intentFrom", "ChatActivity");
                                intent.putExtra("START_WAY", isFromContact);
                                intent.putExtra("UserInfo", userInfo);
                                // Group chats label the source as "GROUP"; other chats pass on
                                // sourceFrom.
                                if (mIsGroup) {
                                    intent.putExtra("from_label", "GROUP");
                                } else {
                                    intent.putExtra("from_label", sourceFrom);
                                }
                                startActivityWithAnim(intent);
                            }
                        }
                    });
                }
            }

            public void onReplyMessageClick(final IMessage message) {
                if (isFastClick()) {
                    return;
                }
                mImInput.checkRecordVoice(new OnCallback() {
                    public void onSuccess(boolean isHave) {
                        if (isHave) {
                            // Jumps to the quoted message named in AltInfo. A reply without
                            // AltInfo or without an id does nothing.
                            String altId = ((MyMessage) message).getAltInfo();
                            if (StringUtils.isNotBlank(altId)) {
                                AltInfo altInfo = (AltInfo) JSONUtil.toBean(altId, new TypeToken<AltInfo>() {
                                }.getType());
                                String id = altInfo.getId();
                                if (StringUtils.isBlank(id)) {
                                    return;
                                }
                                // A quote not in the loaded list is looked up in the local store.
                                // If found, it becomes the highlight target and jump target, and
                                // the list is reloaded around it, after which onLoad scrolls there
                                // and highlights it. A quote missing from the store does nothing.
                                if (mAdapter.getMessagePositionById(id) == -1) {
                                    MyMessageDB dbMessage = LocalRepository.getInstance().getOneMessageDBByMsgId(mChannelId, id);
                                    if (dbMessage == null) {
                                        return;
                                    }
                                    mNeedHighLightAnimate = ObjUtil.convert(dbMessage);
                                    BaseChatPresenter presenter = BaseChatFragment.this.presenter;
                                    String channelId = mChannelId;
                                    BaseChatFragment baseChatFragment = BaseChatFragment.this;
                                    String msgLocalId = mNeedHighLightAnimate.getMsgLocalId();
                                    baseChatFragment.scrollToPositionByLocalId = msgLocalId;
                                    presenter.getAfterMessageDBAll(channelId, msgLocalId);
                                    return;
                                }
                                // A loaded quote is scrolled to directly and highlighted after 300
                                // ms, once the scroll has had time to settle.
                                mAdapter.scrollToPositionById(id);
                                mRefreshLayout.postDelayed(new Runnable() {
                                    public void run() {
                                        setHighLightAnimateItem(mAdapter.getMessageById(id));
                                    }
                                }, 300);
                            }
                        }
                    }
                });
            }

            public void onImageMessageClick(final View view, final IMessage message) {
                if (!isFastClick()) {
                    mImInput.checkRecordVoice(new OnCallback() {
                        public void onSuccess(boolean isHave) {
                            if (isHave && (message.getType() == ChatType.VIDEO_CHAT.getValue() || message.getType() == ChatType.IMAGE_CHAT.getValue())) {
                                // Opens the preview only for images and videos that are not in
                                // status 999, the value used while a resend is in progress. The
                                // media path must be an http url or a non-empty local file.
                                if (message.getStatus() != 999 && !StringUtils.isBlank(message.getMediaFilePath())
                                        && (message.getMediaFilePath().startsWith("http") || new File(message.getMediaFilePath()).length() != 0)) {
                                    getImagePreviewListData(view, (MyMessage) message);
                                }
                            }
                        }
                    });
                }
            }

            public void onReEdit(final IMessage message) {
                if (!isFastClick()) {
                    mImInput.checkRecordVoice(new OnCallback() {
                        public void onSuccess(boolean isHave) {
                            if (!isHave) {
                                return;
                            }
                            // This invite message (type 17, style 29) opens the invite detail screen for
                            // admins only.
                            if (message.getType() == ChatType.JOIN_CONFIRM.getValue() && message.getStyle() == 29) {
                                if (GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID())) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, GroupInviteDetailActivity.class);
                                    intent.putExtra("bc_message_id", message.getMsgLocalId());
                                    OnActivityForResultUtils.startActivityForResult(mActivity, Integer.valueOf(1729), intent, new SimpleOnActivityForResultCallback() {
                                        public void success(Integer resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK && null != data) {
                                                data.getStringExtra("bc_message_id");
                                                ((MyMessage) message).setStyle(30);
                                                mAdapter.updateMessage(message);
                                            }
                                        }
                                    });
                                    // Slides the next screen in from the right.
                                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    return;
                                }
                                ToastUtils.show(getString(R.string.you_not_group_admin));
                            } else if (message.getType() == ChatType.JOIN_CONFIRM.getValue() && (message.getStyle() == 85 || message.getStyle() == 90)) {
                                if (GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID())) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, GroupInviteDetailActivity.class);
                                    intent.putExtra("bc_message_id", message.getMsgLocalId());
                                    OnActivityForResultUtils.startActivityForResult(mActivity, Integer.valueOf(1729), intent, new SimpleOnActivityForResultCallback() {
                                        public void success(Integer resultCode, Intent data) {
                                            if (resultCode == Activity.RESULT_OK && null != data) {
                                                data.getStringExtra("bc_message_id");
                                                ((MyMessage) message).setStyle(30);
                                                mAdapter.updateMessage(message);
                                            }
                                        }
                                    });
                                    mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    return;
                                }
                                ToastUtils.show(getString(R.string.you_not_group_admin));
                            } else {
                                // Any other re-edit tap puts the message into the input bar for
                                // editing.
                                mImInput.reEdit((MyMessage) message);
                            }
                        }
                    });
                }
            }

            public void onClickUserImageSpan(final String userId, final boolean isRobot) {
                if (!isGroupDisband) {
                    mImInput.checkRecordVoice(new OnCallback() {
                        public void onSuccess(boolean isHave) {
                            if (isHave) {
                                // Robot mentions open the robot profile, with settings enabled for
                                // group admins. Other mentions go through gotoFriendInfo, which
                                // applies the group's privacy rules.
                                if (isRobot) {
                                    Intent intent = new Intent(mContext, RobotInfoActivity.class);
                                    intent.putExtra("RobotId", userId);
                                    intent.putExtra("GroupDisplayName", tvName.getText().toString());
                                    intent.putExtra("EnableSetting", GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()));
                                    startActivityWithAnim(intent);
                                    return;
                                }
                                gotoFriendInfo(userId);
                            }
                        }
                    });
                }
            }

            public void onClickAltUserImageSpan(final String userId) {
                mImInput.checkRecordVoice(new OnCallback() {
                    public void onSuccess(boolean isHave) {
                        if (isHave) {
                            gotoFriendInfo(userId);
                        }
                    }
                });
            }

            public void onUrlClickListener(String url) {
                if (!isFastClick()) {
                    // Other links open in the in-app web screen with an empty title.
                    if (GroupInfoUtil.IsSuperUrl(url)) {
                        // The app's own short links are expanded first; a joinGroup link opens the join flow.
                        GroupInfoUtil.getLongUrl(url, new SimpleCallback1<String>() {
                            public void onSuccess(String url) {
                                if (StringUtils.isNotBlank(url)) {
                                    Map urlParams = ParamsUtil.getUrlParams(url);
                                    // When the expanded url's params have type "joinGroup", their
                                    // "id" becomes a group card for the join flow.
                                    if (urlParams != null && "joinGroup".equals(urlParams.get("type"))) {
                                        GroupCardBean bean = new GroupCardBean();
                                        bean.setId((String) urlParams.get("id"));
                                        skipJoinGroup(bean);
                                    }
                                }
                            }
                        });
                    } else {
                        AppRouterUtil.toDSWebActivity(mActivity, "", url);
                    }
                }
            }

            public void onGifEndListener(IMessage message) {
                // Only the first end of playback counts: the message is marked clicked, marked
                // read if someone else sent it, updated in the adapter's copy by local id, and
                // saved on a worker thread.
                if (!message.isClicked()) {
                    MyMessage myMessage = (MyMessage) message;
                    myMessage.setClicked(true);
                    if (!WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId())) {
                        myMessage.setRead(true);
                    }
                    MyMessage iMessage = (MyMessage) mAdapter.getMessageByLocalId(message.getMsgLocalId());
                    iMessage.setClicked(true);
                    final MyMessageDB db = ObjUtil.convert(myMessage);
                    ThreadUtil.request(new Runnable() {
                        public void run() {
                            LocalRepository.getInstance().saveOneMessageDB(db);
                        }
                    });
                }
            }
        });
        //设置长按消息事件
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<IMessage>() {
            @Override
            public void onMessageLongClick(View view, IMessage message) {
                //弹窗处理
                String mediaPath = message.getMediaFilePath();
                File file = null;
                if (message.getType() == ChatType.IMAGE_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadPictureFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else if (message.getType() == ChatType.VIDEO_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadVideoFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else if (message.getType() == ChatType.AUDIO_CHAT.getValue()) {
                    file = new File(FilePathUtil.getDownloadSoundFolder() + "/" + message.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(mediaPath));
                } else {
                    showPopWindows(view, message);
                }
                if (file != null && file.exists() && file.length() > 0) {
                    showPopWindows(view, message);
                }
                // Robot messages (sender type 2) always get the menu. showPopWindows returns while
                // its popup is showing, so a second call in the same press does nothing.
                if (message.getSenderType() == 2) {
                    showPopWindows(view, message);
                }
            }
        });
        //设置点击头像事件
        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<IMessage>() {
            @Override
            public void onAvatarClick(IMessage message) {
                // A disbanded group or a fast repeat tap ignores the avatar tap.
                if (isGroupDisband) return;
                if (isFastClick()) return;
                mImInput.checkRecordVoice(aBoolean -> {
                    if (aBoolean) {

                        // Needs the cached current user, because its id is read without a null
                        // check in the role checks below.
                        MUserInfo userInfoSelf = WeTalkCacheUtil.readUserInfo();
                        MUserInfo userInfo = (MUserInfo) message.getFromUser();
                        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(mChannelId);
                        BCConversation conversation = null;
                        if (conversationDB != null) {
                            conversation = ObjUtil.convert(conversationDB);
                        }
                        //判断该用户是否是我的好友
                        boolean isMyFriend = userInfo != null && UserHelper.isMyFriend(userInfo.getId());
                        //消息中发言人是否是当前登录人
                        boolean isSpeaker = userInfoSelf != null && userInfo != null && userInfoSelf.getId().equals(userInfo.getId());
                        //查看该群是否禁止成员查看隐私信息
                        boolean isBanInGroup = conversation != null && conversation.getChannel() != null && conversation.getChannel().getHidePersonalInfo() == 1;
                        //当前登录人是否是管理员或群主
                        boolean isAdminInGroup = GroupInfoUtil.isAdminInGroup(mChannelId, userInfoSelf.getId());
                        boolean isOwnerInGroup = GroupInfoUtil.IsOwnerInGroup(mChannelId, userInfoSelf.getId());
                        //当前登录用户是否可查看该发言人的信息
                        boolean isBan = false;
                        //当前登录用户不是管理员或群主 && 群主或管理员禁止成员查看隐私信息，则拦截点击头像事件
                        if (isAdminInGroup) { //如果当前登录人是管理员，则允许查看私人信息
                            if (isBanInGroup) { //如果当前群禁止查看，则看当前群是否可以添加好友
                                if (conversation.getChannel().getIsCanAddMemberFriend() == 0) {//为0不允许，则不能直接查看该用户信息
                                    isBan = true;
                                }
                            }
                        } else { //当前登录人非管理员和群主
                            if (isOwnerInGroup) { //如果当前登录用户是群主，则允许查看私人信息
                                isBan = false;
                            } else { //当前登录用户是普通成员，则判断群主是否允许查看
                                if (isBanInGroup) { //如果该群禁止查看私人信息，则不允许查看
                                    isBan = true;
                                }
                            }
                        }

                        //若两者都不是好友 && 前用户不是发言人 && 不允许查看成员隐私信息，则跳转到没有权限查看人员信息界面
                        if (!isMyFriend && !isSpeaker && isBan) {
                            Intent intentBan = new Intent(mContext, FriendInfoBanViewActiviy.class);
                            intentBan.putExtra("UserInfo", userInfo);
                            startActivityWithAnim(intentBan);
                        } else {
                            // Robot senders open the robot profile, with settings enabled only for
                            // group admins.
                            if (message.getSenderType() == 2) {
                                String robotId = "";
                                if (userInfo != null && userInfo.getId() != null) {
                                    robotId = userInfo.getId();
                                }
                                Intent intent = new Intent(mContext, RobotInfoActivity.class);
                                intent.putExtra("RobotId", robotId);
                                intent.putExtra("GroupDisplayName", tvName.getText().toString());
                                //当前登录人是群管理员时允许设置机器人
                                boolean enable = GroupInfoUtil.isAdminInGroup(mChannelId, userInfoSelf.getId());
                                intent.putExtra("EnableSetting", enable);
                                startActivityWithAnim(intent);
                            } else {
                                skipUserSetting((MUserInfo) message.getFromUser());
                            }
                        }
                    }
                });
            }
        });
        //设置长按头像事件
        mAdapter.setOnAvatarLongClickListener(message -> {
            // Long-pressing an avatar @-mentions its sender. It does nothing in disbanded groups,
            // when the user cannot send, for robots, and in channels whose type is not 2.
            if (isGroupDisband) return;
            if (!mIsInGroup || mIsDisableSend) return;
            if (message.getSenderType() == 2) return;
            if (mConversation.getChannel().getType() == 2) {
                mImInput.checkRecordVoice(aBoolean -> {
                    if (aBoolean) {
                        MUserInfo userInfo = (MUserInfo) message.getFromUser();
                        AitGroupUser aitGroupUser = new AitGroupUser();
                        aitGroupUser.setUserId(userInfo.getId());
                        aitGroupUser.setUserName(userInfo.getAltName(message.getChannelId()));
                        EditText editText = mImInput.getEditText();
                        Editable editable = editText.getText();
                        // The mention span is appended at the end of the current text, the cursor
                        // moves to the end, and the keyboard opens.
                        SpannableString spannableString = SpannableUtil.getAtSpannableString(mActivity, aitGroupUser);
                        editable.insert(editable.length(), spannableString);
                        editText.setText(editable);
                        editText.setSelection(editable.length());
                        mImInput.openKeyboard();
                    }
                });
            }
        });

        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<IMessage>() {
            @Override
            public void onStatusViewClick(IMessage message) {
                //此处是编写重新发送消息的逻辑
                if (!mIsInGroup || mIsDisableSend || mIsExitPrivate || mIsOffLinePrivate) return;
                MyMessage myMessage = (MyMessage) message;
                if (myMessage.getStatus() == -1) { //重新发送
                    resendFailureMessage(myMessage);
                }
            }
        });
        mImChatList.setAdapter(mAdapter);
        // Position 0 is the newest message, so the list opens at the latest message.
        mAdapter.getLayoutManager().scrollToPosition(0);
        //设置语音播放方式
        ViewHolderController.getInstance().setAudioPlayByEarPhone(0, mContext);
        //语音播放完成时隐藏播放条
        ViewHolderController.getInstance().setOnCompletionListener(() -> {
            // When playback ends the player bar hides and the playing flag clears, so a later
            // PlayStatusEvent does nothing.
            mLlVoicePlayer.setVisibility(View.GONE);
            isHasRecordStart = false;
        });

        mActivity.setOnDispatchTouchEventListener(new BaseActivity.OnDispatchTouchEventListener() {

            @Override
            public void onDispatchTouchEvent(MotionEvent ev) {
                // Watches every touch in the activity, but only while a text selection exists.
                if (mSelectableTextView == null) return;
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    int[] textViewPosition = new int[2];
                    // A touch down outside the text and both selection handles closes the
                    // selection. The location array is reused for each handle.
                    mSelectableTextView.getLocationOnScreen(textViewPosition);
                    Rect textRect = new Rect(textViewPosition[0], textViewPosition[1],
                            textViewPosition[0] + mSelectableTextView.getWidth(),
                            textViewPosition[1] + mSelectableTextView.getHeight());
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();


                    SelectableTextView.CursorHandle startHandle = mSelectableTextView.getSelectionController().getStartHandle();
                    SelectableTextView.CursorHandle endHandle = mSelectableTextView.getSelectionController().getEndHandle();
                    startHandle.getLocationOnScreen(textViewPosition);
                    Rect sRect = new Rect(textViewPosition[0], textViewPosition[1], textViewPosition[0] + startHandle.getWidth(), textViewPosition[1] + startHandle.getHeight());
                    endHandle.getLocationOnScreen(textViewPosition);
                    Rect eRect = new Rect(textViewPosition[0], textViewPosition[1], textViewPosition[0] + endHandle.getWidth(), textViewPosition[1] + endHandle.getHeight());

                    if (!textRect.contains(x, y) && !sRect.contains(x, y) && !eRect.contains(x, y)) {
                        closeMessageSelectWindow();
                    }

                } else if (ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On touch up or cancel with handles showing, a full selection reopens the
                    // whole-message menu unless the previous menu was just dismissed; a partial
                    // selection opens the copy, forward and select-all menu.
                    if (mSelectableTextView.getSelectionController().isShowing()) {
                        if (mSelectableTextView.getText().length() == mSelectableTextView
                                .getCursorSelection()
                                .getSelectedText().length()) {
                            if (!ignore) {
                                showPopWindows(mSelectableTextView, null);
                            }
                        } else {
                            showSelectableTextPopMenu(mSelectableTextView);
                        }

                        if (ignore) {
                            ignore = false;
                        }

                    }
                }
            }

        });
    }

    /**
     * 检查是否在群内
     * 在 进群
     * 不在 跳转到申请界面
     */
    final void skipJoinGroup(GroupCardBean groupCard) {
        // A missing card or blank id does nothing, and a card for this same group is ignored.
        if (groupCard != null && StringUtils.isNotBlank(groupCard.getId())) {
            if (mChannelId.equals(groupCard.getId())) {
                return;
            } else {
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(groupCard.getId());
                if (conversationDB != null) {
                    // A local conversation whose last message marks the group as disbanded stops
                    // the flow with a toast.
                    if (conversationDB.getMessageType() == ChatType.DISBAND_GROUP.getValue()) {
                        ToastUtils.show(getContext().getString(R.string.group_had_destroy));
                        return;
                    }
                }
                ChannelBeanDB channelBeanDB = LocalRepository.getInstance().getChannelByChannelId(groupCard.getId());
                if (channelBeanDB != null) {
                    // A member of a group known locally leaves this screen and opens the group
                    // chat. The chat opens only if a MainActivity is in the app's activity list.
                    boolean isFind = GroupInfoUtil.IsInGroup(groupCard.getId(), WeTalkCacheUtil.readPersonID());
                    if (isFind) {
                        mActivity.finish();
                        // Posting with zero delay runs the lookup after the current finish call
                        // has been handled.
                        new Handler().postDelayed(() -> {
                            for (Activity activity : AppUtils.getApplication().activitys) {
                                if (activity instanceof MainActivity) {
                                    AppRouterUtil.toGroupChatActivity(mActivity, ObjUtil.convert(channelBeanDB));
                                    break;
                                }
                            }
                        }, 0);
                    } else {
                        Intent intent = new Intent();
                        ScanUserInfo userInfo = new ScanUserInfo();
                        userInfo.setUser(WeTalkCacheUtil.readUserInfo());
                        // thumbnailId 和群名可能为空，用群名片补全
                        ChannelBean channelBean = ObjUtil.convert(channelBeanDB);
                        // For non-members the invite screen gets the local channel, with its
                        // thumbnail and name filled from the card when they are blank.
                        if (StringUtils.isBlank(channelBean.getThumbnailId())) {
                            channelBean.setThumbnailId(groupCard.getThumbnailId());
                        }
                        if (StringUtils.isBlank(channelBean.getName())) {
                            channelBean.setName(groupCard.getName());
                        }
                        userInfo.setChannel(channelBean);
                        userInfo.setQrType("3");
                        intent.setClass(mContext, GroupInviteQRActivity.class);
                        intent.putExtra("SCAN_RESULT", userInfo);
                        startActivityWithAnim(intent);
                    }
                } else {
                    // A group not known locally is checked through the member query. Success opens
                    // the invite screen with a channel built from the card.
                    GroupApiFactory.getInstance().queryGroupMembers(groupCard.getId()).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<ParticipantListDto>() {
                        @Override
                        protected void onSuccess(ParticipantListDto data) {
                            Intent intent = new Intent();
                            ScanUserInfo userInfo = new ScanUserInfo();
                            userInfo.setUser(WeTalkCacheUtil.readUserInfo());
                            // thumbnailId 和群名可能为空，用群名片补全
                            ChannelBean channel = new ChannelBean();
                            channel.setId(groupCard.getId());
                            if (StringUtils.isBlank(channel.getThumbnailId())) {
                                channel.setThumbnailId(groupCard.getThumbnailId());
                            }
                            if (StringUtils.isBlank(channel.getName())) {
                                channel.setName(groupCard.getName());
                            }
                            userInfo.setChannel(channel);
                            userInfo.setQrType("3");
                            intent.setClass(mContext, GroupInviteQRActivity.class);
                            intent.putExtra("SCAN_RESULT", userInfo);
                            startActivityWithAnim(intent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // 根据错误抛出的Message判断解散群聊
                            HttpCodeResult httpCode = JSONUtil.toBean(e.getMessage(), HttpCodeResult.class);
                            // This error code in the error message shows the disbanded-group
                            // toast; other errors only go through the base handler.
                            if (httpCode != null && httpCode.getCode().equals("#9000511")) {
                                ToastUtils.show(getContext().getString(R.string.group_had_destroy));
                            }
                        }

                        @Override
                        protected void onFail(String msg) {
                            ToastUtils.show(msg);
                        }
                    });
                }
            }
        }
    }

    final void closeMessageSelectWindow() {
        // Does nothing when the view is gone or the activity is finishing.
        if (mRefreshLayout == null || mActivity.isFinishing())
            return;
        // Scrolling is re-enabled before mSelectableTextView is cleared, because
        // setRecyclerViewScrollEnable uses that view to find its swipe-reply row.
        setRecyclerViewScrollEnable(true);
        if (mSelectableTextView != null) {
            mSelectableTextView.cancelSelectAll();
            mSelectableTextView = null;
        }
        if (weChatPopMenu.getPopupWindow() != null) {
            weChatPopMenu.getPopupWindow().dismiss();
        }
    }

    //重发发送失败的消息
    private void resendFailureMessage(MyMessage message) {
        // Resending needs confirmation; cancel leaves the failed message as it is.
        IOSDialogUtil.showAlert(mContext, "", getResources().getString(R.string.dialog_message_resend_failure_message),
                getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A message with a send callback is set to status 999 and its progress
                        // reset to 0 so the row shows sending again.
                        if (message.getCallBack() != null) {
                            message.setStatus(999);
                            message.getCallBack().onProgress(0);
                        }
                        // The old row is removed from the store and the list. The message then
                        // gets a new temp key and network time, is marked unread, and is re-added
                        // at the start so it appears as the newest message.
                        LocalRepository.getInstance().deleteOneMessageDB(message.getLocalId());
                        message.setTempKeyByNetTime();
                        message.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
                        mAdapter.deleteByLocalId(message.getMsgLocalId(), false);
                        message.setNeedPlay(true);
                        message.setRead(false);
                        mAdapter.addToStart(message, true);
                        mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mImChatList != null) {
                                    mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    setRead();
                                }
                            }
                        });
                        mChatManger.sendMsg(message);
                    }
                }, true);
    }

    private void showPopWindows(View anchorView, IMessage message) {
        // Does nothing while the menu is showing, so repeated long presses cannot stack menus.
        SmartPopupWindow popupWindow = weChatPopMenu.getPopupWindow();
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        ArrayList<PopupWindowList.PopupBean> templist = new ArrayList<>();

        // A null message means a reopen from the selection code, which reuses the message stored
        // on the menu.
        if (weChatPopMenu.getExtra() != null && message == null) {
            message = (IMessage) weChatPopMenu.getExtra();
        }
        getPopupList(templist, message);
        int[] windowPos = new int[2];
        mImChatList.getLocationInWindow(windowPos);
        // The menu is kept inside the chat list's on-screen area, screen-wide.
        Rect rect = new Rect(0, windowPos[1], AppUtils.getScreenWidth(), windowPos[1] + mImChatList.getHeight());
        weChatPopMenu.setOptionMenus(templist);
        weChatPopMenu.setInvadeSize(Utils.dp2px(anchorView.getContext(), 10));
        weChatPopMenu.setExtra(message);

        // A long press on selectable text with nothing selected selects all of it and records the
        // view as the active selection.
        if (anchorView instanceof SelectableTextView) {
            SelectableTextView textView = (SelectableTextView) anchorView;
            if (textView.getCursorSelection().getSelectedText().length() == 0) {
                mSelectableTextView = textView;
                textView.selectAll();
            }
        }
        // Scrolling and pull-to-refresh are locked while the menu is open.
        setRecyclerViewScrollEnable(false);
        IMessage finalMessage = message;
        weChatPopMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
                //关闭popupwindow
                ignore = true;
                // Dismissing marks the next touch-up as one to ignore. Scrolling comes back at
                // once except for plain text messages, whose selection stays until
                // closeMessageSelectWindow.
                if (finalMessage.getType() != ChatType.GENERAL_CHAT.getValue()) {
                    setRecyclerViewScrollEnable(true);
                }
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean optionMenu) {
                MyMessage message = (MyMessage) weChatPopMenu.getExtra();
                int menuId = optionMenu.getId();

                // While recording, copy (1), translate (6) and select all (8) run at once; other
                // actions need the recording check to confirm first.
                if (mImInput.isRecording()) {
                    // 如果在录音中
                    // 以下操作允许在录音中执行
                    if (menuId == 1 || menuId == 6 || menuId == 8) {
                        onclickPopup(message, menuId, anchorView);
                    } else {
                        mImInput.checkRecordVoice(isConfirmed -> {
                            if (isConfirmed) {
                                onclickPopup(message, menuId, anchorView);
                            }
                        });
                    }
                } else {
                    onclickPopup(message, menuId, anchorView);
                }
                // Each chosen option closes the menu and any selection afterwards.
                closeMessageSelectWindow();
            }
        });
        weChatPopMenu.showMenu(getContext(), anchorView, rect);

        if (mSelectableTextView != null) {
            mSelectableTextView.setOnCursorStateChangedListener(new SelectableTextView.OnCursorStateChangedListener() {
                @Override
                public void onShowCursors(View v) {
                }

                @Override
                public void onHideCursors(View v) {
                }

                @Override
                public void onPositionChanged(View v, int cursor, int leftX, int leftY, int rightX) {
                }

                @Override
                public void onDragStarts(View v) {
                }

                @Override
                public void onDragEnd(View v) {
                    if (mSelectableTextView.getText().length() == mSelectableTextView.getCursorSelection().getSelectedText().length()) {
                        showPopWindows(mSelectableTextView, null);
                    } else {
                        showSelectableTextPopMenu(mSelectableTextView);
                    }
                }
            });
        }
    }

    private void showSelectableTextPopMenu(View anchorView) {
        // The selection menu acts on the message stored by the last showPopWindows; without one it
        // logs and returns.
        IMessage message = (IMessage) weChatPopMenu.getExtra();
        if (message == null) {
            LogUtil.e("message is null");
            return;
        }
        ArrayList<PopupWindowList.PopupBean> templist = new ArrayList<>();
        getSelectableTextPopList(templist, message);

        int[] windowPos = new int[2];
        mImChatList.getLocationInWindow(windowPos);
        Rect rect = new Rect(windowPos[0], windowPos[1], windowPos[0] + AppUtils.getScreenWidth(), windowPos[1] + mImChatList.getHeight());

        weChatPopMenu.setOptionMenus(templist);
        weChatPopMenu.setInvadeSize(Utils.dp2px(anchorView.getContext(), 10));
        weChatPopMenu.setExtra(message);

        weChatPopMenu.setEventListener(new WeChatPopMenu.EventListener() {
            @Override
            public void OnDismiss() {
            }

            @Override
            public void OnOptionClickListener(PopupWindowList.PopupBean optionMenu) {
                int menuId = optionMenu.getId();
                switch (menuId) {
                    case 1:
                        // Copy takes only the selected part of the text.
                        if (anchorView instanceof SelectableTextView) {
                            SelectableTextView selectableTextView = (SelectableTextView) anchorView;
                            String selectedText = selectableTextView.getCursorSelection().getSelectedText().toString();
                            StringUtils.copyText(mContext, selectedText);
                        }
                        closeMessageSelectWindow();
                        break;
                    case 2:
                        // Forward sends the whole message, not the selection.
                        onClickForwardMessage((MyMessage) message);
                        closeMessageSelectWindow();
                        break;
                    // The open menu is dismissed before showPopWindows is called, because that
                    // method returns early while a menu is still showing.
                    case 8:
                        // Select all widens the selection and reopens the whole-message menu.
                        if (mSelectableTextView != null) {
                            mSelectableTextView.selectAll();
                            SmartPopupWindow popupWindow = weChatPopMenu.getPopupWindow();
                            if (popupWindow != null && popupWindow.isShowing()) {
                                weChatPopMenu.getPopupWindow().dismiss();
                            }
                            showPopWindows(mSelectableTextView, null);
                        }
                        break;
                }
            }
        });
        weChatPopMenu.showMenu(getContext(), anchorView, rect);
    }

    /*
     * 消息菜单点击事件
     * */
    private void onclickPopup(MyMessage message, int menuId, View selectableText) {
        // Menu ids: 0 reply, 1 copy, 2 forward, 3 edit, 4 recall, 5 delete, 6 translate, 7
        // multi-select, 9 collect, 10 save; getPopupList assigns them.
        switch (menuId) {
            case 0:
                onClickReplyMessage(message);
                break;
            case 1:
                // Text views copy their whole text. Rich system messages copy title, newline,
                // subtitle, and plain system messages add a newline and the content; a blank
                // payload copies an empty string. Example: title "A", empty subtitle and content
                // "C" gives "A\n\nC". Other types copy nothing.
                if (selectableText instanceof SelectableTextView) {
                    StringUtils.copyText(mContext, ((SelectableTextView) selectableText).getText().toString());
                } else {
                    //复制分享内容
                    if (message.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue()) {
                        String json = message.getMessage();
                        if (StringUtils.isNotBlank(json)) {
                            Map<String, String> controlMsg = (Map<String, String>) JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
                            }.getType());
                            String title = StringUtils.isNotBlank(controlMsg.get("title")) ? controlMsg.get("title") : "";
                            String subTitle = StringUtils.isNotBlank(controlMsg.get("subTitle")) ? controlMsg.get("subTitle") : "";
                            StringUtils.copyText(mContext, title + "\n" + subTitle);
                        } else {
                            StringUtils.copyText(mContext, "");
                        }
                    }
                    if (message.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
                        String json = message.getMessage();
                        if (StringUtils.isNotBlank(json)) {
                            Map<String, String> controlMsg = (Map<String, String>) JSONUtil.toBean(json, new TypeToken<Map<String, String>>() {
                            }.getType());
                            String title = StringUtils.isNotBlank(controlMsg.get("title")) ? controlMsg.get("title") : "";
                            String subTitle = StringUtils.isNotBlank(controlMsg.get("subTitle")) ? controlMsg.get("subTitle") : "";
                            String msg = StringUtils.isNotBlank(controlMsg.get("messageContent")) ? controlMsg.get("messageContent") : "";
                            StringUtils.copyText(mContext, title + "\n" + subTitle+ "\n" + msg);
                        } else {
                            StringUtils.copyText(mContext, "");
                        }
                    }
                }
                break;
            case 2:
                onClickForwardMessage(message);
                break;
            case 3:
                onClickEditMessage(message);
                break;
            case 4:
                onClickRecallMessage(message);
                break;
            case 5:
                onClickDeleteMessage(message);
                break;
            case 6:
                onClickTranslate(message);
                break;
            case 7:
                //选择聊天数据
                {
                    // Multi-select starts with the pressed message already selected and counted.
                    MsgListAdapter.Wrapper wrapper = this.mAdapter.getChatListItemWrapperById(message.getId());
                    if (wrapper != null) {
                        wrapper.setSelected(true);
                    }
                }
                mAdapter.incrementSelectedItemsCount();
                switchSelectionState(true);
                break;
            case 9:
                //收藏
                {
                    // Files sent as originals by someone else cannot be collected.
                    if ((message.getType() == ChatType.FILE_CHAT.getValue()) && message.isOriginal() && !message.isSender()) {
                        ToastUtils.show("该文件发送者限制了转发和下载");
                        return;
                    }
                    List<MyMessage> listMessage = new ArrayList<>();
                    listMessage.add(message);
                    collectItem(listMessage);
                }
                break;
            case 10:
                // Saves the image through the shared image and video controller with index 0.
                ImageVideoController.getInstance().downLoad(message, 0);
                break;
        }
    }

    protected void collectItem(List<MyMessage> listMessage) {
        // Subclasses may override how a collection is stored; the base passes the conversation and
        // the list to the presenter.
        presenter.collectionItem(mConversation, listMessage);
    }

    protected void switchSelectionState(boolean flag) {
        if (flag) {
            //显示选择菜单
            mTopBar.setVisibility(View.GONE);
            mTopBarSelectionState.setVisibility(View.VISIBLE);
            // Selection mode allows at most 50 items, and leaving it sets the limit to 0.
            mAdapter.setMaxSelectedItemCount(50);
            mAdapter.enableSelectionMode(selectionListener);
            mAdapter.notifyDataSetChanged();

            normal_state_bottom_menu.setVisibility(View.GONE);
            // The bottom icons start enabled only if a selection already exists, such as the
            // message chosen from the menu.
            enableSelectionStateBottomMenu(!mAdapter.getSelectedList().isEmpty());
            selection_state_bottom_menu.setVisibility(View.VISIBLE);
            View menuCollect = selection_state_bottom_menu.findViewById(R.id.menu_collect);
            // Private and robot chats have no collect button in selection mode.
            if (mIsPrivate) {
                menuCollect.setVisibility(View.GONE);
            }
            if (IdentityRecognitionUtils.isChatRobot(mConversation)) {
                menuCollect.setVisibility(View.GONE);
            }
            // The keyboard and extension panels close so the selection bar is not covered.
            KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
            mImInput.hideExtendMenuContainer();
        } else {
            //隐藏选择菜单
            mTopBar.setVisibility(View.VISIBLE);
            mTopBarSelectionState.setVisibility(View.GONE);
            mAdapter.setMaxSelectedItemCount(0);
            mAdapter.disableSelectionMode();
            mAdapter.notifyDataSetChanged();

            normal_state_bottom_menu.setVisibility(View.VISIBLE);
            selection_state_bottom_menu.setVisibility(View.GONE);
        }
    }

    public void enableSelectionStateBottomMenu(boolean enable) {
        menu_transpond.setImageResource(enable ? R.drawable.icon_group_inner_pic_search_menu_transpond : R.drawable.icon_multi_select_forward);
        menu_download.setImageResource(enable ? R.drawable.icon_collection : R.drawable.icon_collection_disable);
        menu_delete.setImageResource(enable ? R.drawable.icon_group_inner_pic_search_menu_delete : R.drawable.icon_multi_select_delete);
    }

    private void forwardSelectedMessage() {
        // Does nothing without a selection.
        List<MyMessage> selectedList = mAdapter.getSelectedList();
        if (selectedList.isEmpty()) {
            return;
        }
        List<String> messageIds = new ArrayList<>();
        //是否有不支持转发的消息
        boolean motAllowedFlag = false;
        for (MyMessage messageItem : selectedList) {
            // Call records, robot messages, games and videos not yet downloaded cannot be
            // forwarded; any one of them blocks the whole batch with a hint.
            if (messageItem.getType() == ChatType.CALL_CHAT_VIDEO.getValue() || messageItem.getType() == ChatType.CALL_CHAT_VOICE.getValue()) {
                motAllowedFlag = true;
            }
            if (messageItem.getSenderType() == 2) {
                motAllowedFlag = true;
            }
            if (messageItem.getType() == ChatType.CREATE_GROUP_GAME.getValue()) {
                motAllowedFlag = true;
            }
            if (messageItem.getType() == ChatType.VIDEO_CHAT.getValue() && !MessageUtil.isDownloadAttachment(messageItem)) {
                motAllowedFlag = true;
            }
            messageIds.add(messageItem.getMsgLocalId());
        }

        if (motAllowedFlag) {
            showHintDialog(getString(R.string.forward_unsupported_type));
            return;
        }

        if (selectedList.size() <= 50) {
            Intent intent = new Intent();
            intent.setClass(mContext, SelectRecentChatForwardActivity.class);
            // The first id goes under "BC_forward" as well, because the receiving chat starts a
            // forward only when that key is non-blank and then reads the full list.
            intent.putExtra("BC_forward", messageIds.get(0));
            intent.putExtra("BC_FORWARD_LIST", (Serializable) messageIds);
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            // Selection mode ends 300 ms later, after the forward screen has started.
            selection_state_bottom_menu.postDelayed(() -> switchSelectionState(false), 300);
        } else {
            showHintDialog(getString(R.string.forward_can_no_more_than));
        }
    }

    /**
     * desc   : 收藏多条消息
     */
    private void collectSelectedMessage() {
        List<MyMessage> messages = mAdapter.getSelectedList();
        // Does nothing without a selection.
        if (messages.isEmpty()) return;
        List<MyMessage> collectlist = new ArrayList<>();
        boolean isHaveNull = false;
        for (MyMessage myMessage : messages) {
            // Calls, cards, group cards, emoji, collections, system messages, games, moments,
            // unsynced messages (blank id) and robot messages cannot be collected; any one of them
            // blocks the batch with a hint.
            if (myMessage.getType() == ChatType.CALL_CHAT_VIDEO.getValue() || myMessage.getType() == ChatType.CALL_CHAT_VOICE.getValue() || myMessage.getType() == ChatType.Card_CHAT.getValue() || myMessage.getType() == ChatType.GROUP_CARD_CHAT.getValue() || myMessage.getType() == ChatType.EMOJI_CHAT.getValue() || myMessage.getType() == ChatType.COLLECTION.getValue() || myMessage.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() || myMessage.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue() || myMessage.getType() == ChatType.CREATE_GROUP_GAME.getValue()) isHaveNull = true;
            if (StringUtils.isBlank(myMessage.getId())) isHaveNull = true;
            if (myMessage.getSenderType() == 2) isHaveNull = true;
            if (myMessage.getType() == ChatType.MOMENT_SHARED.getValue()) isHaveNull = true;
            collectlist.add(myMessage);
        }
        if (isHaveNull) {
            showHintDialog(getString(R.string.collect_mutil_tips));
            return;
        }
        presenter.collectionItem(mConversation, collectlist);
    }

    private void showHintDialog(String message) {
        // Hint with just an OK button; the empty cancel text leaves that button unlabelled.
        IOSDialogUtil.showAlert(mContext, "", message, "",
                (dialog, which) -> dialog.dismiss(),
                getResources().getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                }, false);
    }
    /**
     * desc   : 删除多条消息
     */
    private void deleteSelectedMessage() {
        List<MyMessage> messages = mAdapter.getSelectedList();
        // Does nothing without a selection.
        if (messages.isEmpty()) return;
        List<MyMessage> deleteList = new ArrayList<>();
        boolean isContainInvalid = false;
        boolean isContainHuDong = false;
        for (MyMessage myMessage : messages) {
            WeTalkCacheUtil.readPersonID().equals(myMessage.getUserId());
            if (!isContainHuDong) {
                // Two facts are gathered across the batch: whether it contains an interaction
                // emoji, and whether it contains unsent or failed messages (status 999 or -1).
                isContainHuDong = NzEmojiManager.IsHudongEmoji(myMessage);
            }
            if (!isContainInvalid) {
                isContainInvalid = myMessage.getStatus() == 999 || myMessage.getStatus() == -1;
            }
            deleteList.add(myMessage);

        }


        String Ptitle = getString(R.string.select_delete_way);
        String title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + Ptitle + "</font>";
        List<DialogUtil.ListItem> groupDeleItem = new ArrayList<>();
        //私聊 删除 相关信息
        if (mIsPrivate) {
            if(isContainInvalid){
                String title_ForOther = "<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me ) + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(1, title_ForOther, 0));
            }else {
                String title_ForOther = "<font size=\"10\" color=\"red\">" +String.format(Locale.US,getString(R.string.from_me_and_other_delete),SessionHelper.getDisplayName(mConversation) ) + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
            }
            Ptitle = getString(R.string.really_delete_message);
            title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + Ptitle + "</font>";
            //收藏 刪除該消息
        } else if (SessionHelper.isCollect(mChannelId)) {
            String title_ForOther = "<font size=\"10\" color=\"red\">" + getString (R.string.delete_msg_from_me) + "</font>";
            groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
        } else {
            boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
            boolean isAdmin = false;
            // Other chats offer delete for everyone only to group admins or owners, or to VIP
            // users in non-group chats, and only when the batch has no unsent, failed or
            // interaction items and the chat is not a robot chat; delete only for me is always
            // offered.
            if (isGroup) isAdmin = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
            else isAdmin= WeTalkCacheUtil.isVipV2();
            if (!isContainInvalid && !isContainHuDong && !IdentityRecognitionUtils.isChatRobot(mConversation)  && isAdmin) {
                String title_ForOther = TextColorUtil.getColorTextHtml(10, "red", isGroup ? getString(R.string.delete_for_everyone) : String.format(Locale.US, getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(mConversation)));
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
            }
            String title_ForMe = "<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me) + "</font>";
            groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe, 0));
        }
        SheetDialogUtil.showTextTitleAlert(mActivity, groupDeleItem, title, getResources().getString(R.string.cancel),
                which -> {
                    //删除群消息
                    if (mIsGroup && !true ) {
                        presenter.deleteMessage(mChannelId, deleteList, 1);
                    } else {
                        // The chosen index 0 deletes with mode 2 and index 1 with mode 1.
                        switch (which) {
                            case 0:
                                presenter.deleteMessage(mChannelId, deleteList, 2);
                                break;
                            case 1:
                                presenter.deleteMessage(mChannelId, deleteList, 1);
                                break;
                        }
                    }
                },
                dialog -> dialog.dismiss());
    }

    /**
     * desc   : 删除某一消息
     */
    private void onClickDeleteMessage(MyMessage message) {
        String title = getDeleteTitle(message);
        List<DialogUtil.ListItem> groupDeleItem = getDeleteItem(message);
        SheetDialogUtil.showTextTitleAlert(mActivity, groupDeleItem, title, getResources().getString(R.string.cancel),
                which -> {
                    // The row is looked up again when the choice is made, because the message may
                    // have been deleted or recalled while the sheet was open.
                    MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                    if (messageDB == null) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                        return;
                    }
                    if (messageDB.getStatus() == 0) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_recall));
                        return;
                    }
                    List<MyMessage> deleteList = new ArrayList<>();
                    deleteList.add(message);
                    boolean isAdmin = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
                    boolean isGroup = mIsGroup;
                    // A group member who is neither admin nor owner deleting someone else's
                    // message always uses mode 1, whatever was chosen.
                    if (isGroup && !isAdmin && !WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                        presenter.deleteMessage(mChannelId, deleteList, 1);
                    } else {
                        switch (which) {
                            case 0:
                                presenter.deleteMessage(mChannelId, deleteList, 2);
                                break;
                            case 1:
                                presenter.deleteMessage(mChannelId, deleteList, 1);
                                break;
                        }
                    }
                },
                dialog -> dialog.dismiss());
    }

    /**
     * desc   : 获取删除消息的标题
     */
    private String getDeleteTitle(MyMessage message) {
        // Valid messages from others in groups, and any valid message in private chats, use the
        // "really delete" title; other cases ask how to delete.
        String ptitle = getString(R.string.select_delete_way);
        String title = TextColorUtil.getColorTextHtml(10, "#ADAFB3", ptitle);
            if (!(message.getStatus() == -1 || message.getStatus() == 999)) {
                boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
                if ((isGroup && !WeTalkCacheUtil.readPersonID().equals(message.getUserId()))||mIsPrivate) {
                    ptitle = getString(R.string.really_delete_message);
                    title = TextColorUtil.getColorTextHtml(10, "#ADAFB3", ptitle);
                }
            }
        return title;
    }

    /**
     * desc   : 获取删除消息的item
     */
    private List<DialogUtil.ListItem> getDeleteItem(MyMessage message) {
        List<DialogUtil.ListItem> groupDeleItem = new ArrayList<>();
            //收藏 刪除該消息
        if (SessionHelper.isCollect(mChannelId)) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.delete_msg_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(0, title, 0));
            return groupDeleItem;
        }
            //该状态的消息只能删除自己的
        if (message.getStatus() == -1
                || message.getStatus() == 999) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
            //非群聊且非会员 只能删除自己的
        boolean isGroup = SessionHelper.isGroup(mConversation.getChannelId());
        boolean isVip = WeTalkCacheUtil.isVipV2();
        // Non-group chats of non-VIP users can only delete locally.
        if (!isGroup && !isVip) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me ));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
        boolean isAdmin = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
        // Plain group members deleting others' messages get a single delete item.
        if (isGroup && !WeTalkCacheUtil.readPersonID().equals(message.getUserId()) && !isAdmin) {
            String title = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.chat_list_item_delete));
            groupDeleItem.add(new DialogUtil.ListItem(1, title, 0));
            return groupDeleItem;
        }
            //私聊 只有双方删除的选项
        if (mIsPrivate) {
                String strTitle = String.format(Locale.US,getString(R.string.from_me_and_other_delete),SessionHelper.getDisplayName(mConversation));
                String title_ForOther = "<font size=\"10\" color=\"red\">" + strTitle + "</font>";
                groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
                return groupDeleItem;
        }
            //判断否有权限 删除别人 的消息
        boolean canDelete = false;
        if (isGroup) {
                canDelete = GroupInfoUtil.isAdminInGroup(mChannelId, WeTalkCacheUtil.readPersonID()) || GroupInfoUtil.IsOwnerInGroup(mChannelId, WeTalkCacheUtil.readPersonID());
        }else {
            canDelete= WeTalkCacheUtil.isVipV2();
        }
        // Interaction emoji, robot chats, games and users without rights get only delete from me.
        // Example: a VIP user in a single chat deleting a text message gets both options.
        if (NzEmojiManager.IsHudongEmoji(message) ||IdentityRecognitionUtils.isChatRobot(mConversation) ||message.getType() == ChatType.CREATE_GROUP_GAME.getValue()|| !canDelete ) {
            String title_ForMe2 = TextColorUtil.getColorTextHtml(10, "red",getString(R.string.only_from_me));
            groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe2, 0));
            return groupDeleItem;
        }
            //可以删除自己和别人的
        String title_ForOther = TextColorUtil.getColorTextHtml(10, "red", isGroup ? getString(R.string.delete_for_everyone) : String.format(Locale.US, getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(mConversation)));
        groupDeleItem.add(new DialogUtil.ListItem(0, title_ForOther, 0));
        String title_ForMe = TextColorUtil.getColorTextHtml(10, "red", getString(R.string.only_from_me));
        groupDeleItem.add(new DialogUtil.ListItem(1, title_ForMe, 0));
        return groupDeleItem;

    }

    /**
     * desc   : 撤回消息
     */
    private void onClickRecallMessage(MyMessage message) {

        List<String> groupDeleItem = new ArrayList<>();
        String title = "<font size=\"10\" color=\"" + "#ADAFB3" + "\">" + getString(R.string.is_recall_message) + "</font>";
        String title_ForMe = "<font size=\"10\" color=\"red\">" + getResources().getString(R.string.ok) + "</font>";
        groupDeleItem.add(title_ForMe);
        // Single OK item: index 0 recalls the message, provided it still exists locally.
        SheetDialogUtil.showTextTitleAlert(mActivity, title, groupDeleItem, getResources().getString(R.string.cancel),
                which -> {
                    MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(message.getLocalId());
                    if (messageDB == null) {
                        ToastUtils.show(mContext.getResources().getString(R.string.org_msg_delete));
                        return;
                    }
                    if (which == 0) presenter.recallMessage(message);
                },
                dialog -> dialog.dismiss());
    }

    private void onClickEditMessage(MyMessage message) {
        mImInput.setEditStatus(message);
    }

    private void onClickForwardMessage(MyMessage message) {
        // Files sent as originals by others cannot be forwarded.
        if (message.getType() == ChatType.FILE_CHAT.getValue()) {
            if (message.isOriginal() && !message.isSender()) {
                ToastUtils.show("该文档发送者限制了转发和下载");
                return;
            }
        }

        Intent intent = new Intent(mContext, SelectRecentChatForwardActivity.class);
        // Forwarding one message passes only its local id; the chat that is picked reads it back
        // through onForwardMessage.
        intent.putExtra("BC_forward", message.getLocalId());
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }
    private void onForwardMessage() {
        // Runs once: a lone id becomes a one-item list, ids no longer stored are skipped, and the
        // fields are cleared afterwards. Each message takes the destruct setting of this channel.
        if (StringUtils.isNotBlank(mForwardMessageId)) {
            if (mForwardMessageIdList == null) {
                mForwardMessageIdList = new ArrayList<>();
                mForwardMessageIdList.add(mForwardMessageId);
            }
            final List<MyMessage> forwardMsgs = new ArrayList<>();
            for (String messageId : mForwardMessageIdList) {
                MyMessageDB messageDB = LocalRepository.getInstance().getOneMessageDBByLocalId(messageId);
                if (messageDB != null) {
                    final MyMessage msg = ObjUtil.convert(messageDB);
                    msg.setDestruct(mConversation.getChannel().isDestruct());
                    ObjUtil.setMyMessageAltUserName(msg, false);
                    forwardMsgs.add(msg);
                }
            }
            if (!forwardMsgs.isEmpty()){
                mImInput.setForwardStatus(forwardMsgs);
            }
            mForwardMessageIdList = null;
            mForwardMessageId = null;
        }
    }

    private void onClickReplyMessage(MyMessage message) {
        // A deep copy through a JSON round trip, so the reply state does not share the adapter's
        // item.
        MyMessage onReplyMsg = JSONUtil.toBean(JSONUtil.toJson(message), MyMessage.class);
        mImInput.setReplyStatus(onReplyMsg);
    }

    private void onClickTranslate(MyMessage message) {
        String destString = "";
        // Text messages translate their body and other types their added text. System messages
        // join title, subtitle and, for plain system text, content with a ''' marker, so the parts
        // survive translation.
        if (message.getType() == ChatType.GENERAL_CHAT.getValue()) {
            destString = message.getMessage();
        } else if (message.getType() == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() || message.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
            Map<String, String> map = JSONUtil.toBean(message.getMessage(), new TypeToken<Map<String, String>>() {
            }.getType());
            if (map != null) {
                StringBuilder strtRich = new StringBuilder();
                String title = map.get("title");
                String subTitle = map.get("subTitle");
                String messageContent = map.get("messageContent");
                if (StringUtils.isNotBlank(title)) {
                    strtRich.append(title + "'''");
                }
                if (StringUtils.isNotBlank(subTitle)) {
                    strtRich.append(subTitle);
                }
                if (message.getType() == ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
                    strtRich.append("'''");
                    strtRich.append(messageContent);
                }
                destString = strtRich.toString();
            }
        } else  {
            if (StringUtils.isNotBlank(message.getAddedMessage())) {
                destString = message.getAddedMessage();
            }
        }

        if (StringUtils.isBlank(destString)) {
            return;
        }
        // Status 999 marks a translation in progress and 1 a finished one; the row is redrawn at
        // each step.
        message.setTranslateStatus(999);
        int position = mAdapter.getMessagePositionByLocalId(message.getLocalId());
        mAdapter.notifyItemRangeChanged(position, 1);
        TranslateUtilV2.translate(AppLanguageUtils.getCurrentLanguageForGoogleNet(), destString, new TranslateUtilV2.TranslateCallback() {
            @Override
            public void onTranslateDone(String dest) {
            // The markers come back as line breaks. Example: "T'''S'''C" becomes "T\r\nS\r\nC".
            String plainText = Pattern.compile("'''").matcher(dest).replaceAll("\r\n");
            message.setTranslateStatus(1);
            message.setTranslateText(plainText);
            ObjUtil.setTransMyMessageAltUserName(message, false);
            LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
            // The position is looked up again after the callback, because the list may have
            // changed meanwhile.
            int position = mAdapter.getMessagePositionByLocalId(message.getLocalId());
            mAdapter.notifyItemRangeChanged(position, 1);
        }
        });
    }
    public void leftScrollReply(Object data) {
        // Swiping a row to reply goes through the recording check first.
        mImInput.checkRecordVoice(isState -> {
            if (isState) onClickReplyMessage((MyMessage) data);
        });

    }

    private void getPopupList(List<PopupWindowList.PopupBean> operationList, IMessage iMessage) {
        int itemViewType = iMessage.getType();
        String messageId = ((MyMessage) iMessage).getId();
        boolean isSender = mAdapter.isSender(iMessage);
        // Call records get only delete, and types outside the supported list below get the same.
        if (itemViewType == ChatType.CALL_CHAT_VIDEO.getValue() || itemViewType == ChatType.CALL_CHAT_VOICE.getValue()) {
            PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
            delete.setName(getString(R.string.chat_list_item_delete));
            delete.setId(5);
            operationList.add(delete);
        } else if (itemViewType == ChatType.GENERAL_CHAT.getValue() || itemViewType == ChatType.VIDEO_CHAT.getValue() || itemViewType == ChatType.IMAGE_CHAT.getValue() || itemViewType == ChatType.AUDIO_CHAT.getValue() || itemViewType == ChatType.EMOJI_CHAT.getValue() || itemViewType == ChatType.FILE_CHAT.getValue() || itemViewType == ChatType.Card_CHAT.getValue() || itemViewType == ChatType.GROUP_CARD_CHAT.getValue() || itemViewType == ChatType.LOCAL_CHAT.getValue() || itemViewType == ChatType.COLLECTION.getValue() || itemViewType == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() || itemViewType == ChatType.SYSTEM_MESSAGE_TEXT.getValue() || itemViewType == ChatType.MOMENT_SHARED.getValue() || itemViewType == ChatType.CREATE_GROUP_GAME.getValue()) {
            // Reply needs a synced id, a chat that is not a robot chat, a user who can send, and a
            // type that is not a system message.
            if (!IdentityRecognitionUtils.isChatRobot(mConversation) && StringUtils.isNotBlank(messageId) && mIsInGroup &&!mIsDisableSend&&!mIsExitPrivate&&!mIsOffLinePrivate && itemViewType != ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() && itemViewType != ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
                PopupWindowList.PopupBean reply = new PopupWindowList.PopupBean();
                reply.setName(getString(R.string.reply));
                reply.setId(0);
                operationList.add(reply);
            }
            if (itemViewType == ChatType.GENERAL_CHAT.getValue() || itemViewType == ChatType.SYSTEM_MESSAGE_TEXT.getValue()||itemViewType==ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue()) {
                PopupWindowList.PopupBean copy = new PopupWindowList.PopupBean();
                copy.setName(getString(R.string.copy));
                copy.setId(1);
                operationList.add(copy);
            }

                // Files can be forwarded only once downloaded, and games never.
                boolean canClickFile = true;
                if (itemViewType == ChatType.FILE_CHAT.getValue()) {
                    File file = new File(FilePathUtil.getDownloadAttachFolder() + "/" + iMessage.getChannelId() + "/" + GetFileUrlUtil.getS3uuid(iMessage.getMediaFilePath()));
                    canClickFile = file.exists() && file.length() > 0;
                }
                if ( itemViewType== ChatType.CREATE_GROUP_GAME.getValue()) {
                    canClickFile = false;
                }

                boolean isServe = ((MyMessage) iMessage).getSenderType() == 2;
                // Forwarding needs a synced id and is never offered in private chats.
                if (StringUtils.isNotBlank(messageId) && !mIsPrivate&&canClickFile) {
                    PopupWindowList.PopupBean forward = new PopupWindowList.PopupBean();
                    forward.setName(getString(R.string.forward));
                    forward.setId(2);
                    operationList.add(forward);
                }

            if (itemViewType == ChatType.GENERAL_CHAT.getValue() || itemViewType == ChatType.IMAGE_CHAT.getValue()|| itemViewType == ChatType.LOCAL_CHAT.getValue()|| itemViewType == ChatType.VIDEO_CHAT.getValue() ||  itemViewType == ChatType.AUDIO_CHAT.getValue() || itemViewType == ChatType.FILE_CHAT.getValue()) {
                // Collecting is offered for text, image, location, video, audio and files from
                // people (not robots), when synced and outside private chats.
                if (!isServe && StringUtils.isNotBlank(messageId)&&!mIsPrivate) {
                    PopupWindowList.PopupBean collect = new PopupWindowList.PopupBean();
                    collect.setName(getString(R.string.favorite));
                    collect.setId(9);
                    operationList.add(collect);
                }
            }
            if (itemViewType == ChatType.IMAGE_CHAT.getValue()) {
                PopupWindowList.PopupBean saveIcon = new PopupWindowList.PopupBean();
                saveIcon.setName("保存");
                saveIcon.setId(10);
                operationList.add(saveIcon);
            }

            // Edit is offered for the user's own synced messages of editable types, outside
            // private chats while sending is allowed; styles 3 and 10 are excluded.
            if (StringUtils.isNotBlank(messageId) && mIsInGroup && !mIsDisableSend&&!mIsExitPrivate && !mIsPrivate&&!mIsOffLinePrivate) {
                if (isSender  && itemViewType != ChatType.LOCAL_CHAT.getValue() && itemViewType != ChatType.AUDIO_CHAT.getValue() &&  itemViewType != ChatType.EMOJI_CHAT.getValue() && itemViewType != ChatType.FILE_CHAT.getValue() && itemViewType != ChatType.Card_CHAT.getValue()&& itemViewType!= ChatType.GROUP_CARD_CHAT.getValue()&& itemViewType != ChatType.COLLECTION.getValue() && itemViewType != ChatType.MOMENT_SHARED.getValue()&&itemViewType != ChatType.CREATE_GROUP_GAME.getValue() && ((MyMessage) iMessage).getStyle() != 3 && ((MyMessage) iMessage).getStyle() != 10) {
                    PopupWindowList.PopupBean edit = new PopupWindowList.PopupBean();
                    edit.setName(getString(R.string.friend_edit));
                    edit.setId(3);
                    operationList.add(edit);
                }
            }
            boolean isManager = GroupHelper.isMyGroupAdmin(mChannelId) || GroupHelper.isMyGroupOwner(mChannelId);
            //撤销消息
            if (isManager&&StringUtils.isNotBlank(messageId) && isSender &&!mIsDisableSend&& mIsInGroup&&  !mIsPrivate&&!mIsExitPrivate&&!mIsOffLinePrivate &&itemViewType!= ChatType.CREATE_GROUP_GAME.getValue()) {
                PopupWindowList.PopupBean recall = new PopupWindowList.PopupBean();
                recall.setName(getString(R.string.recover));
                recall.setId(4);
                operationList.add(recall);
            }

                // Delete is always offered for supported types.
                PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
                delete.setName(getString(R.string.chat_list_item_delete));
                delete.setId(5);
                operationList.add(delete);

            //翻译
            if (RFNetUtil.isNetworkConnected()) {
                if (itemViewType == ChatType.GENERAL_CHAT.getValue() || itemViewType == ChatType.SYSTEM_MESSAGE_RICH_TEXT.getValue() || itemViewType == ChatType.SYSTEM_MESSAGE_TEXT.getValue()) {
                    PopupWindowList.PopupBean trans = new PopupWindowList.PopupBean();
                    trans.setName(getString(R.string.translate_bt));
                    trans.setId(6);
                    operationList.add(trans);
                } else {
                    if (StringUtils.isNotBlank(iMessage.getAddedMessage())) {
                        PopupWindowList.PopupBean trans = new PopupWindowList.PopupBean();
                        trans.setName(getString(R.string.translate_bt));
                        trans.setId(6);
                        operationList.add(trans);
                    }
                }
            }

        }else {
            PopupWindowList.PopupBean delete = new PopupWindowList.PopupBean();
            delete.setName(getString(R.string.chat_list_item_delete));
            delete.setId(5);
            operationList.add(delete);
        }
        //以下类型展示多选
        if (itemViewType > 0 && itemViewType < 11 ||itemViewType== 30||itemViewType==67 || itemViewType==65||itemViewType == 66||itemViewType == 80 ) {
            PopupWindowList.PopupBean mutliChose = new PopupWindowList.PopupBean();
            mutliChose.setName(getString(R.string.multiple_choice));
            mutliChose.setId(7);
            operationList.add(mutliChose);
        }
    }

    private void getSelectableTextPopList(List<PopupWindowList.PopupBean> mList, IMessage mChatEntity) {
        // The selection menu is fixed: copy (1), forward (2) and select all (8).
        PopupWindowList.PopupBean bean = new PopupWindowList.PopupBean();
        bean.setName(getString(R.string.copy));
        bean.setId(1);
        mList.add(bean);
        PopupWindowList.PopupBean beanForward = new PopupWindowList.PopupBean();
        beanForward.setName(getString(R.string.forward));
        beanForward.setId(2);

        mList.add(beanForward);
        PopupWindowList.PopupBean all = new PopupWindowList.PopupBean();
        all.setName(getString(R.string.friend_selected_all));
        all.setId(8);
        mList.add(all);

    }


    public void deleteSuccess(List<MyMessage> list) {
        // Called after the presenter deletes messages: they are removed from the list and
        // selection mode ends.
        mAdapter.delete(list);
        switchSelectionState(false);
    }



    public void recallMessageSuccess(MyMessage msg) {
        //更新消息
        msg.setStatus(0);
        mAdapter.updateMessage(msg);
    }


    /**
     * 设置聊天列表是否可以滚动
     */
    private void setRecyclerViewScrollEnable(boolean enable) {
        // Does nothing when the view is gone or the activity is finishing.
        if (mRefreshLayout != null && !mActivity.isFinishing()) {
            mRefreshLayout.setEnabled(enable);

            if (mSelectableTextView != null) {
                SwipeReplyLayout mySwipeLayout = getViewParent(mSelectableTextView);
                if (mySwipeLayout != null) {
                    // The swipe-reply row of the selected text follows the lock only while
                    // replying is allowed, so it stays disabled otherwise.
                    if (!mIsDisableSend && mIsInGroup && !mIsExitPrivate && !mIsOffLinePrivate && !IdentityRecognitionUtils.isChatRobot(mConversation)) {
                        mySwipeLayout.setSwipeEnable(enable);
                    }
                }
            }
            RecyclerView.LayoutManager layoutManager = mImChatList.getLayoutManager();
            // Only MLinearLayoutManager can lock scrolling; other layout managers ignore the
            // request.
            if (layoutManager instanceof MLinearLayoutManager) {
                ((MLinearLayoutManager) layoutManager).setScrollEnabled(enable);
            }
        }

    }

    /*找见SwipeReplyLayout*/
    private SwipeReplyLayout getViewParent(View view) {
        // Walks up the parents to the first SwipeReplyLayout and stops with null at the
        // MessageList.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof SwipeReplyLayout) {
            return (SwipeReplyLayout) parent;
        } else {
            if (parent instanceof MessageList) {
                return null;
            } else {
                return getViewParent(parent);
            }
        }
    }

    /*获取图片预览列表数据*/
     final void getImagePreviewListData(View v, MyMessage data) {
        SingleOnSubscribe<Map<String, Object>> onSubscribe = emitter -> {
            // Collects loaded images and videos with an imageId above 0. The tapped one is matched
            // by imageId, or appended when it is not in the list.
            List<MyMessage> imageOrVideoList = mAdapter.getImageOrVideoList();
            ArrayList<MyMessage> imageOrVideoUrlList = new ArrayList<>();
            MyMessage currentBean = null;
            for (MyMessage bean : imageOrVideoList
            ) {
                if (bean.imageId() > 0) {
                    imageOrVideoUrlList.add(bean);
                    if (bean.imageId() == data.imageId()) {
                        currentBean = bean;
                    }
                }
            }
            if (currentBean == null) {
                currentBean = data;
                imageOrVideoUrlList.add(currentBean);
            }
            // Sorted oldest first, so swiping in the viewer follows the order of the chat.
            Collections.sort(imageOrVideoUrlList, (o1, o2) -> {
                if (o1.getSortTime() == o2.getSortTime())
                    return 0;
                else if (o1.getSortTime() > o2.getSortTime())
                    return 1;
                else
                    return -1;
            });
            Map<String, Object> map = new HashMap<>();
            map.put("currentBean", currentBean);
            map.put("beanList", imageOrVideoUrlList);
            emitter.onSuccess(map);
        };
        Single<Map<String, Object>> single = Single.create(onSubscribe);
        Disposable disposable = single.compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(dataMap -> {
                    ArrayList<MyMessage> imageOrVideoUrlList = (ArrayList<MyMessage>) dataMap.get("beanList");
                    // The viewer opens on the tapped message; an empty list shows a toast instead.
                    if (imageOrVideoUrlList != null && imageOrVideoUrlList.size() > 0) {
                        MyMessage currentBean = (MyMessage) dataMap.get("currentBean");
                        int position = imageOrVideoUrlList.indexOf(currentBean);
                        openImagePreview(v, imageOrVideoUrlList, position, currentBean);
                    } else {
                        ToastUtils.show("数据处理失败");
                    }

                });
        addDisposable(disposable);
    }
    /*打开图片预览*/
    public void openImagePreview(View view, ArrayList<MyMessage> imageList, int position, MyMessage currentBean) {
        // The keyboard and panels close before the full-screen viewer opens.
        KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
        mImInput.hideExtendMenuContainer();
        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, currentBean, imageList).show();
    }

    public HashMap<String, String> getDraftMessage() {
        HashMap<String, String> draftMap = new HashMap<>();
        // No draft is kept when the user cannot send; all four values are empty.
        if (!mIsInGroup || mIsDisableSend) {
            draftMap.put("draftRelevancyLocalId", "");
            draftMap.put("draftRelevancyType", "");
            draftMap.put("draftText", "");
            draftMap.put("draftOrgText", "");
        } else {
            draftMap.put("draftRelevancyLocalId", mImInput.getMessageLocalId());
            draftMap.put("draftRelevancyType", String.valueOf(mImInput.getMessageStatus()));
            Editable mEditable = mImInput.getEditText().getText();
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mEditable);
            //获取所有的span
            AltUserSpan[] spans = mSpannableStringBuilder.getSpans(0, mSpannableStringBuilder.length(), AltUserSpan.class);
            if (spans != null && spans.length > 0) {
                for (AltUserSpan span : spans
                ) {
                    AitGroupUser at_person = span.getAtPerson();
                    int spanStart = mSpannableStringBuilder.getSpanStart(span);
                    int spanEnd = mSpannableStringBuilder.getSpanEnd(span);
                    //根据span的开始结束位置替换文本内容
                    mSpannableStringBuilder.replace(spanStart, spanEnd, SpannableUtil.getAtSpannableString2(mActivity, at_person));
                }
            }
            // draftText keeps the display text and draftOrgText the marker form.
            draftMap.put("draftText", mEditable.toString());
            draftMap.put("draftOrgText", mSpannableStringBuilder.toString());
        }
        return draftMap;
    }


    /*清空消息*/
    public void clearMessage() {
        mAdapter.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A playing voice message is paused and its icon reset.
        if (mLlVoicePlayer.getVisibility() == View.VISIBLE) {
            mIvPlay.setSelected(false);
            ViewHolderController.getInstance().pauseVoice();
            isHasRecordStart = false;
        }
        // Groups send their read mark to the server when the screen pauses.
        if (presenter != null && mIsGroup) {
            presenter.setReadBeforeMsgIdNet();
        }
        // Screenshot detection runs only while this screen is in front.
        stopScreenShotListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this conversation as current again, since another screen may have replaced it
        // while this one was in the background.
        mChatManger.setCurrentConversation(mConversation);
        // Paused playback restarts only if the bar is still visible, no recording is running and
        // no call is active.
        if (mLlVoicePlayer.getVisibility() == View.VISIBLE && isCanPhoneByRecord) {
            if (!mIvPlay.isSelected() && CallManager.getInstance().getSession() == null) {
                mIvPlay.setSelected(true);
                ViewHolderController.getInstance().reStartVoice();
                isHasRecordStart = true;
            }
        }
        startScreenShotListener();
    }

    /*启动截图监听*/
    private void startScreenShotListener() {
        if (!hasSet) {
            mScreenCaptureManager.setListener(new ScreenCaptureManager.CaptureListener() {
                @Override
                public void onCapture(String imagePath) {
                    // The image path is not used; any capture while the screen is open sends a
                    // screenshot notice, unless the conversation or list is gone.
                    if (mConversation == null || mImChatList == null) {
                        return;
                    }
                    sendScreenShot(mConversation.getChannelId());
                }

            });

            mScreenCaptureManager.start();
            hasSet = true;
        }
    }

    /*停止截图监听*/
    private void stopScreenShotListener() {
        if (hasSet) {
            mScreenCaptureManager.stop();
            hasSet = false;
        }
    }

    /*发送截图消息*/
    public void sendScreenShot(String channelId) {
        MyMessage chatEntity = new MyMessage();
        // A screenshot notice with type TAKE_SCREEN, status 10, style 0 and network time is added
        // to the list and sent directly, without sendMessage's checks.
        chatEntity.setMessage(AppUtils.getApplication().getString(R.string.screenshoted));
        chatEntity.setType(ChatType.TAKE_SCREEN.getValue());
        chatEntity.setUser(WeTalkCacheUtil.readUserInfo());
        chatEntity.setUserId(WeTalkCacheUtil.readPersonID());
        chatEntity.setStatus(10);
        chatEntity.setStyle(0);
        chatEntity.setTempKeyByNetTime();
        chatEntity.setCreatedAt(String.valueOf(NetTimeUtil.currentTimeMillis()));
        chatEntity.setUpdatedAt(new Timestamp(NetTimeUtil.currentTimeMillis()));
        chatEntity.setChannelId(channelId);
        mAdapter.addToStart(chatEntity, false);

        mImChatList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (mImChatList != null) {
                    mImChatList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setRead();
                }
            }
        });
        ChatManger.getInstance().sendMsg(chatEntity);
    }

    public void onUnreadUpdate() {
        addDisposable(Single.create(emitter -> {
            // Recounts unread messages from the store: updates the popup, saves the count for the
            // conversation list, and passes the list to the @-reminder hook.
            List<MyMessage> messageList = LocalRepository.getInstance().getOneConversationUnReadList(mChannelId);
            emitter.onSuccess(messageList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(o -> {
            // The result is dropped when the screen has gone away meanwhile.
            if (mActivity == null || mPopup_unread == null || mActivity.isFinishing()) return;
            List<MyMessage> messageList = (List<MyMessage>) o;
            int unRead = 0;
            for (MyMessage m : messageList
            ) {
                boolean isUnread = ChatManger.getInstance().IsUnreadMassage(m);
                if (isUnread) unRead += 1;
            }
            if (unRead == 0) {
                mPopup_unread.setVisibility(View.GONE);
            } else {
                mPopup_unread.setVisibility(View.VISIBLE);
                mTv_current_unread.setText(String.format(Locale.US, getString(R.string.mew_message), unRead));
            }
            ChatManger.getInstance().saveUnread(mChannelId, unRead);
            updateAtRemindButton(messageList);
        }));


    }

    private void updateOtherUnread() {
        addDisposable(Single.create(emitter -> {
            // The badge shows unread messages in all other conversations, archived ones included.
            // Example: 12 in total with 5 here shows 7; a negative result shows 0.
            int allUnread = ChatManger.getInstance().getAllUnreadMessageCount() + ChatManger.getInstance().getArchiveUnreadMessageCount();
            int thisUnReadNum = LocalRepository.getInstance().getOneConversationUnReadNum(mChannelId);
            Map<String, Integer> map = new HashMap<>();
            map.put("allUnread", allUnread);
            map.put("thisUnReadNum", thisUnReadNum);
            emitter.onSuccess(map);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(o -> {
            if (mActivity == null || mOther_unread == null || mActivity.isFinishing()) return;
            Map<String, Integer> map = (Map<String, Integer>) o;
            Integer allUnread = map.get("allUnread");
            Integer thisUnReadNum = map.get("thisUnReadNum");
            if ((allUnread - thisUnReadNum) < 0) {

                mOther_unread.setUnReadCount2(0);
            } else {
                mOther_unread.setUnReadCount2(allUnread - thisUnReadNum);

            }

        }));

    }

    public void addToBlackListSuccess() {
        // The blacklist button hides and a local blacklist record is built from the partner's
        // profile. The posted event tells listeners, this screen included, to hide the button.
        tvAddBlackList.setVisibility(View.GONE);
        BlackListUserBean blackListUserBean = new BlackListUserBean();
        blackListUserBean.setBlockTimeLong(NetTimeUtil.currentTimeMillis());
        MUserInfo user = mConversation.getPublicUser();
        if (user != null) {
            BlackUserBean mUser = new BlackUserBean();
            mUser.setTitle(user.getDisplayName(""));
            mUser.setUserNamePinyin(user.getUserNamePinyin());
            mUser.setUsername(user.getUsername());
            mUser.setPhotoFileId(user.getPhotoFileId());
            if (user.getChatContactDto() != null) {
                mUser.setChatChannelDto(user.getChatContactDto().getChatChannelDto());
            }
            mUser.setShowPhone(user.isShowPhone());
            mUser.setPhone(user.getPhone());
            mUser.setPhoneCode(user.getPhoneCode());
            mUser.setNickname(user.getNickName());
            mUser.setFirstName(user.getFirstName());
            mUser.setLastName(user.getLastName());
            mUser.setId(user.getId());
            mUser.setGender(user.getGender());
            mUser.setContactNumber(user.getContactNumber());

            blackListUserBean.setUser(mUser);
            LocalRepository.getInstance().addBlackList(ObjUtil.convert(blackListUserBean));
        }
        RxBus.getInstance().post("black_list_change_event");
    }

    public void checkUserIsAddList(boolean isAdd) {
        // true hides the add-to-blacklist button and false shows it.
        if (isAdd) {
            tvAddBlackList.setVisibility(View.GONE);
        } else {
            tvAddBlackList.setVisibility(View.VISIBLE);
        }
    }

    final void gotoFriendInfo(String userId) {
        // Opens a profile only for users with a local record; blank ids and unknown users do
        // nothing.
        if (StringUtils.isBlank(userId)) {
            return;
        }
        MUserInfoDB friendInfo = LocalRepository.getInstance().getMUserInfoDB(userId);
        if (friendInfo != null) {
            MUserInfo userInfo = ObjUtil.convert(friendInfo);
            MUserInfo currentUserInfo = WeTalkCacheUtil.readUserInfo();
            BCConversation currentConversation = null;
            BCConversationDB currentConversationTemp = LocalRepository.getInstance().getConversationByID(mChannelId);
            if (currentConversationTemp != null) {
                currentConversation = ObjUtil.convert(currentConversationTemp);
            }
            boolean isAdmin = false;
            if (currentUserInfo!=null&&GroupInfoUtil.isAdminInGroup(mChannelId,currentUserInfo.getId())) {
                isAdmin = true;
            }
            boolean isMyFriend = UserHelper.isMyFriend(userId);
            boolean isForbidden=false;
            if (currentConversation != null) {
                if (currentConversation.getChannel()!=null){
                    isForbidden=currentConversation.getChannel().getHidePersonalInfo() == 1;
                }
            }
            boolean isSelf=false;
            if (currentUserInfo!=null&&userInfo!=null&&currentUserInfo.getId().equals(userInfo.getId())){
                isSelf=true;
            }
            boolean isOwner=false;
            if (currentUserInfo!=null&&GroupInfoUtil.IsOwnerInGroup(mChannelId, currentUserInfo.getId())){
                isOwner=true;
            }
            // 群内隐藏了成员资料时，非好友且非本人只能看到受限的资料页
            boolean isMyHide=false;
            // Same privacy rule as avatar taps: admins are blocked only when info is hidden and
            // adding member friends is off, owners are never blocked, and plain members are
            // blocked when info is hidden. Friends and the viewer always see the full profile.
            if (isAdmin){
                if (isForbidden&&currentConversation.getChannel().getIsCanAddMemberFriend()==0){
                    isMyHide=true;
                }
            }else {
                if (!isOwner&&isForbidden){
                    isMyHide=true;
                }
            }
            if (isMyHide&&!isMyFriend&&!isSelf){
                Intent intent = new Intent(mContext, FriendInfoBanViewActiviy.class);
                intent.putExtra("UserInfo", userInfo);
                startActivityWithAnim(intent);
            }else {
                Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                intent.putExtra("intentFrom", ChatActivity.class.getSimpleName());
                if (mIsGroup) {
                    intent.putExtra("from_label", "GROUP");
                } else {
                    intent.putExtra("from_label", sourceFrom);
                }
                intent.putExtra("UserInfo", userInfo);
                startActivityWithAnim(intent);
            }

        }

    }

    /*显示录屏缩略图*/
    private void showScreenCaptureToWindow() {
        // Uses the app-wide capture manager, not the field, so the thumbnail reflects the latest
        // capture from any screen.
        ScreenCaptureManager mScreenCaptureManager = GlobalApplication.getScreenCaptureManager();
        if (mScreenCaptureManager == null) {
            return;
        }
        String imagePath = mScreenCaptureManager.getCurrentImagePath();
        if (StringUtils.isBlank(imagePath)) {
            return;
        }
        // The image path is kept as the view's tag, so the same capture is shown only once.
        if (screenCaptureView.getTag() != null && screenCaptureView.getTag().toString().equals(imagePath)) {
            return;
        }
        screenCaptureView.setTag(imagePath);
        Glide.with(mActivity).load(imagePath).into(screenCaptureView);

        // Fades in over 300 ms and hides itself after 5 s through clearScreenCaptureInfo.
        screenCaptureView.setAlpha(0);
        screenCaptureView.setVisibility(View.VISIBLE);
        screenCaptureView.animate().alpha(1).setDuration(300).start();
        screenCaptureView.postDelayed(clearScreenCaptureInfo, 5000);

    }

    /*隐藏录屏缩略图*/
    private void hidenScreenCaptureWindow() {
        if (screenCaptureView == null) {
            return;
        }
        // Removes the pending auto-hide, so an old timer cannot hide a newer thumbnail.
        screenCaptureView.removeCallbacks(clearScreenCaptureInfo);
        screenCaptureView.setVisibility(View.GONE);
    }

    private void sendScreenCaptureMessage() {
        // Opens the album preview on the first recent item; with no item it does nothing.
        Item firstItem = mImInput.getFirstItem();
        if (firstItem == null) {
            return;
        }
        hidenScreenCaptureWindow();
        SelectedItemCollection mSelectedCollection = new SelectedItemCollection(mContext);
        mSelectedCollection.onCreate(null);
        Intent intent = new Intent(mContext, AlbumPreviewActivity.class);
        intent.putExtra("SendTo", ChatManger.getInstance().getCurrentConversation().getTitle());
        intent.putExtra("extra_album", mImInput.getAlbum());
        intent.putExtra("extra_item", firstItem);
        intent.putExtra("extra_default_bundle", mSelectedCollection.getDataWithBundle());
        intent.putExtra("extra_result_original_enable", false);
        intent.putExtra("extra_preview_one", true);
        OnActivityForResultUtils.startActivityForResult(mActivity, 0, intent, new SimpleOnActivityForResultCallback() {
            @Override
            public void success(Integer integer, Intent data) {

                if (integer != Activity.RESULT_OK)
                    return;
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                // Only an applied result sends. Each picked item becomes a message whose body is
                // its content URI; sendMessage copies it into the chat's folder.
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    mSelectedCollection.overwrite(selected, collectionType);
                    boolean original = data.getBooleanExtra("extra_result_original_enable", false);
                    for (Item item : mSelectedCollection.asList()) {
                        MyMessage message = new MyMessage();
                        message.setOriginal(original);
                        message.setMessage(item.getContentUri().toString());
                        if (item.isImage()) {
                            if (item.isGif()) {
                                // Images get a random local file name with an extension from their
                                // MIME type; GIF is checked before the other types.
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".gif");
                            } else if (MimeType.JPEG.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".jpg");
                            } else if (MimeType.PNG.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".png");
                            } else if (MimeType.BMP.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".bmp");
                            } else if (MimeType.WEBP.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".webp");
                            } else if (MimeType.HEIF.toString().equals(item.mimeType)) {
                                message.setLocalMediaId(UUID.randomUUID().toString() + ".heif");
                            }
                            message.setType(ChatType.IMAGE_CHAT.getValue());
                            // An image over the size limit shows a toast and stops the loop, so
                            // the remaining items are not sent.
                            if (AuxiliaryUtils.imageLimit(item.size)) {

                                ToastUtils.show(mActivity.getResources().getString(R.string.tips_limit_pic_size));
                                return;
                            }
                        }
                        message.setUser(WeTalkCacheUtil.readUserInfo());
                        //TODO 没有查询图片的长宽
                        message.setFileWidth(AppUtils.dip2px(200));
                        message.setFileHeight(AppUtils.dip2px(150));
                        message.setFileSize(item.size);
                        sendMessage(message);
                    }
                }
            }

            @Override
            public void cancel(Intent data) {

            }
        });
    }

    @Override
    public void setTitleBarPadding() {
    }

    @Override
    public int getLayoutId() {
        // Layout used by every chat screen built on this class.
        return R.layout.fragment_chat;
    }

    /**
     * 设置item闪烁提示位置
     *
     * @param message 消息
     */
    public void setHighLightAnimateItem(final IMessage message) {
        // Highlights a message by its message id. When it is off screen it is kept as the pending
        // target for a later load.
        if (mImChatList == null || mAdapter == null || message == null) {
            return;
        }
        // A message that is not in the list gets no highlight.
        int position = mAdapter.getMessagePositionById(message.getMsgId());
        if (!(mAdapter.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        boolean isVisible = isVisible(position, (LinearLayoutManager) mAdapter.getLayoutManager());
        if (!isVisible) {
            mNeedHighLightAnimate = message;
        } else {
            startHighLightAlphaAnimate(position);
        }
    }

    /**
     * 判断是否列表可见
     *
     * @param position 位置
     * @param manager  LinearLayoutManager
     * @return boolean
     */
    protected boolean isVisible(int position, LinearLayoutManager manager) {
        // The range is inclusive. Example: first visible 3 and last 9 make positions 3..9 visible.
        // A null manager falls back to the adapter's linear layout manager.
        if (mAdapter == null) {
            return false;
        }
        if (manager == null && mAdapter.getLayoutManager() instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) mAdapter.getLayoutManager();
        }
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        if (position <= lastPosition && position >= firstPosition) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置透明度的渐变
     */
    protected void startHighLightAlphaAnimate(int position) {
        if (mAdapter == null) {
            return;
        }
        View view = mAdapter.getLayoutManager().findViewByPosition(position);
        if (view == null) {
            return;
        }
        // The pending target is cleared only once a view is found, so a highlight that could not
        // run is kept for a later try.
        mNeedHighLightAnimate = null;
        if (mHighLightAnimator != null) {
            mHighLightAnimator.end();
            mHighLightAnimator.cancel();
        }
        // Alpha goes 1 to 0.3 to 1 in one second and repeats once, giving two pulses in about two
        // seconds.
        mHighLightAnimator = ObjectAnimator.ofFloat(view, View.ALPHA.getName(), 1, 0.3f, 1);
        mHighLightAnimator.setDuration(1000);
        mHighLightAnimator.setRepeatCount(1);
        mHighLightAnimator.start();
    }

    public static void setProgressSmooth(ProgressBar progressBar,
                                         int percent, int duration) {
        // Animates a progress bar from its current value to the given percent with ease-in-out
        // timing.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(progressBar,
                "progress", percent);
        progressAnim.setDuration(duration);
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.start();
    }


    /**
     * 消息监听
     */
    private void setSocketListtener() {

        // Socket callbacks registered together with the activity.
        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onReceived(MyMessage message) {
                // Ignores events once the list, menu or activity is gone.
                if (mPopup_unread == null || weChatPopMenu == null || mImChatList == null || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Messages for other channels only refresh the badge of unread messages elsewhere.
                if (!mChannelId.equals(message.getChannelId())) {
                    //不是当前频道的消息
                    updateOtherUnread();
                } else {

                    //查找列表中是否已有该消息
                    boolean isFind = false;
                    List<IMessage> messageList = mAdapter.getMessageList();
                    for (IMessage imessage : messageList) {
                        MyMessage loadMessage = (MyMessage) imessage;
                        //是否为智能机器人频道发送
                        if (IdentityRecognitionUtils.isChatRobot(mConversation)) {
                            if (StringUtils.isNotBlank(loadMessage.getUuid()) && loadMessage.getUuid().equals(message.getUuid())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            } else if (StringUtils.isNotBlank(loadMessage.getId()) && loadMessage.getId().equals(message.getId())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            }
                        } else {
                            if (StringUtils.isNotBlank(loadMessage.getTempKey()) && loadMessage.getTempKey().equals(message.getTempKey())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            } else if (StringUtils.isNotBlank(loadMessage.getId()) && loadMessage.getId().equals(message.getId())) {
                                ObjUtil.NewMsgCopyToOldMsg(loadMessage, message);
                                mAdapter.updateMessage(loadMessage);
                                isFind = true;
                                break;
                            }
                        }
                    }

                    // A new message is shown as read at once only when no menu is open, the unread
                    // popup is hidden, the list is at the bottom and the app is in front.
                    // Otherwise it is added as unread and counted.
                    if (!isFind) {
                        message.setUnreadMessage(false);
                        if (mPopup_unread == null || weChatPopMenu == null || mImChatList == null || mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        //查询到最后一页数据,则将消息添加到adapter
                        if ((weChatPopMenu.getPopupWindow() == null || !weChatPopMenu.getPopupWindow().isShowing())
                                && mPopup_unread.getVisibility() != View.VISIBLE && !mImChatList.canScrollVertically(1) && !AppUtils.isAppOnBackground()) {
                            //判断该消息是不是自己发的，不是自己发的则显示已读。是自己的跟进是否阅后即焚
                            if (!WeTalkCacheUtil.readPersonID().equals(message.getUserId())) {
                                // Messages from others become read; the user's own messages keep
                                // their state.
                                message.setRead(true);
                            }
                            // Destruct time: timed messages, and any message of the user's own,
                            // expire destructSeconds after now; example: 10 s at time T gives T +
                            // 10000. Messages from others that need a tap wait at Long.MAX_VALUE
                            // until tapped; plain messages just record now.
                            if (message.isDestruct() && (!message.isNeedClick() || WeTalkCacheUtil.readPersonID().equals(message.getUserId()))) {
                                message.setMsgReadTime(NetTimeUtil.currentTimeMillis() + message.getDestructSeconds() * 1000);
                            } else if (message.isDestruct() && message.isNeedClick()) {
                                message.setMsgReadTime(Long.MAX_VALUE);
                            } else {
                                message.setMsgReadTime(NetTimeUtil.currentTimeMillis());
                            }

                            Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {

                                LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
                                emitter.onSuccess("");

                            }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(data -> {
                                checkInvitation(message);
                            });

                            addDisposable(disposable);

                            // Inserted by creation time, so a late message lands in order rather
                            // than at the top.
                            mAdapter.addToListByCreateTime(message, true);
                            // The user has seen everything, so the saved unread count becomes 0
                            // and the presenter is told about the read mark.
                            ChatManger.getInstance().saveUnread(mChannelId, 0);
                            if (presenter != null) {
                                presenter.setReadBeforeMsgId(message, !mIsGroup);
                            }
                        } else {
                            onUnreadUpdate();
                            mAdapter.addToListByCreateTime(message, false);
                        }
                    }
                }
                //检查@消息
                checkInvitation(message);
            }

            @Override
            public void onDeleteMessage(MyMessage message) {
                // Server deletions remove the message, or the listed ids, from the list.
                mAdapter.delete(message);
            }

            @Override
            public void onDeleteMessageList(List<String> ids) {
                mAdapter.deleteListById(ids);
            }

            @Override
            public void onKeyboardInputting(KeyboardInputtingBean keyboardInputtingBean) {
                // Typing state is shown only outside groups. Type 100 restores the name, type 2
                // shows that the partner is speaking, and other types show that the partner is
                // typing.
                if (!mIsGroup) {
                    //显示用户名
                    if (keyboardInputtingBean.getType() == 100) {
                        isPause = true;
                        tvName.setText(SessionHelper.getDisplayName(mConversation));
                    } else {
                        //显示对方正在输入 或说话
                        if (keyboardInputtingBean.getType() == 2) {
                            tvName.setText(getString(R.string.opposite_speaking));
                        } else {
                            tvName.setText(getString(R.string.opposite_input));
                        }
                        // Each event restarts the five-second countdown, but a new tick chain
                        // starts only when none is running.
                        currentSecond = 0;
                        if (isPause) {
                            isPause = false;
                            mhandle.postDelayed(timeRunable, 1000);
                        }
                    }
                }

            }

            @Override
            public void onlineChange(OnlineBean online) {
                // Only the partner's status matters. Private chats also lock swipe-to-reply while
                // offline and rebind every row.
                if (mIsPrivate && mConversation.getTargetUserId().equals(online.getUserId())) {
                    changeOnlineStatus(online);
                    mImChatList.setCanLeftReplyScroll(!mIsOffLinePrivate);
                    mAdapter.notifyDataSetChanged();
                }
                if (mIsSingle && mConversation.getTargetUserId().equals(online.getUserId())) {
                    changeOnlineStatus(online);
                }

            }

            @Override
            public void onMessageReceived(MessageIsReadBean messageIsReadBean) {
                // Ignores events of other channels.
                if (mAdapter == null || messageIsReadBean == null) {
                    return;
                }

                if (!messageIsReadBean.getChannelId().equals(mConversation.getChannelId())) {
                    return;
                }
                List<IMessage> messageList = mAdapter.getMessageList();
                // Marks every message whose numeric id is at or below the acknowledged id as
                // received. Id 0, unsynced, is skipped, and so are items already received.
                // Example: an acknowledgement of 105 marks 100 and 105 but not 106.
                long chatId = StringUtils.parseLong(messageIsReadBean.getChatId());
                for (IMessage message : messageList) {

                    MyMessage item = (MyMessage) message;
                    if (item.isMsgReceived()) {
                        continue;
                    }
                    long id = StringUtils.parseLong(item.getId());
                    if (id != 0 && id <= chatId) {
                        MassageSendCallBack callBack = item.getCallBack();
                        //为发送消息回调设置接收标记
                        if (callBack != null) {
                            callBack.onReceived(messageIsReadBean.getChatId());
                        }
                        item.setMsgReceived(true);
                    }
                }

            }

            @Override
            public void onMessageRead(List<MessageIsReadBean> messageIsReadBeans) {
                if (mAdapter != null) {

                    List<IMessage> messageList = mAdapter.getMessageList();
                    for (MessageIsReadBean messageIsReadBean : messageIsReadBeans) {
                        long chatId = StringUtils.parseLong(messageIsReadBean.getChatId());
                        for (IMessage message : messageList) {
                            MyMessage item = (MyMessage) message;
                            if (item.isRead()) {
                                continue;
                            }
                            long id = StringUtils.parseLong(item.getId());
                            if (id != 0 && id <= chatId) {
                                updateUnread(item);
                            }
                            if (id == 0) {
                                LogUtil.w("message --> id 0");
                            }
                        }
                    }
                }
            }
        }, mActivity);
    }

    private void updateUnread(final MyMessage message) {
        // Marks the message read and received, sets its destruct time by the same rules as
        // incoming messages, saves it, and tells its send callback it was read.
        message.setRead(true);
        message.setMsgReceived(true);
        //计算阅后即焚的销毁时间
        if (message.isDestruct() && (!message.isNeedClick() || WeTalkCacheUtil.readPersonID().equals(message.getUserId()))) {
            message.setMsgReadTime(NetTimeUtil.currentTimeMillis() + message.getDestructSeconds() * 1000);
        } else if (message.isDestruct() && message.isNeedClick()) {
            message.setMsgReadTime(Long.MAX_VALUE);
        } else {
            message.setMsgReadTime(NetTimeUtil.currentTimeMillis());
        }
        addDisposable(Single.create((SingleOnSubscribe<String>) emitter -> {
            LocalRepository.getInstance().saveOneMessage(message, mIsGroup);
            emitter.onSuccess("");
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(s -> {
        }));
        //通知已读
        MassageSendCallBack callBack = message.getCallBack();
        if (callBack != null) {
            callBack.onRead(message.getId());
        } else {
            LogUtil.w("message --> callBack is null");
        }
    }

    /**
     * 更新联系人状态
     *
     * @param online OnlineBean
     */
    protected void changeOnlineStatus(OnlineBean online) {

    }

    /**
     * 更新邀请提醒按钮状态
     */
    protected void updateInvitationRemindButton() {

    }

    /**
     * 更新是否含@按钮状态
     */
    protected void updateAtRemindButton(List<MyMessage> messageList) {

    }

    /**
     * 点击红包
     *
     * @param myMessage MyMessage
     */
    protected void clickRed(MyMessage myMessage) {

    }

    /**
     * 点击闪信
     *
     * @param myMessage MyMessage
     */
    protected void clickSk(MyMessage myMessage) {

    }


    public void addToBlackListFail() {

    }

    /**
     * Empty here; the settings row, and the destroy row outside groups, call it.
     */
    public void skipSetting() {

    }

    /**
     * Empty here; the destroy row calls it in groups.
     */
    public void onClickDestroyTime() {

    }

    /**
     * Empty here; called when a FriendInfoEvent reports a remark-name change.
     */
    public void updateUserInfo(MUserInfo user) {

    }

    /**
     * Empty here; called for destroy-after-read events and when a voice or location message is
     * opened.
     */
    public void onClickNeedClickDestroyMsg(MyMessage myMessage) {
    }

}
