package rendatro.cn.ui.fragment.chat;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.example.filechange.ScreenCaptureManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.model.AitGroupUser;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.KeyBoardUtils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.view.selectedview.AltUserSpan;
import com.belvelor.framework.view.selectedview.SelectableTextView;
import com.belvelor.imui.commons.models.IMessage;
import com.belvelor.imui.messages.MLinearLayoutManager;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;
import com.belvelor.imui.view.SwipeReplyLayout;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.GlobalApplication;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.CallManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.BlackListUserBean;
import rendatro.cn.model.bean.BlackUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.ChatActivity;
import rendatro.cn.ui.activity.FriendInfoBanViewActiviy;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SpannableUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.PopupWindowList;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.imagevideo.ViewerHelper;

/**
 * Base for chat screens: binds the shared message list, input bar, unread popups and voice player
 * bar, and handles screenshot notices, drafts and opening profiles. Subclasses supply the
 * conversation fields and the presenter.
 */
public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    SelectableTextView mSelectableTextView;
    public String sourceFrom="";
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;

    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    @BindView(R.id.tv_current_unread)
    TextView mTv_current_unread;

    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    protected boolean mIsGroup;
    protected String mChannelId;
    protected BCConversation mConversation;
    protected boolean mIsInGroup = true;
    protected boolean mIsDisableSend = false;
    protected boolean mIsExitPrivate = false;
    protected boolean mIsOffLinePrivate = false;
    protected boolean isCanPhoneByRecord = true;


    protected MsgListAdapter mAdapter;
    protected ChatManger mChatManger;
    boolean isHasRecordStart = false;
    @BindView(R.id.other_unread)
    DotView mOther_unread;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.ll_voice_player)
    LinearLayout mLlVoicePlayer;
    @BindView(R.id.popup_unread)
    FrameLayout mPopup_unread;

    private void getSelectableTextPopList(List<PopupWindowList.PopupBean> mList, IMessage mChatEntity) {
        // Appends copy (1), forward (2) and select all (8) to the caller's list in that order. The
        // ids identify the action chosen.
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
        // After deleting, the list leaves selection mode.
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
        // Skipped while the activity is finishing, because the views may already be detached.
        if (mRefreshLayout != null && !mActivity.isFinishing()) {
            mRefreshLayout.setEnabled(enable);

            if (mSelectableTextView != null) {
                SwipeReplyLayout mySwipeLayout = getViewParent(mSelectableTextView);
                if (mySwipeLayout != null) {
                    // Swipe is only toggled when sending is possible: in the group, not disabled,
                    // not exited, not offline, and not a robot chat. Otherwise the row's swipe
                    // setting is left untouched.
                    if (!mIsDisableSend && mIsInGroup && !mIsExitPrivate && !mIsOffLinePrivate && !IdentityRecognitionUtils.isChatRobot(mConversation)) {
                        mySwipeLayout.setSwipeEnable(enable);
                    }
                }
            }
            RecyclerView.LayoutManager layoutManager = mImChatList.getLayoutManager();
            if (layoutManager instanceof MLinearLayoutManager) {
                ((MLinearLayoutManager) layoutManager).setScrollEnabled(enable);
            }
        }

    }

    /*找见SwipeReplyLayout*/
    private SwipeReplyLayout getViewParent(View view) {
        // Walks up the ancestors until it finds a SwipeReplyLayout. It stops with null at the
        // MessageList itself, so a row is never matched outside the list.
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
        // Builds the preview gallery from the adapter's image and video messages, then opens it on
        // the subscriber side of toSimpleSingle.
        SingleOnSubscribe<Map<String, Object>> onSubscribe = emitter -> {
            List<MyMessage> imageOrVideoList = mAdapter.getImageOrVideoList();
            ArrayList<MyMessage> imageOrVideoUrlList = new ArrayList<>();
            MyMessage currentBean = null;
            for (MyMessage bean : imageOrVideoList
            ) {
                // Only entries with a positive imageId go into the gallery. The tapped entry is
                // matched by imageId, not by identity.
                if (bean.imageId() > 0) {
                    imageOrVideoUrlList.add(bean);
                    if (bean.imageId() == data.imageId()) {
                        currentBean = bean;
                    }
                }
            }
            // If the tapped message is not in the adapter list, it is appended, so the gallery
            // always contains it.
            if (currentBean == null) {
                currentBean = data;
                imageOrVideoUrlList.add(currentBean);
            }
            // Ascending by sort time. Equal times compare as 0, and Collections.sort is stable, so
            // ties keep the adapter order.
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
                    if (imageOrVideoUrlList != null && imageOrVideoUrlList.size() > 0) {
                        MyMessage currentBean = (MyMessage) dataMap.get("currentBean");
                        // indexOf relies on MyMessage equality. currentBean is always in the list,
                        // so the result is not -1.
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
        KeyBoardUtils.closeKeyboard(mImInput.getEditText(), mActivity);
        mImInput.hideExtendMenuContainer();
        ViewerHelper.INSTANCE.provideImageViewerBuilder(mActivity, currentBean, imageList).show();
    }

    private ScreenCaptureManager mScreenCaptureManager;//录屏

    public HashMap<String, String> getDraftMessage() {
        HashMap<String, String> draftMap = new HashMap<>();
        // When sending is not allowed, all four keys are still returned as empty strings, so
        // readers always find every key.
        if (!mIsInGroup || mIsDisableSend) {
            draftMap.put("draftRelevancyLocalId", "");
            draftMap.put("draftRelevancyType", "");
            draftMap.put("draftText", "");
            draftMap.put("draftOrgText", "");
        } else {
            draftMap.put("draftRelevancyLocalId", mImInput.getMessageLocalId());
            draftMap.put("draftRelevancyType", String.valueOf(mImInput.getMessageStatus()));
            Editable mEditable = mImInput.getEditText().getText();
            // The spans are rewritten in a copy, so the text in the input box is left unchanged.
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(mEditable);
            //获取所有的span
            AltUserSpan[] spans = mSpannableStringBuilder.getSpans(0, mSpannableStringBuilder.length(), AltUserSpan.class);
            if (spans != null && spans.length > 0) {
                for (AltUserSpan span : spans
                ) {
                    AitGroupUser at_person = span.getAtPerson();
                    // Start and end are read again for each span after earlier replacements,
                    // because replacing text shifts the offsets of later spans in the builder.
                    int spanStart = mSpannableStringBuilder.getSpanStart(span);
                    int spanEnd = mSpannableStringBuilder.getSpanEnd(span);
                    //根据span的开始结束位置替换文本内容
                    mSpannableStringBuilder.replace(spanStart, spanEnd, SpannableUtil.getAtSpannableString2(mActivity, at_person));
                }
            }
            // draftText is the plain box text. draftOrgText has each @ span replaced by the text
            // from getAtSpannableString2.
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
        // Playback is paused only while the player bar is shown. isHasRecordStart is cleared so it
        // matches the paused state.
        if (mLlVoicePlayer.getVisibility() == View.VISIBLE) {
            mIvPlay.setSelected(false);
            ViewHolderController.getInstance().pauseVoice();
            isHasRecordStart = false;
        }
        // Only group chats push the read position from here.
        if (presenter != null && mIsGroup) {
            presenter.setReadBeforeMsgIdNet();
        }
        stopScreenShotListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this conversation as current before anything else runs on resume.
        mChatManger.setCurrentConversation(mConversation);
        if (mLlVoicePlayer.getVisibility() == View.VISIBLE && isCanPhoneByRecord) {
            // Resumes voice only if it is not already playing and no call session is active, so it
            // never plays over a call.
            if (!mIvPlay.isSelected() && CallManager.getInstance().getSession() == null) {
                mIvPlay.setSelected(true);
                ViewHolderController.getInstance().reStartVoice();
                isHasRecordStart = true;
            }
        }
        startScreenShotListener();
    }

    private boolean hasSet = false;

    /*启动截图监听*/
    private void startScreenShotListener() {
        // hasSet keeps the listener registration and start() to once per resume.
        // stopScreenShotListener only calls stop() after a start.
        if (!hasSet) {
            mScreenCaptureManager.setListener(new ScreenCaptureManager.CaptureListener() {
                @Override
                public void onCapture(String imagePath) {
                    // A capture that arrives after the view or conversation is gone is dropped.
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
        // The notice is inserted locally at the top before it is sent, so it shows at once.
        mAdapter.addToStart(chatEntity, false);

        // One-shot listener: it removes itself on the first layout after the insert, then marks
        // the chat read, so the new row is counted as seen.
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
            List<MyMessage> messageList = LocalRepository.getInstance().getOneConversationUnReadList(mChannelId);
            emitter.onSuccess(messageList);
        }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(o -> {
            if (mActivity == null || mPopup_unread == null || mActivity.isFinishing()) return;
            List<MyMessage> messageList = (List<MyMessage>) o;
            int unRead = 0;
            // Only messages that IsUnreadMassage accepts are counted. The popup is hidden when the
            // count is 0.
            for (MyMessage m : messageList
            ) {
                boolean is = ChatManger.getInstance().IsUnreadMassage(m);
                if (is) unRead += 1;
            }
            if (unRead == 0) {
                mPopup_unread.setVisibility(View.GONE);
            } else {
                mPopup_unread.setVisibility(View.VISIBLE);
                // Locale.US keeps the count in ASCII digits whatever the device locale is.
                mTv_current_unread.setText(String.format(Locale.US, getString(R.string.mew_message), unRead));
            }
            ChatManger.getInstance().saveUnread(mChannelId, unRead);
            // Receives the full unread list, not only the counted ones.
            updateAtRemindButton(messageList);
        }));


    }

    private void updateOtherUnread() {
        addDisposable(Single.create(emitter -> {
            // The total includes archived chats.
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
            // Unread in other chats = total minus this chat, clamped at 0. Example: total 12, this
            // 3 gives 9; total 5, this 7 gives 0. Both map keys are always set, so unboxing never
            // sees null.
            if ((allUnread - thisUnReadNum) < 0) {

                mOther_unread.setUnReadCount2(0);
            } else {
                mOther_unread.setUnReadCount2(allUnread - thisUnReadNum);

            }

        }));

    }

    @BindView(R.id.tv_add_black_list)
    TextView tvAddBlackList;

    public void addToBlackListSuccess() {
        tvAddBlackList.setVisibility(View.GONE);
        BlackListUserBean blackListUserBean = new BlackListUserBean();
        blackListUserBean.setBlockTimeLong(NetTimeUtil.currentTimeMillis());
        // The local blacklist record is written only when the public user is known. The change
        // event is posted in every case.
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
        if (isAdd) {
            tvAddBlackList.setVisibility(View.GONE);
        } else {
            tvAddBlackList.setVisibility(View.VISIBLE);
        }
    }

    final void gotoFriendInfo(String userId) {
        if (StringUtils.isBlank(userId)) {
            return;
        }
        // Nothing opens when the user has no local record.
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
            if (isAdmin){
                // Admins get the restricted page only when member info is hidden and adding
                // members as friends is off. isForbidden is only true when getChannel() is
                // non-null, so this call is reached only with a channel.
                if (isForbidden&&currentConversation.getChannel().getIsCanAddMemberFriend()==0){
                    isMyHide=true;
                }
            }else {
                // Non-admins get the restricted page whenever member info is hidden, unless they
                // own the group.
                if (!isOwner&&isForbidden){
                    isMyHide=true;
                }
            }
            // Friends and the user's own profile always get the full page.
            if (isMyHide&&!isMyFriend&&!isSelf){
                Intent intent = new Intent(mContext, FriendInfoBanViewActiviy.class);
                intent.putExtra("UserInfo", userInfo);
                startActivityWithAnim(intent);
            }else {
                Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                intent.putExtra("intentFrom", ChatActivity.class.getSimpleName());
                // Group chats always report "GROUP". Private chats pass on sourceFrom, which
                // defaults to "".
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

    @BindView(R.id.id_screen_capture)
    ImageView screenCaptureView;
    //录屏
    private Runnable clearScreenCaptureInfo = () -> {
        hidenScreenCaptureWindow();
    };

    /*显示录屏缩略图*/
    private void showScreenCaptureToWindow() {
        // Reads the application-wide capture manager, not the mScreenCaptureManager field.
        ScreenCaptureManager mScreenCaptureManager = GlobalApplication.getScreenCaptureManager();
        if (mScreenCaptureManager == null) {
            return;
        }
        String imagePath = mScreenCaptureManager.getCurrentImagePath();
        if (StringUtils.isBlank(imagePath)) {
            return;
        }
        // The view tag holds the path last shown, so the same capture does not fade in again.
        if (screenCaptureView.getTag() != null && screenCaptureView.getTag().toString().equals(imagePath)) {
            return;
        }
        screenCaptureView.setTag(imagePath);
        Glide.with(mActivity).load(imagePath).into(screenCaptureView);

        // Fades in over 300 ms and hides itself after 5000 ms.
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
        // Removes the pending auto-hide, so a manual hide does not leave a stale callback.
        screenCaptureView.removeCallbacks(clearScreenCaptureInfo);
        screenCaptureView.setVisibility(View.GONE);
    }


}
