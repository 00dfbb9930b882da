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
import rendatro.cn.model.dbmodel.im.MessageDB;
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

public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    @BindView(R.id.top_bar)
    View mTopBar;
    @BindView(R.id.top_bar_selection_state)
    View mTopBarSelectionState;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    protected ChatManger mChatManger;
    protected MsgListAdapter mAdapter; // 初始化时将该Adapter
    // 进行传递使用
    protected String mChannelId;
    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    SelectableTextView mSelectableTextView;
    @BindView(R.id.fl_add_friend)
    LinearLayout mFlAddFriend;
    @BindView(R.id.ll_skip_setting)
    LinearLayout mSkip_setting;
    @BindView(R.id.tv_skip_setting)
    TextView mTv_skip_setting;

    @BindView(R.id.normal_state_bottom_menu)
    View normal_state_bottom_menu;
    @BindView(R.id.selection_state_bottom_menu)
    View selection_state_bottom_menu;


    @BindView(R.id.menu_download)
    ImageView menu_download;
    @BindView(R.id.menu_delete)
    ImageView menu_delete;
    @BindView(R.id.menu_transpond)
    ImageView menu_transpond;

    protected BCConversation mConversation;
    @BindView(R.id.iv_private)
    ImageView mIv_private;
    @BindView(R.id.tv_current_unread)
    TextView mTv_current_unread;
    @BindView(R.id.ll_voice_player)
    LinearLayout mLlVoicePlayer;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_play2x)
    ImageView mIvPlay2x;
    @BindView(R.id.pb_voice_position)
    ProgressBar pbVoicePosition;
    @BindView(R.id.tv_play_name)
    TextView mTvPlayName;
    @BindView(R.id.tv_right)
    TextView mTv_right;
    @BindView(R.id.tv_right2)
    TextView mTv_right2;
    @BindView(R.id.tv_msr)
    TextView tvMsr;
    private boolean mOpenKeyBoard;
    protected String scrollToPositionByLocalId;
    protected String mMeUserID;
    private String mForwardMessageId;
    private List<String> mForwardMessageIdList;
    protected boolean mIsGroup;
    protected boolean mIsPrivate;
    protected boolean mIsSingle;
    private boolean ignore;
    private ObjectAnimator mHighLightAnimator;
    IMessage mNeedHighLightAnimate;
    private ScreenCaptureManager mScreenCaptureManager;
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
    TextView tvName;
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

    protected boolean mIsInGroup = true;
    protected boolean mIsDisableSend = false;
    protected boolean mIsExitPrivate = false;
    protected boolean mIsOffLinePrivate = false;
    @BindView(R.id.tv_add_black_list)
    TextView tvAddBlackList;

    boolean isGroupDisband = false;
    public String sourceFrom = "";
    public boolean isFromContact = false;
    protected MsgListAdapter.SelectionListener selectionListener;
    /**
     * 是否能处理AirTalkie消息
     */
    protected boolean isCanPhoneByRecord = true;
    boolean isHasRecordStart = false;
    private boolean hasSet = false;
    /**
     * 每秒计时一次，满5秒后把标题恢复为会话名称
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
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
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    private Handler mhandle = new Handler();
    /**
     * Starts paused, so the title timer does nothing until something clears this flag and posts
     * the runnable.
     */
    private boolean isPause = true;
    private long currentSecond = 0L;
    private Runnable clearScreenCaptureInfo = () -> hidenScreenCaptureWindow();

    public MsgListAdapter getAdapter(){

        return mAdapter;

    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // The arguments must carry a BCConversation with a channel. Every field below reads from
        // it without a null check.
        mConversation = (BCConversation) arguments.getSerializable("BCConversation");
        mChannelId = mConversation.getChannelId();
        mImInput.sessionId = mChannelId;
        mImInput.type = mConversation.getChannel().getType();
        mImInput.subType = mConversation.getChannel().getSubtype();
        mOpenKeyBoard = arguments.getBoolean("OPEN_KEY_BOARD", false);
        scrollToPositionByLocalId = arguments.getString("SCROLL_TO_POSITION_BY_ID", null);
        mForwardMessageId = (String) arguments.getSerializable("BC_forward");
        mForwardMessageIdList = (List<String>) arguments.getSerializable("BC_FORWARD_LIST");
        mChatManger = ChatManger.getInstance();
        mChatManger.setCurrentConversation(mConversation);
        sourceFrom = arguments.getString("from_label");
        presenter.initAutoDown();
        // The chat kind comes from the concrete subclass. A subclass of more than one of these
        // types would set more than one flag.
        if (this instanceof ChatGroupFragment){
            mIsGroup = true;
        }
        if (this instanceof ChatPrivateFragment){
            mIsPrivate = true;
        }

        if (this instanceof ChatFragment) {
            mIsSingle = true;
        }
        mMeUserID = WeTalkCacheUtil.readPersonID();
        // Runs last, after the channel id and user id are set.
        ChatManger.getInstance().dispatchStompMessageOrg(mChannelId);
    }


    @Override
    public void initView() {
        updateFriendInfo();
        initMsgAdapter();
        initChatView();
        updateOtherUnread();

        /**
         * 单聊或私密聊天进入时判断对方是否好友，是否要显示添加好友部分
         */
        if (mConversation != null && mConversation.getPublicUser() != null && (mIsSingle || mIsPrivate)) {
            //不是好友和机器人时，显示添加好友的部分
            if (!UserHelper.isMyFriend(mConversation.getPublicUser().getId()) && !IdentityRecognitionUtils.isChatRobot(mConversation)) {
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

        // The screen-capture manager is created only after the list and chat views are set up.
        mScreenCaptureManager = ScreenCaptureManager.Companion_2.newInstance(mActivity);
    }


    protected int SuspendButtonMaxShowNum = 10;


    public void initChatView() {
        mImChatList.setAvatarIsDisplay(0);
    }

    private void recoverDraftView() {
        int type = mConversation.getDraftRelevancyType(); // 类型
        String localId = mConversation.getDraftRelevancyLocalId();// localId
        if (StringUtils.isNotBlank(localId)) {
            // The message row is read off the main thread. A missing row leaves the input without
            // a reply, forward or edit state.
            addDisposable(Single.create((SingleOnSubscribe<MessageDB>) emitter -> emitter.onSuccess(LocalRepository.getInstance().getOneMessageDBByLocalId(localId)))
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(messageDB -> {
                        if (messageDB != null) {
                            // Only relevancy types 2, 3 and 8 restore a state (reply, forward,
                            // edit). Any other type is ignored.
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
                    }));
        }
        String draft = mConversation.getDraftText();
        // Group drafts are rebuilt from the org text so mentions come back as spans. Other chats
        // restore the plain draft text, even when it is null.
        if (mIsGroup) {
            String draftOrg = mConversation.getDraftOrgText();
            if (StringUtils.isNotBlank(draftOrg)) {
                SpannableStringBuilder sb = new SpannableStringBuilder(draftOrg);
                List<IntentRange> orgList = SpannableUtil.findAllALtUser(draftOrg);
                for (int i = 0; i < orgList.size(); i++) {
                    IntentRange intentRange = orgList.get(i);
                    // The matched range is the user id, which is then used to look up the group
                    // member's display name.
                    String user = draftOrg.substring(intentRange.start, intentRange.end);
                    // A mention whose id has no local group member row keeps the unknown-name
                    // label but still becomes a span.
                    String userName = getString(R.string.unknown_name);
                    ParticipantChannelDB userInChannel = LocalRepository.getInstance().getGroupUserByChannelIdAndUserId(mChannelId, user);
                    if (userInChannel != null) {
                        userName = GroupInfoUtil.getAltUserName(userInChannel);
                    }
                    AitGroupUser aitGroupUser = new AitGroupUser();
                    aitGroupUser.setUserId(user);
                    aitGroupUser.setUserName(userName);
                    String usName = " @" + userName + " ";
                    // Each pass re-scans the builder and takes the first match, because every
                    // earlier replacement has shifted the offsets taken from draftOrg. This relies
                    // on a replaced " @name " no longer matching, so the next raw mention is
                    // always at index 0. orgList only bounds the number of passes.
                    List<IntentRange> AiList = SpannableUtil.findAllALtUser(sb);
                    IntentRange intentRange2 = AiList.get(0);
                    SpannableString AltSS = new SpannableString(usName);
                    AltUserSpan moduleAltSpan = new AltUserSpan(mActivity, aitGroupUser);
                    AltSS.setSpan(moduleAltSpan, 0, usName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int start = intentRange2.start;
                    int end = intentRange2.end;
                    // The replaced range is two characters before the matched id and one after it.
                    // For a match at 2..10, sb.replace(0, 11, ...) swaps the whole raw mention for
                    // the display span.
                    sb.replace(start - 2, end + 1, AltSS);
                }

                mImInput.getEditText().setText(sb);
            }
        } else {
            mImInput.getEditText().setText(draft);
        }
    }


    public void updateFriendInfo() {
        if (mConversation != null) {
            String displayName = SessionHelper.getDisplayName(mConversation);
            // A blank display name falls back to a placeholder string, so the title is never left
            // empty.
            if (StringUtils.isBlank(displayName)) {
                displayName = getResources().getString(R.string.no_time);
            }
            tvName.setText(displayName);
            tvName2.setText(displayName);
            // Robot chats show a certification badge and hide the input, the right-hand action and
            // the settings entry. The conversation image is used as the avatar.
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
                if (StringUtils.isNotBlank(mConversation.getImageId())) {
                    imageId = mConversation.getImageId();
                } else if (mConversation.getPublicUser() != null) {
                    // With no image id, the user's photo background and nickname are packed into a
                    // JSON map under the keys PBG and NN. That JSON is passed to getFileUrl in
                    // place of an image id.
                    Map<String, String> map = new HashMap<>();
                    map.put("PBG", mConversation.getPublicUser().getPhotoBackground());
                    if (mConversation.getPublicUser() != null)
                        map.put("NN", mConversation.getPublicUser().getNickName());
                    else map.put("NN", "");
                    imageId = JSONUtil.toJson(map);
                }
                // The default head image is the placeholder while the avatar loads.
                GlideUtils.load(mContext, GetFileUrlUtil.getFileUrl(imageId), mIvChatAvatar, R.drawable.user_default_head);

            }
            if (mConversation.isMuteNotifications()) {
                ivMute.setVisibility(View.VISIBLE);
            } else {
                ivMute.setVisibility(View.GONE);
            }
            // The block-list query runs on every refresh of the header, using the target user id.
            presenter.getBlackList(mConversation.getTargetUserId());

        }
    }


    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the input menu handles it, for example by closing its own
        // panel.
        return mImInput.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // The input menu is torn down and the reference cleared before the view is destroyed.
        // Later null checks on mImInput rely on this.
        if (mImInput != null) {
            mImInput.onDestroy();
            mImInput = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // The parent teardown runs first. Everything after it sits inside a catch-all, so a
            // failure here never escapes onDestroy.
            super.onDestroy();
            /**
             * 退出聊天界面的时候回收语音播放资源
             */
            ViewHolderController.getInstance().setMsgListAdapter(null);
            ViewHolderController.getInstance().setOnCompletionListener(null);
            ViewHolderController.getInstance().setOnCurrentPositionListener(null);
            ViewHolderController.getInstance().setOnPreparedListener(null);
            ViewHolderController.getInstance().destroy();
            RecyclerView.LayoutManager layoutManager = mAdapter.getLayoutManager();
            if (mAdapter.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取条目总数
                int itemCount = linearLayoutManager.getItemCount();
                // An empty list has no visible positions to centre on, so the scan is skipped.
                if (itemCount != 0) {
                    //获取第一个和最后一个可见view的位置
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    //控制查找范围
                    int moreDisplayPosition = 10;
                    // The scan centres on the middle of the visible range and reaches 10 positions
                    // each way. With first=4 and last=12 it covers 8..18 forward and 8..0 back, so
                    // the middle is visited twice. The bounds keep i inside 0..itemCount-1.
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

    private void recycleView(LinearLayoutManager linearLayoutManager, int i) {
        View viewByPosition = linearLayoutManager.findViewByPosition(i);
        if (viewByPosition != null) {
            // Both the video player and the emoji item are VideoViews. Each is released
            // separately, and either may be absent from a given row.
            recycleVideoView(viewByPosition, R.id.vv_player);
            recycleVideoView(viewByPosition, R.id.aurora_iv_msgitem_emoji);
        }
    }

    private void recycleVideoView(View viewByPosition, int videoId) {
        if (viewByPosition == null) {
            return;
        }
        // An id of 0 never names a view, so the lookup is skipped.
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
        // Event types not listed here are ignored.
        switch (type) {
            // These two events reload the list whatever channel they come from.
            case "refresh_sync_message":
            case "update_message_state": {
                loadData();
                break;
            }
            // A cleared session reloads only when it is this channel. Events for other channels
            // are ignored.
            case "clear_session_messages": {
                String clearSessionId = (String) messageBean;
                if (TextUtils.equals(mChannelId, clearSessionId)) {
                    loadData();
                }
                break;
            }
            case "destroy_after_read_message": {
                onClickNeedClickDestroyMsg((MyMessage) messageBean);
                break;
            }
            case "refresh_changed_message": {
                // Only a MyMessage belonging to this channel triggers a reload. Any other payload
                // is ignored.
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


}
