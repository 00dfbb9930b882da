package rendatro.cn.ui.fragment.chat;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ThreadUtil;
import com.belvelor.framework.utils.TimeSwitchUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.emoji.BaseEmoji;
import com.belvelor.framework.view.emoji.emoji.CommonEmoji;
import com.belvelor.framework.view.emoji.emoji.NzEmojiType;
import com.belvelor.imui.messages.MessageList;
import com.belvelor.imui.messages.MsgListAdapter;
import com.belvelor.imui.messages.ViewHolderController;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.CollectionEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.NetWorkStateEvent;
import rendatro.cn.event.model.PlayStatusEvent;
import rendatro.cn.event.model.RecordStatusEvent;
import rendatro.cn.event.model.RefreshParticipantEvent;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.BaseChatPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.groupgame.GroupGameSettingActivity;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.im.BCChatInputMenu;
import rendatro.cn.widget.popmenu.WeChatPopMenu;

public abstract class BaseChatFragment extends BaseMvpFragment<BaseChatPresenter> implements LoadCallBack<List<MyMessage>> {
    @BindView(R.id.im_chat_list)
    MessageList mImChatList;
    @BindView(R.id.tv_current_unread)
    TextView mTv_current_unread;
    @BindView(R.id.rf_message_content)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.popup_unread)
    FrameLayout mPopup_unread;
    @BindView(R.id.im_input)
    BCChatInputMenu mImInput;
    @BindView(R.id.id_screen_capture)
    ImageView screenCaptureView;
    @BindView(R.id.float_time_tv)
    TextView floatTimeTv;
    @BindView(R.id.tv_add_black_list)
    TextView tvAddBlackList;

    protected MsgListAdapter mAdapter;

    protected boolean mIsGroup;
    protected String mChannelId;
    protected String mMeUserID;
    protected BCConversation mConversation;

    private boolean mOpenKeyBoard;
    private WeChatPopMenu weChatPopMenu;

    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    protected boolean isCanPhoneByRecord = true;
    boolean isHasRecordStart = false;

    @Override
    public void initListener() {
        //网络状态刷新
        weChatPopMenu = new WeChatPopMenu(getActivity());
        addDisposable(RxBus.getInstance().toObservable(NetWorkStateEvent.class)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
                if (null != presenter) {
                    BaseChatPresenter mPresenter = (BaseChatPresenter) presenter;
                    mPresenter.initAutoDown();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            })
        );
        //已读事件刷新
        addDisposable(RxBus.getInstance().toObservable(ChatMsgListEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            if (mAdapter != null && arg.refreshAll) {
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter != null && arg.refreshAll_showRed) {
                addDisposable(Single.fromCallable(() ->
                        LocalRepository.getInstance().getChannelByChannelId(mConversation.getChannelId())).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(db -> {
                            mAdapter.setShowRed(db.getIsShowGiftPrice() == 1);
                            mAdapter.notifyDataSetChanged();
                        }));
            }
        }));
        addDisposable(RxBus.getInstance().toObservable(CollectionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            if (arg.needCloseSelect) {
                switchSelectionState(false);
            }
        }));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                List<MyMessage> messageList = mAdapter.getMessageList();
                if (messageList != null && messageList.size() > 0) {
                    presenter.getMessageListBeforeMyMessage(mChannelId, messageList.get(mAdapter.getItemCount() - 1));
                } else {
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
                if (baseEmoji instanceof CommonEmoji) {
                    CommonEmoji commonEmoji = (CommonEmoji) baseEmoji;
                    if (commonEmoji.getType() == NzEmojiType.Emoji_Interaction.getValue()) {
                        //群游戏
                        if (mIsGroup) {
                            int gameType = 1;
                            String identify = commonEmoji.getIdentify();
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
                                    if (requestCode == Activity.RESULT_OK) {
                                        //发送游戏消息
                                        String json = data.getStringExtra("GROUP_GAME_JSON");
                                        if (StringUtils.isNotBlank(json)) {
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
                return false;
            }

            @Override
            public void onMoreExpansion(boolean isExpansion) {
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
        recoverDraftView();

        // 需要时弹出键盘
        if (mOpenKeyBoard && mImInput.getEditText() != null) {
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
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (floatTimeTv.getVisibility() != View.VISIBLE) {
                        floatTimeTv.startAnimation(getAlphaAnimation(true));
                        floatTimeTv.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setRead();
                    UIHandler.run(() -> {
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
                    int lastItem = llm.findLastVisibleItemPosition();
                    if (chatListData.size() > lastItem && lastItem >= 0) {
                        long createdAtLong = ((MyMessage) chatListData.get(lastItem).getItem()).getCreatedAtLong();
                        if (createdAtLong > 0) {
                            floatTimeTv.setText(TimeSwitchUtils.switchDay(createdAtLong));
                        }
                    }

                    int firstItem = llm.findFirstVisibleItemPosition();
                    if (chatListData.size() > firstItem && firstItem >= 0) {
                        MyMessage myMessage = (MyMessage) chatListData.get(firstItem).getItem();
                        if (dy > 0) {
                            if (mPopup_unread.getVisibility() == View.VISIBLE) {
                                long createdAtLong = myMessage.getCreatedAtLong();
                                int count = 0;
                                List<MyMessage> atRemindList = new ArrayList<>();
                                for (MsgListAdapter.Wrapper<MyMessage> wrapper : chatListData) {
                                    MyMessage item = wrapper.getItem();
                                    if (mMeUserID.equals(item.getUserId())) {
                                        continue;
                                    }
                                    if (item.getCreatedAtLong() <= createdAtLong) {
                                        item.setRead(true);
                                    } else {
                                        if (ChatManger.getInstance().IsUnreadMassage(item)) {
                                            count++;
                                            atRemindList.add(item);
                                        }
                                    }
                                }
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
        setSocketListtener();//设置socket回调监听
        //好友信息更新
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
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
            if (isHasRecordStart) {
                mIvPlay.setSelected(false);
                ViewHolderController.getInstance().pauseVoice();
                isHasRecordStart = false;
            }
        }));

        //黑名单变化
        addDisposable(RxBus.getInstance().toObservable(String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> {
            if ("remove_some_black_list".equals(arg)) {
                tvAddBlackList.setVisibility(View.VISIBLE);
            } else if ("black_list_change_event".equals(arg)) {
                tvAddBlackList.setVisibility(View.GONE);
            }
        }));

        onForwardMessage();

        //刷新
        addDisposable(RxBus.getInstance().toObservable(RefreshParticipantEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(arg -> mAdapter.notifyDataSetChanged()));
    }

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
        List<MsgListAdapter.Wrapper> chatListData = mAdapter.getChatListData();
        if (chatListData != null && chatListData.size() > 0) {
            final MyMessage item = ((MyMessage) chatListData.get(0).getItem());
            long time = item.getCreatedAt().getTime();
            addDisposable(
                Single.create((SingleOnSubscribe<String>) emitter -> {
                    LocalRepository.getInstance().setIsReadBeforeChatId(mChannelId, String.valueOf(time), mIsGroup);
                    if (null != presenter) {
                        ((BaseChatPresenter) presenter).setReadBeforeMsgId(item, true);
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
            int firstItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            List<MsgListAdapter.Wrapper> chatListData = mAdapter.getChatListData();
            if (chatListData.size() > firstItem && firstItem >= 0) {
                final MyMessage item = (MyMessage) chatListData.get(firstItem).getItem();
                long time = item.getCreatedAt().getTime();
                addDisposable(
                    Single.create((SingleOnSubscribe<String>) emitter -> {
                        LocalRepository.getInstance().setIsReadBeforeChatId(mChannelId, String.valueOf(time), mIsGroup);
                        if (null != presenter) {
                            ((BaseChatPresenter) presenter).setReadBeforeMsgId(item, !mIsGroup);
                        }
                        emitter.onSuccess("");
                    }).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(s -> onUnreadUpdate())
                );
            }
        }
    }

    protected void checkInvitation(MyMessage msg) {
        updateInvitationRemindButton();
    }

    protected void onInitExtendItemBeFor() {
        mImInput.registerExtendMenuItem(getResources().getString(R.string.favorite), R.drawable.icon_chats_collection, 2, (pos, view) -> {
            AppRouterUtil.toCollectionList(mActivity, mConversation);
        });
    }

    protected void onInitExtendItem() {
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
                    hud.dismiss();
                    String path = FileUtil.getRealPath(mActivity, uri);
                    LogUtil.i("success", "path:" + path);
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
                    UIHandler.run(() -> showSendFileDialog(uri, file));
                });
            }
        });
    }

}
