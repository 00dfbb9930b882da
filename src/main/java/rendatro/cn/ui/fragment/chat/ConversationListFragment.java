/*
 * Shows the unarchived conversation list in a RecyclerView with a header row for search, a
 * PC-login tag, a network-failure banner and an archived-chats entry. Presenter callbacks, RxBus
 * events, EventBus codes and socket listeners all change the one mChatList, which the adapter also
 * renders. After a change, the list is usually re-sorted with sticky conversations first and then
 * by send time. Full redraws go through notifyDataChanged, which allows one immediate rebind per
 * second and merges later requests into a single delayed Handler message. Socket delete tasks wait
 * while a message sync is running, and pulling the list down far enough opens a mini-game screen
 * instead of refreshing.
 */
package rendatro.cn.ui.fragment.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.base.adpter.BaseQuickAdapter;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.manager.NetWorkMonitorManager;
import com.belvelor.framework.manager.NetWorkState;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.view.emoji.EmojiTextView;
import com.belvelor.imui.commons.models.MassageSendCallBack;
import com.belvelor.imui.messages.VoicePlayController;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.NetWorkStateEvent;
import rendatro.cn.event.model.PcOnlineEvent;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.VipManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.im.ConversationManager;
import rendatro.cn.manager.listener.IMValueCallback;
import rendatro.cn.manager.listener.OnSocketStatusChange;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.dbmodel.channel.SokectDeleteConversationDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ConversationListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.AddFriendActivity;
import rendatro.cn.ui.activity.ArchivedListActivity;
import rendatro.cn.ui.activity.ComprehensiveSearchActivity;
import rendatro.cn.ui.activity.CreateGroupChatActivity;
import rendatro.cn.ui.activity.CreatePrivateChatActivity;
import rendatro.cn.ui.activity.MiniGameEntranceActivity;
import rendatro.cn.ui.activity.PcOnlineActivity;
import rendatro.cn.ui.activity.QRCodeScanActivity;
import rendatro.cn.ui.activity.createchat.CreateChatActivity;
import rendatro.cn.ui.adapter.ConversationListAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.DotView;
import rendatro.cn.widget.MSmartRefreshLayout;

/**
 * Acts as the load callback for the presenter's conversation list (onLoad/onLoadFail) and as the
 * ConversationManager listener that receives socket delete tasks through onDeleteTask.
 */
public class ConversationListFragment extends BaseMvpFragment<ConversationListPresenter>
        implements LoadCallBack<List<BCConversation>>, ConversationManager.EventListener {

    /**
     * Message.what for the delayed full-list rebind that notifyDataChanged queues on the handler
     * field.
     */
    private final static int WHAT_CHECK_PRE_TIME = 1;
    /**
     * Throttle window in milliseconds: a full rebind sooner than this after the last immediate one
     * is pushed back by this same delay.
     */
    private final static int UPDATE_DATA_SPACE_TIME = 1000;
    @BindView(R.id.rv_chatList)
    RecyclerView mRvChatList;
    private ConversationListAdapter mContactAdapter;
    /**
     * Set once in initData and handed to the adapter in initView, so later changes must mutate
     * this instance in place (clear, add, remove, sort) rather than replace it, or the adapter
     * would keep drawing the old list.
     */
    private List<BCConversation> mChatList;
    private LinearLayoutManager mLayoutManager;
    private RxPermissions mRxPermissions;
    /**
     * Dimming overlay added to the activity's decor view by setBackgroundAlpha from onResume;
     * onRightClick shows it while its popup is open, so that method needs onResume to have run
     * first.
     */
    private FrameLayout mGrayModel;
    private LinearLayout llArchivedChatItem;
    private LinearLayout llTagPcLogged;
    private DotView mArchive_unread;
    private View vHintNetworkConnectionFailed;
    private LinearLayout headerView;
    @BindView(R.id.tv_socket_status)
    TextView mTvSocketStatus;
    @BindView(R.id.iv_chats_more)
    FrameLayout mIvChatsMore;
    @BindView(R.id.refresh_chatContent)
    MSmartRefreshLayout mRefreshChatContent;
    @BindView(R.id.divider)
    View mDivider;
    /**
     * True between onMessageReceive and onMessageReceiveFinish; while it is set, onDeleteTask
     * postpones deletions instead of running them.
     */
    private boolean isSyncMessage = false;
    /**
     * Time of the last immediate full rebind, read and updated only inside
     * isFastNotifyDataSetChanged.
     */
    private long lastUpdateTime = 0;

    /**
     * Set while the pull-down drag is at least 100 dp deep; onStateChanged reads it once the drag
     * ends and then clears it.
     */
    private boolean mIsToGame;
    @Override
    public ConversationListPresenter setPresenter() {
        return new ConversationListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void initData() {
        // Unless the error-app flag is set, the list is the manager's shared mUnArchiveChatList,
        // so edits made here also show up in ChatManger; with the flag set, the screen works on
        // its own empty list.
        if(!WeTalkCacheUtil.showErrorApp()){
            this.mChatList = ChatManger.getInstance().mUnArchiveChatList;
        }else{
            this.mChatList = new ArrayList<>();
        }
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    public void initView() {
        setTitleBarPadding();
        // A vertical, non-reversed layout, so mChatList index 0 is the topmost conversation below
        // the header.
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvChatList.setLayoutManager(mLayoutManager);
        mRvChatList.setHasFixedSize(true);

        // The adapter receives the same list object that every handler in this class mutates.
        mContactAdapter = new ConversationListAdapter(mChatList);
        mRvChatList.setAdapter(mContactAdapter);

        // Must run after the adapter exists, because the header is attached through
        // mContactAdapter.addHeaderView.
        initHeader();
    }

    private void initHeader() {
        // Inflated with no parent, so the header view is not attached anywhere until addHeaderView
        // adds it to the adapter.
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);
        llTagPcLogged = headerView.findViewById(R.id.ll_tag_pc_logged);
        vHintNetworkConnectionFailed = headerView.findViewById(R.id.v_hint_network_connection_failed);

        llArchivedChatItem = headerView.findViewById(R.id.ll_archived_chat_item);
        llArchivedChatItem.setSelected(true);

        mArchive_unread = headerView.findViewById(R.id.archive_unread);
        // From here on, adapter position = mChatList index + 1, which is why the item-refresh
        // calls below add 1 to the list index.
        mContactAdapter.addHeaderView(headerView);

        headerView.findViewById(R.id.ll_chat_search).setOnClickListener(view -> {
            // Search does nothing in error-app mode, matching the empty list chosen in initData.
            if(WeTalkCacheUtil.showErrorApp()){
                return;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, ComprehensiveSearchActivity.class);
            intent.putExtra("OPEN_TYPE_SEARCH", true);
            // On API 21 and later, the search row, its icon and its text become shared elements
            // under the names "ll_Search", "iv_Search" and "tv_Search", which the opened activity
            // must use as transition names for the animation to line up; older devices get the
            // plain animated start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Pair pair1 = Pair.create(view, "ll_Search");
                View iv_search_layout = view.findViewById(R.id.iv_search);
                View tv_search_layout = view.findViewById(R.id.tv_search);
                Pair pair2 = Pair.create(iv_search_layout, "iv_Search");
                Pair pair3 = Pair.create(tv_search_layout, "tv_Search");
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this.mActivity, pair1, pair2, pair3).toBundle());
            } else {
                startActivityWithAnim(intent);
            }
        });

        llTagPcLogged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                startActivityWithAnim(new Intent(mContext, PcOnlineActivity.class));
            }
        });

        // Seeds the network banner from the current state at once, before any NetWorkStateEvent
        // arrives.
        updateNetWorkStateView(NetWorkMonitorManager.getNetWorkState(mContext));
    }

    @Override
    public void initListener() {
        // The status title starts at "connecting"; only noNetWork and onMessageReceiveFinish
        // switch it to the plain title text.
        mTvSocketStatus.setText(getResources().getString(R.string.connecting));
        // Registered with mActivity, and the same listener both updates the title and drives data
        // sync when the socket connects or drops.
        StompWebSocketManger.registerOnSocketStatusChangeListener(new OnSocketStatusChange() {
            @Override
            public void onConnected() {
                mTvSocketStatus.setText(getResources().getString(R.string.connecting));
                // Waits 300 ms after a connect before dispatching with a null argument and running
                // a full presenter sync; the presenter null check covers a fragment that has gone
                // away in the meantime.
                UIHandler.run(() -> {
                    if(presenter != null) {
                        ChatManger.getInstance().dispatchStompMessageOrg(null);
                        presenter.syncAllData();
                    }
                }, 300);
            }

            @Override
            public void onDisConnected() {
                mTvSocketStatus.setText(getResources().getString(R.string.connecting));
                ChatManger.getInstance().dispatchStompMessageOrg(null);
            }

            @Override
            public void onConnecting() {
                mTvSocketStatus.setText(getResources().getString(R.string.connecting));
            }

            @Override
            public void noNetWork() {
                mTvSocketStatus.setText(getResources().getString(R.string.Wetalk));
            }
        }, mActivity);

        mContactAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
                // postion is used directly as an index into mChatList, and a value past the end is
                // ignored rather than throwing IndexOutOfBoundsException.
                if (postion >= mChatList.size()) {
                    return;
                }
                BCConversation conversation = mChatList.get(postion);
                switch (view.getId()) {
                    case R.id.item_delete:
                        onClickDeleteConversation(conversation);
                        break;
                    case R.id.item_mute:
                        // Each swipe action sends the inverted flag, so archiving an unarchived
                        // chat sends true; the list itself changes only later, in archivedSuccess
                        // or setStickySuccess.
                        presenter.archivedMessage(conversation.getChannelId(), !conversation.isMessageArchive(),
                                conversation);
                        break;
                    case R.id.item_set_top:
                        presenter.setSticky(conversation.getChannelId(), !conversation.isStickyOnTop(),
                                conversation);
                        break;
                    case R.id.ll_add_friend:
                        String voiceLocalId = null;
                        // If this channel's voice playback is paused, the paused message's local
                        // id is passed on so the chat screen can pick it up; otherwise null is
                        // passed.
                        if (VoicePlayController.getInstance().isPauseVoiceSession(conversation.getChannelId())) {
                            voiceLocalId = VoicePlayController.getInstance().getVoiceMessage()
                                    .getMsgLocalId();
                        }
                        AppRouterUtil.toChatActivity(mActivity, conversation, voiceLocalId, true);
                        break;
                }
            }
        });

        llArchivedChatItem.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, ArchivedListActivity.class);
            startActivityWithAnim(intent);
        });

        // The exception is caught inside accept because an exception thrown from an RxJava
        // consumer ends the subscription, and later ConversationEvents would then be lost.
        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConversationEvent>() {
                    @Override
                    public void accept(ConversationEvent event) throws Exception {
                        //确定是否是需要更新的
                        try {
                            updateConversationByEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Archive changes reload the list from the database with false, after asking the presenter
        // to refresh the archived row.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ("mark_archive_change".equals(s)) {
                        updateArchivedItem();
                        presenter.getChatListFromDB(false);
                    }
                }));

        // Changes to the block list reload from the database with true, so conversations with
        // newly blocked or unblocked users appear or vanish.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ("black_list_change_event".equals(s)
                            || "remove_some_black_list".equals(s)) {
                        updateArchivedItem();
                        presenter.getChatListFromDB(true);
                    }
                }));

        // The loop has no break, so every conversation with the channel id gets the new count, and
        // position ends up as the last match.
        ChatManger.getInstance().addConversationUnReadChangedListener(new ChatManger.ConversationUnReadChangedListener() {
            @Override
            public void onUnReadNumberChanged(final String channelId, int number) {
                int position = -1;
                for (int i = 0; i < mChatList.size(); i++) {
                    BCConversation conversation = mChatList.get(i);
                    if (conversation.getChannelId().equals(channelId)) {
                        conversation.setUnreadMessage(number);
                        position = i;
                    }
                }
                if (position != -1) {
                    // Converts the list index to an adapter position past the header;
                    // notifyItemChanged then runs the throttled full refresh.
                    notifyItemChanged(position + 1);
                }
            }
        }, mActivity);

        // Updates the title, avatar and public-user copy of every conversation whose target user
        // is the changed friend, then redraws the whole list if at least one matched.
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    MUserInfo user = event.user;
                    if (user == null || mChatList == null) {
                        return;
                    }
                    int index = -1;
                    for (int i = 0; i < mChatList.size(); i++) {
                        BCConversation conversation = mChatList.get(i);
                        // Skips conversations with a blank target user id, such as ones that have
                        // no single peer, before comparing the id with the user's.
                        if (!StringUtils.isNotBlank(conversation.getTargetUserId()) || !conversation.getTargetUserId().equals(user.getId())) {
                            continue;
                        }
                        conversation.setTitle(user.getDisplayName(conversation.getChannelId()));
                        if (StringUtils.isNotBlank(user.getPhotoFileId())) {
                            conversation.setImageId(user.getPhotoFileId());
                        }
                        if (conversation.getPublicUser() != null) {
                            conversation.setPublicUser(user);
                        }
                        index = i;
                    }
                    updateArchivedItem();
                    if (index != -1) {
                        notifyDataChanged();
                    }
                }));

        // Same field updates as FriendInfoEvent but stops at the first matching conversation and
        // refreshes only that row; the archived row is refreshed either way.
        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    MUserInfo user = event.user;
                    if (user == null || mChatList == null) {
                        return;
                    }
                    int index = -1;
                    for (int i = 0; i < mChatList.size(); i++) {
                        BCConversation conversation = mChatList.get(i);
                        if (!StringUtils.isNotBlank(conversation.getTargetUserId()) || !conversation.getTargetUserId().equals(user.getId())) {
                            continue;
                        }
                        conversation.setTitle(user.getDisplayName(conversation.getChannelId()));
                        if (StringUtils.isNotBlank(user.getPhotoFileId())) {
                            conversation.setImageId(user.getPhotoFileId());
                        }
                        if (conversation.getPublicUser() != null) {
                            conversation.setPublicUser(user);
                        }
                        index = i;
                        break;
                    }
                    updateArchivedItem();
                    if (index != -1) {
                        notifyItemChanged(index + 1);
                    }
                }));

        // A null event or a null state reaches updateNetWorkStateView as null, which hides the
        // failure banner.
        addDisposable(RxBus.getInstance().toObservable(NetWorkStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> updateNetWorkStateView((event == null || event.netWorkState == null) ? null : event.netWorkState)));

        // One event can carry several flags, and each block looks up the conversation again;
        // conversation ends up holding the result of the last block that ran, or null.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    BCConversation conversation = null;
                    // Thumbnail, name, remark and leave edits are applied only to unarchived
                    // conversations found in this list.
                    if (event.isEditChannelThumbnailSucess) {
                        conversation = findBCConversationInList(event.channelId);
                        if (conversation != null && conversation.getChannel() != null && !conversation.isMessageArchive()) {
                            conversation.getChannel().setThumbnailId(event.newChannelThumbnail);
                            notifyDataChanged();
                        }
                    }
                    if (event.isEditChannelNameSucess) {
                        conversation = findBCConversationInList(event.channelId);
                        if (conversation != null && !conversation.isMessageArchive()) {
                            conversation.setTitle(event.newChannelName);
                            if (conversation.getChannel() != null)
                                conversation.getChannel().setName(event.newChannelName);
                            notifyDataChanged();
                        }
                    }
                    // Leaving or deleting a group takes its row out of the list but does not touch
                    // local storage here.
                    if (event.isDeleteLeaveGroupSucess) {
                        conversation = findBCConversationInList(event.channelId);
                        if (conversation != null && !conversation.isMessageArchive()) {
                            mChatList.remove(conversation);
                            notifyDataChanged();
                        }
                    }
                    if (event.updateRemark) {
                        conversation = findBCConversationInList(event.channelId);
                        BCConversation eventConversation = event.bcConversation;
                        if (conversation != null && conversation.getChannel() != null
                                && eventConversation != null && eventConversation.getChannel() != null) {
                            conversation.getChannel().setParticipant(eventConversation.getChannel().getParticipant());
                        }
                        if (conversation != null && conversation.getChannel() != null && conversation.getChannel().getParticipant() != null) {
                            conversation.getChannel().getParticipant().setGroupNameNotes(event.remark);
                            notifyDataChanged();
                        }
                    }
                    // Member removal only triggers a redraw; the lookup result is used solely by
                    // the archived check at the end.
                    if (event.deleteGroupMember) {
                        conversation = findBCConversationInList(event.channelId);
                        notifyDataChanged();
                    }
                    // If the owner-in-group check passes for this user's id, the row and all local
                    // data for the group are removed; otherwise the row stays and its message type
                    // is set to DISBAND_GROUP.
                    if (event.isDisbandGroup) {
                        conversation = findBCConversationInList(event.channelId);
                        if (GroupInfoUtil.IsOwnerInGroup(event.channelId, WeTalkCacheUtil.readPersonID())) {
                            // The loop breaks right after remove, because going on with an
                            // enhanced for loop after a removal would throw
                            // ConcurrentModificationException.
                            for (BCConversation mConversation : mChatList) {
                                if (event.channelId.equals(mConversation.getChannelId())) {
                                    mChatList.remove(mConversation);
                                    break;
                                }
                            }
                            // Deletes the channel's stored messages, online record, chat files and
                            // conversation record, in the same order as onDeleteTask.
                            LocalRepository.getInstance().deleteAllMessageDBByChannelId(event.channelId);
                            LocalRepository.getInstance().deleteOnlineBean(event.channelId);
                            FileUtil.deleteChatFileByChannelId(event.channelId);
                            LocalRepository.getInstance().deleteChat(event.channelId);

                            notifyDataChanged();
                        } else {
                            if (conversation != null) {
                                conversation.setMessageType(ChatType.DISBAND_GROUP.getValue());
                                notifyDataChanged();
                            }
                        }
                    }
                    // When no listed conversation matched, or none of the flags were set, a
                    // database check decides whether the event concerns an archived conversation
                    // and, if so, refreshes the archived row.
                    if (conversation == null) {
                        BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(event.channelId);
                        if (conversationDB != null && conversationDB.getMessageArchive() == 1) {
                            updateArchivedItem();
                        }
                    }
                })
        );

        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoEvent>() {
                    @Override
                    public void accept(UserInfoEvent event) throws Exception {
                        notifyDataChanged();
                    }
                })
        );

        // Shows the PC-login tag in the header only while the response reports the PC as online.
        addDisposable(RxBus.getInstance().toObservable(PcOnlineEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    PCOnlineStatusResponse response = event.getResponse();
                    llTagPcLogged.setVisibility(response.pcOnline ? View.VISIBLE : View.GONE);
                })
        );

        // The divider under the title bar shows while scrolling down (dy > 0) and hides on an
        // upward or zero scroll.
        mRvChatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    mDivider.setVisibility(View.VISIBLE);
                } else {
                    mDivider.setVisibility(View.GONE);
                }
            }
        });

        // Read and delivery receipts go to the send callback of each conversation's latest sent
        // message; the online callbacks do nothing here.
        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onMessageRead(List<MessageIsReadBean> list) {
                // Builds a channel-id map once, so each receipt is found without scanning the list
                // again; if two conversations share a channel id, the later one wins.
                Map<String, BCConversation> map = new HashMap<>();
                for (BCConversation conversation : mChatList) {
                    map.put(conversation.getChannelId(), conversation);
                }
                for (MessageIsReadBean bean : list) {
                    String channelId = bean.getChannelId();
                    BCConversation conversation = map.get(channelId);
                    if (conversation == null)
                        continue;
                    MyMessage message = conversation.getCurrentSendMessage();
                    if (message == null)
                        continue;
                    MassageSendCallBack callBack = message.getCallBack();
                    if (callBack == null)
                        continue;
                    // Read is reported only if the receipt's chat id matches the conversation's
                    // current sent message, so receipts for older messages are dropped.
                    if (TextUtils.equals(message.getId(), bean.getChatId()))
                        callBack.onRead(bean.getChatId());
                }
            }

            @Override
            public void onMessageReceived(MessageIsReadBean bean) {
                String channelId = bean.getChannelId();
                String chatId = bean.getChatId();
                // Fires onReceived for the first conversation whose channel and current message id
                // both match, then always redraws the whole list.
                for (BCConversation conversation : mChatList) {
                    MyMessage message = conversation.getCurrentSendMessage();
                    if (message == null)
                        continue;
                    MassageSendCallBack callBack = message.getCallBack();
                    if (callBack == null)
                        continue;
                    String conversationChannelId = conversation.getChannelId();
                    String messageId = message.getId();
                    if (conversationChannelId.equals(channelId)) {
                        if (messageId.equals(chatId)) {
                            callBack.onReceived(chatId);
                            break;
                        }
                    }
                }
                notifyDataChanged();
            }

            @Override
            public void onlineChange(OnlineBean bean) {

            }

            @Override
            public void onAllLineChange() {

            }
        }, mActivity);

        // Makes this fragment receive onDeleteTask calls; onDestroy undoes it.
        ConversationManager.getInstance().registerListener(this);
        mRefreshChatContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh finishes at once with no delay, so pulling down never loads data; the
                // pull gesture is used only by the game-entry logic below.
                mRefreshChatContent.finishRefresh(0, true, false);
            }
        });
        mRefreshChatContent.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                //下拉状态
                int footHeight = AppUtils.dip2px(100);
                // The threshold is 100 dp in pixels. For example, with 3 px per dp it is 300 px,
                // and a 330 px drag gives 1.1 and sets mIsToGame, while 240 px gives 0.8 and
                // clears it.
                if (((float) Math.abs(offset)) / footHeight >= 1.0f) {
                    mIsToGame = true;
                } else {
                    mIsToGame = false;
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
                //下拉松手的时候

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                //开始执行释放动画
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // Any state that ends a drag (idle, cancelled or released) opens the game screen
                // once if the drag passed the threshold; the flag is cleared first so a later
                // state change does not open it twice.
                switch (newState) {
                    case None:
                    case PullDownCanceled:
                    case RefreshReleased:
                    case TwoLevelReleased:
                        if (mIsToGame) {
                            mIsToGame = false;
                            Intent intent = new Intent();
                            intent.setClass(mContext, MiniGameEntranceActivity.class);
                            startActivity(intent);
                            mActivity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top2);
                            // After 500 ms the game header is reset, which gives the slide
                            // transition time to cover the list first.
                            new Handler().postDelayed(() -> {
                                mRefreshChatContent.resetGameHeader();
                            }, 500);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public <T> void onMessageEvent(String code, T data) {
        switch (code) {
            case "archive_session":
                updateArchivedItem();
                presenter.getChatListFromDB(false);
                break;
            case "refresh_session":
            case "update_contacts":
                notifyDataChanged();
                break;
            case "refresh_delete_message":
            case "update_message_state":
            case "clear_session_messages":
                loadData();
                break;
        }
    }

    /**
     * Returns false and records now as the last update when more than 1000 ms have passed;
     * otherwise returns true without moving the timestamp. The method is synchronized, so the
     * check and the write happen together.
     */
    public synchronized boolean isFastNotifyDataSetChanged() {
        long time = System.currentTimeMillis();
        boolean isFast;
        if (time - lastUpdateTime > UPDATE_DATA_SPACE_TIME) {// 如果时间间隔大于1秒 标记false,记入最后更新时间
            isFast = false;
            lastUpdateTime = time;
        } else {//时间间隔不大于1秒，标记true
            isFast = true;
        }
        return isFast;
    }

    /**
     * Calls at t=0, 300 and 800 ms rebind once at once (t=0), then the 800 ms call cancels the
     * message queued at 300, so one more rebind runs at 1800. A call at 1200 counts as slow again
     * and rebinds at once.
     */
    private synchronized void notifyDataChanged() {

        if (isFastNotifyDataSetChanged()) {
            handler.removeMessages(WHAT_CHECK_PRE_TIME);
            Message message = handler.obtainMessage(WHAT_CHECK_PRE_TIME);
            handler.sendMessageDelayed(message, UPDATE_DATA_SPACE_TIME);
        } else {
            if (mContactAdapter != null) {
                mContactAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The position argument is not used; every per-item request becomes the throttled full-list
     * rebind.
     */
    private synchronized void notifyItemChanged(int position) {
        notifyDataChanged();
    }

    /**
     * Only the delayed rebind message is handled; the adapter check covers a message that fires
     * before initView or after the adapter is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CHECK_PRE_TIME && mContactAdapter != null) {
                mContactAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Removes the ConversationManager listener added in initListener so onDeleteTask stops
     * reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ConversationManager.getInstance().unregisterListener(this);
    }

    /**
     * Returns the first conversation whose non-blank channel id equals channelId, or null when
     * none matches.
     */
    private BCConversation findBCConversationInList(String channelId) {
        BCConversation findBCConversation = null;
        for (int i = 0; i < mChatList.size(); i++) {
            BCConversation conversation = mChatList.get(i);
            if (StringUtils.isNotBlank(conversation.getChannelId()) && conversation.getChannelId().equals(channelId)) {
                findBCConversation = conversation;
                break;
            }
        }
        return findBCConversation;
    }

    /**
     * The flags are checked in a fixed order, and the first branch that applies handles the event
     * and returns; an @-unread event whose channel is not listed falls through to the later
     * checks.
     */
    private void updateConversationByEvent(ConversationEvent event) {
        // A full refresh re-sorts, redraws and recounts the archived unread total, all without
        // reading storage.
        if (event.refreshAll) {
            sortChatItem(mChatList);
            notifyDataChanged();
            updateArchiveUnread();
            return;
        }
        // A single-channel refresh reloads that conversation from the database asynchronously in
        // refreshOne.
        if (StringUtils.isNotBlank(event.refreshOneByChannelId)) {
            refreshOne(event.refreshOneByChannelId);
            return;
        }
        // Marks the listed conversation as having an unread @ mention and refreshes it.
        if (event.isHasAitUnRead) {
            for (BCConversation conversation : mChatList) {
                if (conversation.getChannelId().equals(event.channelId)) {
                    conversation.setHasAitUnRead(true);
                    notifyItemChanged(mChatList.indexOf(conversation) + 1);
                    return;
                }
            }
        }
        // A draft update copies draft text, the related id and type, @ state and unread count onto
        // the listed entry; if the entry is missing, it is rebuilt from the database.
        if (event.isDraftMessage) {
            if (event.conversation == null) {
                return;
            }
            for (int i = 0; i < mChatList.size(); i++) {
                BCConversation convert = mChatList.get(i);
                if (convert.getChannelId().equals(event.conversation.getChannelId())) {
                    convert.setDraftRelevancyLocalId(event.conversation.getDraftRelevancyLocalId());
                    convert.setDraftRelevancyType(event.conversation.getDraftRelevancyType());
                    convert.setDraftText(event.conversation.getDraftText());
                    convert.setDraftOrgText(event.conversation.getDraftOrgText());
                    convert.setHasAitUnRead(event.conversation.isHasAitUnRead());
                    convert.setUnreadMessage(event.conversation.getUnreadMessage());
                    // 刷新草稿和@信息
                    notifyItemChanged(mChatList.indexOf(convert) + 1);
                    return;
                }
            }
            // 列表中没有找到
            BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(event.conversation.getChannelId());
            // A conversation whose type is not 2, whose target user is set and who is on the block
            // list is never added back; an unarchived one (messageArchive == 0) is converted,
            // added and sorted into place.
            if (conversationDB != null && conversationDB.getType() != 2 && StringUtils.isNotBlank(conversationDB.getTargetUserId())) {
                if (LocalRepository.getInstance().getOneBlackList(conversationDB.getTargetUserId()) != null) {
                    return;
                }
            }
            if (conversationDB != null && conversationDB.getMessageArchive() == 0) {
                if (TextUtils.isEmpty(conversationDB.getImageId())) {
                    conversationDB.setImageId(conversationDB.getImageUrl());
                }
                mChatList.add(ObjUtil.convert(conversationDB));
                // 刷新草稿
                sortChatItem(mChatList);
                notifyDataChanged();
            }
            return;
        }
        if (event.isDelete) {
            // 删除
            if (event.deletedChannelIds != null && !event.deletedChannelIds.isEmpty()) {
                // Removes the first listed match for each deleted id; the break right after remove
                // avoids ConcurrentModificationException, and the redraw runs only if the id list
                // is non-empty.
                for (String channelId : event.deletedChannelIds) {
                    for (BCConversation bcConversation : this.mChatList) {
                        if (channelId.equals(bcConversation.getChannelId())) {
                            this.mChatList.remove(bcConversation);
                            break;
                        }
                    }
                }
                notifyDataChanged();
            }
            return;
        }
        // The default path applies a new or cleared last message to the listed conversation and
        // then decides whether its position may have changed.
        BCConversation conversation = event.conversation;
        if (conversation != null) {
            int i = 0;
            boolean isFind = false;
            for (; i < mChatList.size(); i++) {
                BCConversation convert = mChatList.get(i);
                if (mChatList.get(i).getChannelId().equals(conversation.getChannelId())) {
                    // Clearing resets the unread count, type and message text; otherwise type,
                    // text and both send-time fields are copied, and the title and channel are
                    // copied only when the event carries them.
                    if (event.isClear) {
                        convert.setUnreadMessage(0);
                        convert.setMessageType(0);
                        convert.setMessage("");
                    } else {
                        convert.setMessageType(conversation.getMessageType());
                        convert.setMessage(conversation.getMessage());
                        convert.setSendAtLong(conversation.getSendAtLong());
                        convert.setSendAt(conversation.getSendAt());
                    }
                    if (StringUtils.isNotBlank(conversation.getTitle())) {
                        convert.setTitle(conversation.getTitle());
                    }
                    if (conversation.getChannel() != null) {
                        convert.setChannel(conversation.getChannel());
                    }
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                    isFind = true;
                    break;
                }
            }
            // For a conversation that is not listed, blocked users are skipped, archived ones only
            // update the archived unread badge, and anything else is fetched from the server by
            // the presenter.
            if (!isFind) {
                // 列表中没有找到
                BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(conversation.getChannelId());
                if (conversationDB != null && conversationDB.getType() != 2 && StringUtils.isNotBlank(conversationDB.getTargetUserId())) {
                    if (LocalRepository.getInstance().getOneBlackList(conversationDB.getTargetUserId()) != null) {
                        return;
                    }
                }
                if (conversationDB != null && conversationDB.getMessageArchive() == 1) {
                    updateArchiveUnread();
                    RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                    return;
                }
                presenter.getOneConversationFromNet(conversation.getChannelId());
                return;
            }
            // A sticky conversation already at index 0 keeps its place after a new message, so
            // only adapter position 1 is refreshed; any other sticky one is re-sorted.
            if (conversation.isStickyOnTop()) {
                //置顶
                if (conversation.getChannelId().equals(mChatList.get(0).getChannelId())) {
                    // 刷新最新消息
                    notifyItemChanged(1);
                    return;
                }
                sortChatItem(mChatList);
                notifyDataChanged();
            } else {
                /**
                 * 找出第一个未置顶的item，如果它就是该会话，则只更新它
                 * 否则更新所有
                 * */
                int stickPos = 0;
                // Finds the first non-sticky index. In [S1, S2, A, B] an event for A finds index
                // 2, which is A, so only that row refreshes; an event for B triggers a full
                // re-sort so B can move above A.
                boolean isFirstUnSticky = false;
                for (int j = 0; j < mChatList.size(); j++) {
                    if (!mChatList.get(j).isStickyOnTop()) {
                        stickPos = j;
                        if (mChatList.get(j).getChannelId().equals(conversation.getChannelId())) {
                            isFirstUnSticky = true;
                        }
                        break;
                    }
                }
                if (isFirstUnSticky) {
                    //刷新最新消息
                    notifyItemChanged(stickPos + 1);
                } else {
                    sortChatItem(mChatList);
                    notifyDataChanged();
                }
            }
        }
    }

    /**
     * The database lookup runs in a Single composed with RxSchedulerUtils.toSimpleSingle, and the
     * listed entry gets only its title, channel and status copied.
     */
    private void refreshOne(String channelId) {
        addDisposable(
                Single.create((SingleOnSubscribe<BCConversation>) emitter -> {
                    BCConversationDB conversationDB = LocalRepository.getInstance().getConversationByID(channelId);
                    emitter.onSuccess(conversationDB != null ? ObjUtil.convert(conversationDB) : null);
                }).compose(RxSchedulerUtils::toSimpleSingle)
                        .subscribe(conversation -> {
                            // A conversation not in this list that is archived in the database
                            // only refreshes the archived row.
                            if (conversation != null) {
                                for (BCConversation convert : mChatList) {
                                    if (convert.getChannelId().equals(conversation.getChannelId())) {
                                        int index = mChatList.indexOf(convert);
                                        convert.setTitle(conversation.getTitle());
                                        convert.setChannel(conversation.getChannel());
                                        convert.setStatus(conversation.getStatus());
                                        notifyItemChanged(index + 1);
                                        return;
                                    }
                                }
                                if (conversation.isMessageArchive()) {
                                    updateArchivedItem();
                                }
                            }
                        }, e -> e.printStackTrace()));
    }

    /**
     * 删除群
     *
     * @param conversation
     */
    private void onClickDeleteGroupConversation(BCConversation conversation) {
        // Group deletion offers a single confirm option, which at index 0 always deletes without
        // the both-sides flag.
        List<String> stringList = new ArrayList<>();
        stringList.add("<font size=\"10\" color=\"red\">确实删除该群吗?</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, "<font size=\"10\" color=\"#ADAFB3\">温馨提示</font>",
                stringList, getResources().getString(R.string.cancel), which -> {
                    switch (which) {
                        case 0:
                            presenter.deleteConversation(conversation.getChannelId(), conversation, false);
                            break;
                    }
                }, DialogInterface::dismiss);
    }

    /**
     * 删除对话
     *
     * @param conversation
     */
    private void onClickDeleteConversation(BCConversation conversation) {
        // Robot accounts cannot be deleted, and groups go to their own confirm dialog before the
        // private-chat options are built.
        if (IdentityRecognitionUtils.isChatRobot(conversation)) {
            ToastUtils.show("官方号不允许删除");
            return;
        }
        if (BCConversation.isGroup(conversation)) {
            onClickDeleteGroupConversation(conversation);
            return;
        }
        String title = "<font size=\"10\" color=\"#ADAFB3\">" + getString(R.string.select_delete_way) + "</font>";
        String name = String.format(Locale.US, getString(R.string.from_me_and_other_delete), SessionHelper.getDisplayName(conversation));
        List<String> stringList = new ArrayList<>();
        // With VIP-v2, option 0 deletes for both sides and option 1 only for this user. Without
        // it, "only from me" is the sole option at index 0, and since isVipV2() is then false,
        // both paths send false.
        if (WeTalkCacheUtil.isVipV2()) {
            stringList.add("<font size=\"10\" color=\"red\">" + name + "</font>");
        }
        stringList.add("<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me) + "</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, title, stringList, getResources().getString(R.string.cancel), which -> {
            switch (which) {
                case 0:
                    presenter.deleteConversation(conversation.getChannelId(), conversation, WeTalkCacheUtil.isVipV2());
                    break;
                case 1:
                    presenter.deleteConversation(conversation.getChannelId(), conversation, false);
                    break;
            }
        }, DialogInterface::dismiss);
    }

    @Override
    public void loadData() {
        presenter.getChatList();
    }

    @Override
    public void onLoad(List<BCConversation> conversationList) {
        mChatList.clear();
        mChatList.addAll(conversationList);
        sortChatItem(mChatList);
        notifyDataChanged();
    }

    @Override
    public void onLoadFail(String msg) {
    }

    /**
     * 置顶
     */
    public void setStickySuccess(BCConversation conversationDB) {
        // Flips the sticky flag on the passed object, saves it, then re-sorts so it moves to or
        // from the top.
        conversationDB.setStickyOnTop(!conversationDB.isStickyOnTop());
        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(conversationDB, false));
        sortChatItem(mChatList);
        notifyDataChanged();
    }

    public void setStickyFail(String err_msg) {
        notifyDataChanged();
    }

    /**
     * 设置通知
     */
    public void setMuteSuccess(BCConversation conversationDB) {
        // Flips the mute flag on the passed object, saves it and copies the new value to every
        // listed entry with the same channel id, which matters when the passed object is a
        // different instance.
        conversationDB.setMuteNotifications(!conversationDB.isMuteNotifications());
        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(conversationDB, false));

        for (BCConversation convert : mChatList) {
            if (convert.getChannelId().equals(conversationDB.getChannelId())) {
                convert.setMuteNotifications(conversationDB.isMuteNotifications());
            }
        }
        notifyDataChanged();
    }

    public void setMuteFail(String err_msg) {
        notifyDataChanged();
    }

    /**
     * 删除对话
     */
    public void deleteConversationSuccess(BCConversation conversation) {
        // A channel that SessionHelper.isCollect reports stays in the list with its message text
        // cleared; any other conversation is removed.
        if (SessionHelper.isCollect(conversation.getChannelId())) {
            conversation.setMessage("");
        } else {
            mChatList.remove(conversation);
        }
        notifyDataChanged();
    }

    public void deleteConversationFail(String err_msg) {
    }

    /**
     * Marks the conversation archived and saves it before refreshing the archived row, then takes
     * it out of this unarchived list.
     */
    public void archivedSuccess(BCConversation conversation) {
        conversation.setMessageArchive(true);
        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(conversation, false));
        updateArchivedItem();
        mChatList.remove(conversation);
        notifyDataChanged();
    }

    /**
     * A conversation fetched for an unlisted channel is ignored if archived (only the archived row
     * refreshes) or already listed; otherwise it is inserted and then sorted into place.
     */
    public void getUnreadMessageSuccess(BCConversation conversation) {
        if (conversation.isMessageArchive()) {
            updateArchivedItem();
            return;
        }
        for (BCConversation convert : mChatList) {
            if (convert.getChannelId().equals(conversation.getChannelId())) {
                return;
            }
        }
        mChatList.add(0, conversation);
        // 刷新草稿
        sortChatItem(mChatList);
        notifyDataChanged();
    }

    public void getUnreadMessageFail(String msg) {

    }

    //排序 & 置顶
    private void sortChatItem(List<BCConversation> mChatList) {
        //使用Collections.Sort()对List进行排序
        Collections.sort(mChatList, new Comparator<BCConversation>() {
            // Sticky items come before non-sticky ones; within each group, the ordering is by the
            // decimal string of sendAtLong, larger string first.
            @Override
            public int compare(BCConversation o1, BCConversation o2) {
                // 以置顶 发送时间 倒序
                if (o1.isStickyOnTop() && o2.isStickyOnTop()) {
                    // Two zero send times compare equal, so conversations with no messages keep
                    // their relative order under Collections.sort, which is stable.
                    if (o1.getSendAtLong() == 0 && o2.getSendAtLong() == 0) {
                        return 0;
                    } else {
                        // o2 is compared with o1 to get descending order. For example, "900" vs
                        // "100" returns a positive value for o1 = 100, so 900 comes first.
                        return String.valueOf(o2.getSendAtLong()).compareTo(String.valueOf(o1.getSendAtLong()));
                    }
                }
                if (o1.isStickyOnTop())
                    return -1;
                if (o2.isStickyOnTop())
                    return 1;
                if (o1.getSendAtLong() == 0 && o2.getSendAtLong() == 0) {
                    return 0;
                } else {
                    return String.valueOf(o2.getSendAtLong()).compareTo(String.valueOf(o1.getSendAtLong()));
                }
            }
        });
    }

    private void updateArchivedItem() {
        // Asks the presenter for the archived conversations; the answer comes back through
        // loadArchivedItem.
        presenter.updateArchivedItem();
    }

    public void loadArchivedItem(List<BCConversation> conversations, String lastMsg) {
        // Null or empty hides the archived row; otherwise the row shows the last archived message,
        // refreshes its unread badge and tells the archived list to refresh.
        if (conversations == null || conversations.isEmpty()) {
            llArchivedChatItem.setVisibility(View.GONE);
        } else {
            llArchivedChatItem.setVisibility(View.VISIBLE);
            ((EmojiTextView) llArchivedChatItem.findViewById(R.id.tv_message)).setText(lastMsg);
            updateArchiveUnread();
            RxBus.getInstance().post("archive_list_refresh");
        }
    }

    @ClickGap(duration = 500L)
    @OnClick({R.id.iv_chats_more})
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_chats_more:
                if(WeTalkCacheUtil.showErrorApp()){
                    return;
                }
                startActivityWithAnim(new Intent(mContext, CreateChatActivity.class));
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the delete menu into any context menu created for this fragment's views.
        this.getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for any item, so every selection counts as handled.
        switch (item.getItemId()) {
            case R.id.delete_message:
                break;
        }
        return true;
    }

    /**
     * 设置网络状态
     *
     * @param netWorkState
     */
    private void updateNetWorkStateView(NetWorkState netWorkState) {
        // A null state hides the banner and leaves the title text unchanged.
        if (netWorkState == null) {
            //未连接不显示
            vHintNetworkConnectionFailed.setVisibility(View.GONE);
            return;
        }
        // States are compared by enum name; only NONE shows the banner and sets the title to the
        // no-network text.
        if (NetWorkState.NONE.name().equals(netWorkState.name())) {
            //未连接
            vHintNetworkConnectionFailed.setVisibility(View.VISIBLE);
            mTvSocketStatus.setText("无网络连接");
        } else {
            //正常连接
            vHintNetworkConnectionFailed.setVisibility(View.GONE);
        }
        if (vHintNetworkConnectionFailed.getVisibility() == View.VISIBLE) {

        }
    }


    /**
     * 点击加号
     */
    public void onRightClick() {
        // Builds an add-menu popup with add-friend, private-chat, group and scan entries, anchored
        // under the more button.
        View popView = View.inflate(mContext, R.layout.popup_window_add, null);
        TextView tvAdd = popView.findViewById(R.id.tv_add);
        TextView tvPrivate = popView.findViewById(R.id.tv_private);
        TextView tvGroup = popView.findViewById(R.id.tv_group);
        TextView tvScan = popView.findViewById(R.id.tv_scan);

        // With a background drawable and outside-touch enabled, a tap outside closes the popup;
        // with focusable set, its entries can take clicks.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //需要设置一下此参数，点击外边可消失 设置透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // Shifted 135 dp to the left of the more button so the popup lines up toward its right
        // edge.
        popupWindow.showAsDropDown(mIvChatsMore, -AppUtils.dip2px(135), 0);


        // The dimming overlay stays up for the popup's lifetime and is hidden by the dismiss
        // listener, whichever way the popup closes.
        mGrayModel.setVisibility(View.VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mGrayModel.setVisibility(View.GONE);
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, AddFriendActivity.class);
                startActivityWithAnim(intent);
                popupWindow.dismiss();
            }
        });
        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisEvent.post("enter_moment_page");
                onclickCreatePrivateChat();
                popupWindow.dismiss();
            }
        });
        tvGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(WeTalkCacheUtil.showErrorApp()){
                    return;
                }
                // Checks VIP level 3 first; a non-VIP user gets an upgrade dialog and the popup
                // stays open, and only a VIP user opens group creation and closes the popup.
                VipManger.getInstance().checkVip(new IMValueCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (!value) {// 不是vip
                            VipManger.getInstance().showDialogToVip(mActivity, "靓号权益", "创建群聊为靓号V3专享功能");
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CreateGroupChatActivity.class);
                            startActivityWithAnim(intent);
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void onError(int err_code, String err_msg) {
                        ToastUtils.show(err_msg);
                    }
                }, 3);
            }
        });
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the camera permission request, so the permission UI is
                // not drawn beneath it.
                popupWindow.dismiss();
                openScan();
            }
        });
    }

    private void openScan() {
        // On denial, an alert offers to open the permission settings; the brand, lowercased, picks
        // a vendor screen, and any other brand gets the app-details page.
        mRxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, QRCodeScanActivity.class);
                        startActivityWithAnim(intent);
                    } else {
                        IOSDialogUtil.showAlert(getContext(), getContext().getResources().getString(R.string.not_get_camera), getString(R.string.get_camera), getString(R.string.cancel),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                }, getString(R.string.open), (dialog, which) -> {
                                    String sysVersion = Build.VERSION.SDK;
                                    String sysModel = Build.MODEL;
                                    String sysRelease = Build.VERSION.RELEASE;
                                    String brand = Build.BRAND;
                                    if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
                                        gotoMiuiPermission();
                                    } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                                        gotoMeizuPermission();
                                    } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                                        gotoHuaweiPermission();
                                    } else {
                                        startActivity(getAppDetailSettingIntent());
                                    }
                                    dialog.dismiss();
                                }, false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the overlay on the first resume, then hides it so a popup left open when the
        // screen was left does not keep the screen dimmed on return.
        setBackgroundAlpha(mActivity);
        mGrayModel.setVisibility(View.GONE);
    }

    public void setBackgroundAlpha(Activity context) {
        // The null check adds the overlay to the decor view only once per fragment instance, even
        // across repeated resumes.
        if (mGrayModel == null) {
            ViewGroup contentView = (ViewGroup) context.getWindow().getDecorView();
            mGrayModel = new FrameLayout(context);
            mGrayModel.setBackgroundColor(getResources().getColor(R.color.c_1A000000));
            contentView.addView(mGrayModel);
        }
    }

    public void onMessageReceive() {
        // Marks a sync as running, which makes onDeleteTask defer deletions until
        // onMessageReceiveFinish clears the flag.
        isSyncMessage = true;
        mTvSocketStatus.setText(getResources().getString(R.string.connecting));
        LogUtil.d("接收中...");
    }

    public void onMessageReceiveFinish() {
        // After a sync ends, the list is re-sorted and redrawn and the archived unread count is
        // refreshed, since many conversations may have changed at once.
        isSyncMessage = false;
        mTvSocketStatus.setText(getResources().getString(R.string.Wetalk));
        LogUtil.d("接收完成");
        EventBusUtil.post("refresh_sync_message");
        sortChatItem(mChatList);
        notifyDataChanged();
        updateArchiveUnread();
        // The saved "IsFistGame" flag, false by default, shows the game header once, clears the
        // flag so it does not show again, and resets the header after 5 seconds if the layout
        // still exists.
        if(CacheAppData.getInstance().readBoolean("IsFistGame",false)){
            CacheAppData.getInstance().keepBoolean("IsFistGame",false);
            mRefreshChatContent.showGameHeader();
            mRefreshChatContent.postDelayed(()->{
                if(mRefreshChatContent!=null)
                mRefreshChatContent.resetGameHeader();
            }, 5000);
        }
    }

    /**
     * 修复适配性 打开 -> 权限页
     */
    private void gotoMiuiPermission() {
        // Tries the vendor permission editor, then an alternative editor activity in the same
        // package, and finally the app-details settings page when both fail to start.
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getContext().getPackageName());
            getContext().startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", getContext().getPackageName());
                getContext().startActivity(intent);
            } catch (Exception e1) {
                startActivity(getAppDetailSettingIntent());
            }
        }
    }

    private void gotoHuaweiPermission() {
        // Opens the vendor permission manager in a new task and falls back to app details if it
        // cannot be started.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    private void gotoMeizuPermission() {
        // Opens the vendor app-security screen for this package and falls back to app details if
        // no activity handles it.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", getContext().getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(getAppDetailSettingIntent());
        }
    }

    private Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard application-details settings action with a package URI;
        // older levels open the settings app's installed-app page with the package name as an
        // extra.
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getContext().getPackageName());
        }
        return localIntent;
    }

    /**
     * Opens private-chat creation with the is_create_private_chat extra set to true.
     */
    private void onclickCreatePrivateChat() {
        Intent intent = new Intent();
        intent.setClass(mContext, CreatePrivateChatActivity.class);
        intent.putExtra("is_create_private_chat", true);
        startActivityWithAnim(intent);
    }

    /**
     * Lets outside callers ask for a redraw through the same throttle as internal updates.
     */
    public void refreshListUnread() {
        notifyDataChanged();
    }

    private void updateArchiveUnread() {
        // The archived unread total is computed in a Single composed with
        // RxSchedulerUtils.toSimpleSingle, then applied to the archived row's badge.
        addDisposable(Single.create((SingleOnSubscribe<Integer>) emitter -> {
                    emitter.onSuccess(ChatManger.getInstance().getArchiveUnreadMessageCount2());
                }).compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(archiveItemTotal -> {
                    if (mArchive_unread != null) {
                        // A positive total is replaced with -1 before it reaches setUnReadCount,
                        // while zero passes unchanged; for example, 7 becomes -1.
                        if (archiveItemTotal > 0) {
                            archiveItemTotal = -1;
                        }

                        RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                        mArchive_unread.setUnReadCount(archiveItemTotal);
                    }
                })
        );
    }

    /**
     * 同步消息期间收到的删除任务延迟1秒后重试，否则立即删除该会话的本地数据
     *
     * @param webSocketDeleteMessage
     * @return 始终返回false
     */
    @Override
    public boolean onDeleteTask(final SokectDeleteConversationDB webSocketDeleteMessage) {
        // While a sync is running, the same task is retried every 1000 ms on a new main-thread
        // Handler until onMessageReceiveFinish clears the flag.
        if (isSyncMessage) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDeleteTask(webSocketDeleteMessage);
                }
            }, 1000);
            return false;
        } else {
            //删除不该显示的会话列表
            String channelId = webSocketDeleteMessage.getChannelId();
            // Deletes stored messages, the online record, chat files and the conversation record
            // for the channel before touching the on-screen list.
            LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
            LocalRepository.getInstance().deleteOnlineBean(channelId);
            FileUtil.deleteChatFileByChannelId(channelId);
            LocalRepository.getInstance().deleteChat(channelId);
            // A listed conversation goes through deleteConversationSuccess (which keeps collection
            // channels with cleared text); an unlisted one may be archived, so the archived row is
            // refreshed instead.
            BCConversation bcConversation = findBCConversationInList(channelId);
            if (bcConversation != null) {
                deleteConversationSuccess(bcConversation);
            } else {
                updateArchivedItem();
            }
            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
            EventBusUtil.post("clear_session_messages", channelId);
        }
        // Returns false on both paths, whether the deletion ran now or was deferred.
        return false;
    }

}
