/*
 * Shows the archived conversations and lets the user open, delete, pin or un-archive them, either
 * one at a time or as a batch in edit mode. The list the adapter draws is ChatManger's archive
 * list itself. loadData asks the presenter for the archived items, and onLoad refills the list,
 * sorts it (pinned first, then newest) and redraws it. initListener subscribes to RxBus events,
 * socket receipts, unread-count changes and ConversationManager callbacks, and each of these
 * patches items in place. The adapter has a search header, so list index i is adapter position i +
 * 1, and the screen closes whenever the list becomes empty.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.UIHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.FriendDeleteEvent;
import rendatro.cn.event.model.FriendInfoEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.event.model.UserInfoEvent;
import rendatro.cn.manager.StompWebSocketManger;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.manager.im.ConversationManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.bean.im.MessageIsReadBean;
import rendatro.cn.model.dbmodel.channel.SokectDeleteConversationDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.ArchviedListPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.ConversationListAdapter;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

//存档列表
public class ArchivedListActivity extends BaseMvpActivity<ArchviedListPresenter>
        implements LoadCallBack<List<BCConversation>>, ConversationManager.EventListener {
    /**
     * Posted on RxBus after this screen removes or un-archives conversations, and again after it
     * reloads in reply to certain string events.
     */
    public static final String MARK_ARCHIVE_CHANGE = "mark_archive_change";
    /**
     * String event that makes this screen reload the archived list without re-posting
     * MARK_ARCHIVE_CHANGE.
     */
    public static final String ARCHIVE_LIST_REFRESH = "archive_list_refresh";
    /**
     * Same list object as ChatManger's archive list, since initData assigns the reference and does
     * not copy it, so every add, remove, sort and field change made here is also seen through
     * ChatManger.
     */
    private List<BCConversation> datas;
    /**
     * Conversations ticked in edit mode, which the bottom bar un-archives together; emptied when
     * edit mode is entered and after a successful un-archive.
     */
    private List<BCConversation> selectDatas;
    private LinearLayout mHeaderView;
    private LinearLayoutManager mLayoutManager;
    /**
     * While true, tapping a row toggles its checkbox instead of opening the chat, and the bottom
     * bar is visible.
     */
    private boolean isEdit = false;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_create_list)
    RecyclerView rvCreateList;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private ConversationListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_archvied_list;
    }

    @Override
    public ArchviedListPresenter setPresenter() {
        return new ArchviedListPresenter(this);
    }

    @Override
    public void initData() {
        // The adapter is built on this shared list, so initData must run before initView attaches
        // mAdapter, and onLoad later refills the list in place rather than replacing it.
        datas = ChatManger.getInstance().mArchiveChatList;
        selectDatas = new ArrayList<>();

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ConversationListAdapter(datas);
    }

    @Override
    public void initView() {
        // The header holding the search row becomes the adapter's first row, which is why list
        // index i is notified at adapter position i + 1 throughout this class.
        mHeaderView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_head, null);

        rvCreateList.setLayoutManager(mLayoutManager);
        mAdapter.addHeaderView(mHeaderView);
        rvCreateList.setAdapter(mAdapter);
        // The delete label starts grey because nothing is selected yet, and it turns green once
        // selectDatas is non-empty.
        tvDelete.setTextColor(this.getResources().getColor(R.color.c_ADAFB3));
    }

    @Override
    public void initListener() {
        // mHeaderView is created in initView, so initListener depends on initView having run
        // first.
        LinearLayout llChatSearch = mHeaderView.findViewById(R.id.ll_chat_search);
        llChatSearch.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(ArchivedListActivity.this, ArchivedListSearchActivity.class);
            startActivityWithAnim(intent);
        });
        ivBack.setOnClickListener(v -> finish());
        // Entering edit mode shows the bottom bar and drops the previous selection, while leaving
        // it only hides the bar. Every item's checkbox flag then follows isEdit, so the full
        // refresh shows or hides the boxes.
        tvConfirm.setOnClickListener(v -> {
            if (isEdit) {
                isEdit = false;
                tvConfirm.setText(R.string.friend_edit);
                llBottom.setVisibility(View.GONE);
            } else {
                isEdit = true;
                tvConfirm.setText(R.string.me_top_rtitle);
                llBottom.setVisibility(View.VISIBLE);
                selectDatas.clear();
            }
            if (datas != null && !datas.isEmpty()) {
                for (BCConversation bcConversation : datas) {
                    bcConversation.setCheckBox(isEdit);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BCConversation bcConversation = datas.get(position);
            switch (view.getId()) {
                // The box has already toggled by the time its click listener runs, so its new
                // checked state decides whether the conversation joins or leaves the selection;
                // the delete label color then shows whether anything is selected.
                case R.id.cb_add:
                    CheckBox cb = (CheckBox) view;
                    //取消存档
                    if (cb.isChecked()) {
                        selectDatas.add(bcConversation);
                    } else {
                        selectDatas.remove(bcConversation);
                    }
                    if (selectDatas.isEmpty()) {
                        tvDelete.setTextColor(this.getResources().getColor(R.color.c_ADAFB3));
                    } else {
                        tvDelete.setTextColor(this.getResources().getColor(R.color.c_29C449));
                    }
                    break;
                case R.id.item_delete:
                    onClickDeleteConversation(bcConversation);
                    break;
                // Sends only this conversation with its archive flag inverted, so for an archived
                // item it asks to un-archive just that one.
                case R.id.item_mute:
                    List<String> ids = new ArrayList<>();
                    List<BCConversation> cList = new ArrayList<>();
                    ids.add(bcConversation.getChannelId());
                    cList.add(bcConversation);
                    presenter.archivedMessage(ids, !bcConversation.isMessageArchive(), cList);
                    break;
                // Requests the opposite of the current pin state; the item's own flag is flipped
                // only later, in setStickySuccess.
                case R.id.item_set_top:
                    presenter.setSticky(bcConversation.getChannelId(),
                            !bcConversation.isStickyOnTop(),
                            bcConversation);
                    break;
                case R.id.ll_add_friend:
                    // Outside edit mode the tap opens ChatActivity, with START_WAY true and the
                    // conversation as an extra keyed by BCConversation's simple class name. In
                    // edit mode the row's checkbox is toggled by hand and the selection and label
                    // color are updated, as in the cb_add case.
                    if (!isEdit) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("START_WAY",true);
                        intent.putExtra(BCConversation.class.getSimpleName(), bcConversation);
                        startActivityWithAnim(intent);
                    } else {
                        CheckBox checkBox = view.findViewById(R.id.cb_add);
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            selectDatas.remove(bcConversation);
                        } else {
                            checkBox.setChecked(true);
                            selectDatas.add(bcConversation);
                        }
                        if (selectDatas.isEmpty()) {
                            tvDelete.setTextColor(this.getResources().getColor(R.color.c_ADAFB3));
                        } else {
                            tvDelete.setTextColor(this.getResources().getColor(R.color.c_29C449));
                        }
                    }
                    break;
            }
        });
        llBottom.setOnClickListener(v -> {
            // The whole bottom bar acts as the button. With a selection, it asks to un-archive
            // every selected conversation at once by passing false; with nothing selected, the tap
            // does nothing.
            if (!selectDatas.isEmpty()) {
                List<String> ids = new ArrayList<>();

                for (BCConversation bcConversation : selectDatas) {
                    ids.add(bcConversation.getChannelId());
                }
                presenter.archivedMessage(ids, false, selectDatas);
            }
        });
        // Conversation changes are handled on the main thread, and any exception from
        // updateConversationByEvent is printed and caught, so one bad event does not end the
        // subscription.
        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConversationEvent>() {
                    @Override
                    public void accept(ConversationEvent event) throws Exception {
                        try {
                            updateConversationByEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
                    // These three strings mean the archived set may have changed elsewhere, so the
                    // list is reloaded and MARK_ARCHIVE_CHANGE is re-posted for other listeners.
                    if ("black_list_change_event".equals(str) ||
                            "remove_some_black_list".equals(str) ||
                            "mark_archive_change_search".equals(str)) {
                        presenter.getArchivedItems();
                        RxBus.getInstance().post(MARK_ARCHIVE_CHANGE);
                    }
                    if (ARCHIVE_LIST_REFRESH.equals(str)) presenter.getArchivedItems();
                }));
        // Read and delivery receipts are matched to an item by channel id and by the id of its
        // current sent message. Only items whose current sent message has a callback are checked,
        // and a match calls onRead or onReceived with the chat id.
        StompWebSocketManger.getInstance().setMessageListener(new StompWebSocketManger.OnReceiveMessageListener() {
            @Override
            public void onMessageRead(List<MessageIsReadBean> beans) {
                for (MessageIsReadBean messageIsReadBean : beans) {
                    for (BCConversation bcConversation : datas) {
                        if (bcConversation.getCurrentSendMessage() != null && bcConversation.getCurrentSendMessage().getCallBack() != null) {
                            if (bcConversation.getChannelId().equals(messageIsReadBean.getChannelId()) &&
                                    bcConversation.getCurrentSendMessage().getId().equals(messageIsReadBean.getChatId())) {
                                bcConversation.getCurrentSendMessage().getCallBack().onRead(messageIsReadBean.getChatId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessageReceived(MessageIsReadBean messageIsReadBean) {
                for (BCConversation bcConversation : datas) {
                    if (bcConversation.getCurrentSendMessage() != null && bcConversation.getCurrentSendMessage().getCallBack() != null) {
                        if (bcConversation.getChannelId().equals(messageIsReadBean.getChannelId()) &&
                                bcConversation.getCurrentSendMessage().getId().equals(messageIsReadBean.getChatId())) {
                            bcConversation.getCurrentSendMessage().getCallBack().onReceived(messageIsReadBean.getChatId());
                        }
                    }
                }
            }
        }, mActivity);
        addDisposable(RxBus.getInstance().toObservable(UserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoEvent>() {
                    @Override
                    public void accept(UserInfoEvent event) throws Exception {
                        // A changed user may appear as the title or avatar of any row, so the
                        // whole list is redrawn.
                        mAdapter.notifyDataSetChanged();
                    }
                }));
        // Each flag is checked on its own rather than as else-if, so one event can change the
        // picture, name, remark and membership together; each branch acts only if the channel is
        // found in the list.
        addDisposable(RxBus.getInstance().toObservable(GroupInfoEditEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.isEditChannelThumbnailSucess) {//修改群组图片
                        BCConversation bcConversation = findBCConversationInList(event.channelId);
                        if (bcConversation != null && bcConversation.getChannel() != null) {
                            bcConversation.getChannel().setThumbnailId(event.newChannelThumbnail); //修改封面信息
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (event.isEditChannelNameSucess) { //修改群组名成功
                        BCConversation bcConversation = findBCConversationInList(event.channelId);
                        if (bcConversation != null) {
                            bcConversation.setTitle(event.newChannelName);
                            if (bcConversation.getChannel() != null)
                                bcConversation.getChannel().setName(event.newChannelName);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if ((event.isDeleteLeaveGroupSucess)) { //删除群组成功, 已退出
                        BCConversation bcConversation = findBCConversationInList(event.channelId);
                        if (bcConversation != null) {
                            // Goes through the shared removal path, which also posts
                            // MARK_ARCHIVE_CHANGE and closes the screen if this was the last item.
                            deleteConversationSuccess(bcConversation);
                        }
                    }
                    if (event.updateRemark) { //更新备注
                        BCConversation bcConversation = findBCConversationInList(event.channelId);
                        if (bcConversation != null && bcConversation.getChannel() != null && bcConversation.getChannel().getParticipant() != null) {
                            bcConversation.getChannel().getParticipant().setGroupNameNotes(event.remark);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    if (event.isDisbandGroup) {
                        BCConversation bcConversation = findBCConversationInList(event.channelId);
                        // When the current user owns the group, the item is removed and the
                        // channel's messages, online record, chat files and chat entry are deleted
                        // locally. Otherwise the item stays, and its message type becomes
                        // DISBAND_GROUP so the row can show the disbanded state.
                        if (GroupInfoUtil.IsOwnerInGroup(event.channelId, WeTalkCacheUtil.readPersonID())) {
                            //群主解散群
                            for (BCConversation bcConversation1 : datas) {
                                if (event.channelId.equals(bcConversation1.getChannelId())) {
                                    deleteConversationSuccess(bcConversation1);
                                    // The loop must stop right after the removal, because
                                    // continuing to iterate datas after removing from it would
                                    // throw ConcurrentModificationException.
                                    break;
                                }
                            }
                            // The local cleanup runs even when no item for the channel was in the
                            // list.
                            LocalRepository.getInstance().deleteAllMessageDBByChannelId(event.channelId);
                            LocalRepository.getInstance().deleteOnlineBean(event.channelId);
                            FileUtil.deleteChatFileByChannelId(event.channelId);
                            LocalRepository.getInstance().deleteChat(event.channelId);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            //群主解散群
                            if (null != bcConversation) {
                                bcConversation.setMessageType(ChatType.DISBAND_GROUP.getValue());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }));
        ChatManger.getInstance().addConversationUnReadChangedListener(new ChatManger.ConversationUnReadChangedListener() {
            @Override
            public void onUnReadNumberChanged(String channelId, int unreadNumber) {
                // The new unread count is written into every item with this channel id, but only
                // the last matching index is redrawn, shifted by one for the header.
                int position = -1;
                for (int i = 0; i < datas.size(); i++) {
                    BCConversation bcConversation = datas.get(i);
                    if (bcConversation.getChannelId().equals(channelId)) {
                        bcConversation.setUnreadMessage(unreadNumber);
                        position = i;
                    }
                }
                if (position != -1) {
                    mAdapter.notifyItemChanged(position + 1);
                }
            }
        }, mActivity);
        //获取用户信息 来自 通知
        addDisposable(RxBus.getInstance().toObservable(FriendInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bcUserInfoEvent -> {
                    MUserInfo userInfo = bcUserInfoEvent.user;
                    // Every item whose target user is this friend gets that user's display name
                    // for its channel as its title. It also gets the photo id when that is
                    // non-blank, and the new public user only when it already had one. Each
                    // changed item is saved to local storage.
                    if (null == userInfo || null == datas) return;
                    int index = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        BCConversation bcConversation = datas.get(i);
                        if (StringUtils.isNotBlank(bcConversation.getTargetUserId()) && bcConversation.getTargetUserId().equals(userInfo.getId())) {
                            bcConversation.setTitle(userInfo.getDisplayName(bcConversation.getChannelId()));
                            if (StringUtils.isNotBlank(userInfo.getPhotoFileId())) {
                                bcConversation.setImageId(userInfo.getPhotoFileId());
                            }
                            if (null != bcConversation.getPublicUser()) {//do not remove null judge
                                bcConversation.setPublicUser(userInfo);
                            }
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation, false));
                            index = i;
                        }
                    }
                    //不知道对应 index只好全刷了
                    if (index != -1) {
                        mAdapter.notifyDataSetChanged();
                    }
                }));
        addDisposable(RxBus.getInstance().toObservable(FriendDeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(friendDeleteEvent -> {
                    // Applies the same per-item update as FriendInfoEvent, but redraws only the
                    // row at the last matching index, at index + 1 because of the header.
                    MUserInfo userInfo = friendDeleteEvent.user;
                    if (null == userInfo || null == datas) return;
                    int index = -1;
                    for (int i = 0; i < datas.size(); i++) {
                        BCConversation bcConversation = datas.get(i);
                        if (StringUtils.isNotBlank(bcConversation.getTargetUserId()) && bcConversation.getTargetUserId().equals(userInfo.getId())) {
                            bcConversation.setTitle(userInfo.getDisplayName(bcConversation.getChannelId()));
                            if (StringUtils.isNotBlank(userInfo.getPhotoFileId())) {
                                bcConversation.setImageId(userInfo.getPhotoFileId());
                            }
                            if (null != bcConversation.getPublicUser()) {//do not remove null judge
                                bcConversation.setPublicUser(userInfo);
                            }
                            LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation, false));
                            index = i;
                        }
                    }
                    if (index != -1) mAdapter.notifyItemChanged(index + 1);
                }));
        // Registered last and removed again in onDestroy; through this registration the activity
        // receives onDeleteTask calls.
        ConversationManager.getInstance().registerListener(this);//数据库变化监听器
    }

    @Override
    public <T> void onMessageEvent(String code,T value) {
        // Only the "archive_session" code is handled, and value is ignored. The reload is handed
        // to UIHandler.run with 50 rather than run inline.
        switch (code){
            case "archive_session":
                UIHandler.run(()->presenter.getArchivedItems(),50);
                break;
        }
    }
    /**
     * Linear search that skips items with a blank channel id and returns the first match, or null
     * for an absent id or an empty list.
     */
    private BCConversation findBCConversationInList(String channelId) {
        for (int i = 0; i < datas.size(); i++) {
            BCConversation bcConversation = datas.get(i);
            if (StringUtils.isNotBlank(bcConversation.getChannelId()) && bcConversation.getChannelId().equals(channelId)) {
                return bcConversation;
            }
        }
        return null;
    }

    private void updateConversationByEvent(ConversationEvent event) {
        // The flags are tested in a fixed order: refreshAll, refreshOneByChannelId, mention,
        // draft, delete, then a message change in event.conversation. The mention and draft
        // branches return only when a matching item exists; otherwise control falls through to the
        // later checks.
        if (event.refreshAll) {
            // 刷新全部
            sortChatItem(datas);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The item's title, channel and status are reloaded from its stored record, and only that
        // row, at index + 1, is redrawn.
        if (StringUtils.isNotBlank(event.refreshOneByChannelId)) {
            // 刷新某一项
            for (BCConversation itemBCConversation : datas) {
                if (itemBCConversation.getChannelId().equals(event.refreshOneByChannelId)) {
                    int index = datas.indexOf(itemBCConversation);
                    BCConversationDB itemBCConversationDB = LocalRepository.getInstance().getConversationByID(itemBCConversation.getChannelId());
                    BCConversation item = ObjUtil.convert(itemBCConversationDB);
                    itemBCConversation.setTitle(item.getTitle());
                    itemBCConversation.setChannel(item.getChannel());
                    itemBCConversation.setStatus(item.getStatus());
                    mAdapter.notifyItemRangeChanged(index + 1, 1);
                    break;
                }
            }
            return;
        }


        // Marks the matching item as having an unread mention and redraws that row alone.
        if (event.isHasAitUnRead) {
            // 刷新有人@现象
            for (BCConversation bcConversation : datas) {
                if (bcConversation.getChannelId().equals(event.channelId)) {
                    bcConversation.setHasAitUnRead(true);
                    int index = datas.indexOf(bcConversation);
                    mAdapter.notifyItemRangeChanged(index + 1, 1);
                    return;
                }
            }
        }

        // Copies the draft fields, plus the mention and unread state, from the event's
        // conversation onto the matching item; a null conversation ends handling.
        if (event.isDraftMessage) {
            BCConversation draftItem = event.conversation;
            if (null == draftItem) {
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                BCConversation bcConversation = datas.get(i);
                if (bcConversation.getChannelId().equals(event.conversation.getChannelId())) {
                    bcConversation.setDraftRelevancyLocalId(draftItem.getDraftRelevancyLocalId());
                    bcConversation.setDraftRelevancyType(draftItem.getDraftRelevancyType());
                    bcConversation.setDraftText(draftItem.getDraftText());
                    bcConversation.setDraftOrgText(draftItem.getDraftOrgText());
                    bcConversation.setHasAitUnRead(draftItem.isHasAitUnRead());
                    bcConversation.setUnreadMessage(draftItem.getUnreadMessage());
                    int index = datas.indexOf(bcConversation);
                    mAdapter.notifyItemRangeChanged(index + 1, 1);
                    return;
                }
            }
        }

        if (event.isDelete) {
            // A null or empty id list ends handling. Each id removes its first matching item, and
            // the inner loop breaks right after the removal to avoid
            // ConcurrentModificationException.
            if (event.deletedChannelIds == null || event.deletedChannelIds.isEmpty()) return;
            // 删除
            for (String channelId : event.deletedChannelIds) {
                for (BCConversation bcConversation : datas) {
                    if (channelId.equals(bcConversation.getChannelId())) {
                        deleteConversationSuccess(bcConversation);
                        break;
                    }
                }
            }
            return;
        }
        //数据库消息 变更了,找到对应消息更新
        BCConversation itemBCConversation = event.conversation;
        // For a general message change, only the first item with the same channel id is merged; a
        // null conversation or no match changes nothing.
        if (itemBCConversation == null) return;
        boolean isRefreshed = false;
        for (int i = 0; i < datas.size(); i++) {
            BCConversation bcConversation = datas.get(i);
            if (datas.get(i).getChannelId().equals(itemBCConversation.getChannelId())) {
                // Clearing sets unread to 0, type to 0 and text to empty. Otherwise the
                // last-message fields are copied and the event's unread value is added as an
                // increment, so an item holding 3 with an event carrying 2 ends at 5.
                if (event.isClear) {
                    // 清空消息
                    bcConversation.setUnreadMessage(0);
                    bcConversation.setMessageType(0);
                    bcConversation.setMessage("");
                } else {
                    bcConversation.setMessageType(itemBCConversation.getMessageType());
                    bcConversation.setMessage(itemBCConversation.getMessage());
                    bcConversation.setSendAtLong(itemBCConversation.getSendAtLong());
                    bcConversation.setSendAt(itemBCConversation.getSendAt());
                    bcConversation.setUnreadMessage(bcConversation.getUnreadMessage() + itemBCConversation.getUnreadMessage());
                }
                // Title and channel are replaced only when the event carries them, so a partial
                // event keeps the current values.
                if (StringUtils.isNotBlank(itemBCConversation.getTitle())) {
                    bcConversation.setTitle(itemBCConversation.getTitle());
                }
                if (itemBCConversation.getChannel() != null) {
                    bcConversation.setChannel(itemBCConversation.getChannel());
                }
                // Pin and mute state are read back from the stored record, where 1 means true, and
                // that record then takes the merged message fields before being written back.
                BCConversationDB itemBCConversationDB = LocalRepository.getInstance().getConversationByID(bcConversation.getChannelId());
                bcConversation.setStickyOnTop(itemBCConversationDB.getStickyOnTop() == 1);
                bcConversation.setMuteNotifications(itemBCConversationDB.getMuteNotifications() == 1);
                // Stored unread is rewritten only when it differs from the merged count, and a
                // negative count is stored as 0: a merged -1 against a stored 2 writes 0, while
                // the in-memory item keeps -1.
                if (itemBCConversationDB.getUnreadMessage() != bcConversation.getUnreadMessage()) {
                    if (bcConversation.getUnreadMessage() < 0) {
                        itemBCConversationDB.setUnreadMessage(0);
                    } else {
                        itemBCConversationDB.setUnreadMessage(bcConversation.getUnreadMessage());
                    }
                }
                itemBCConversationDB.setMessageType(bcConversation.getMessageType());
                itemBCConversationDB.setMessage(bcConversation.getMessage());
                itemBCConversationDB.setSendAtLong(bcConversation.getSendAtLong());
                itemBCConversationDB.setSendAt(bcConversation.getSendAt());
                LocalRepository.getInstance().updateConversation(itemBCConversationDB);
                isRefreshed = true;
                break;
            }
        }
        // The merge can change sendAtLong, so the list is re-sorted and fully redrawn rather than
        // updating one row.
        if (isRefreshed) {
            sortChatItem(datas);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadData() {
        super.loadData();
        // Asks the presenter for the archived conversations; this activity is the LoadCallBack
        // handed to that presenter in setPresenter.
        presenter.getArchivedItems();
    }

    @Override
    public void onLoad(List<BCConversation> data) {
        // The shared list is cleared first so that the object held by the adapter and ChatManger
        // is refilled in place. An empty result closes the screen and leaves the list empty.
        datas.clear();
        if (data.isEmpty()) finish();
        else {
            datas.addAll(data);
            sortChatItem(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String s) {

    }

    /**
     * A conversation passed here that is no longer in datas is simply not removed from it.
     * After un-archiving, edit mode is closed and the selection is
     * cleared. The screen finishes once no archived conversation is left.
     */
    public void archivedSuccess(List<BCConversation> bcConversations) {
        if (bcConversations != null && !bcConversations.isEmpty()) {
            for (BCConversation bc : bcConversations) {
                // Each conversation is stored with its archive flag cleared before being dropped
                // from the list.
                bc.setMessageArchive(false);
                LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bc, false));
                datas.remove(bc);
            }
        }
        // Edit mode is left and every checkbox flag reset whether or not any conversations were
        // passed in.
        isEdit = false;
        tvConfirm.setText(R.string.friend_edit);
        llBottom.setVisibility(View.GONE);
        if (datas != null && !datas.isEmpty()) {
            for (BCConversation bcConversation : datas) {
                bcConversation.setCheckBox(isEdit);
            }
        }
        mAdapter.notifyDataSetChanged();
        selectDatas.clear();
        RxBus.getInstance().post(MARK_ARCHIVE_CHANGE);
        if (datas.isEmpty()) finish();
    }

    public void setStickySuccess(BCConversation bcConversation) {
        // The flag is toggled only here, so the item shows the new pin state only after success;
        // re-sorting then moves it into or out of the pinned group.
        bcConversation.setStickyOnTop(!bcConversation.isStickyOnTop());
        LocalRepository.getInstance().saveBCConversation(ObjUtil.convert(bcConversation, false));
        sortChatItem(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void setStickyFail(String s) {
        // Redraws the rows so they show the unchanged pin state again.
        mAdapter.notifyDataSetChanged();
    }

    public void deleteConversationSuccess(BCConversation bcConversation) {
        // Shared removal path used by deletes from this screen, group events, conversation events
        // and onDeleteTask. It posts MARK_ARCHIVE_CHANGE and closes the screen when the last item
        // goes.
        datas.remove(bcConversation);
        mAdapter.notifyDataSetChanged();
        RxBus.getInstance().post(MARK_ARCHIVE_CHANGE);
        if (datas.isEmpty()) finish();
    }

    public void deleteConversationFail(String s) {

    }

    /**
     * 根据时间和置顶排序 最新的排在最上面 且 置顶聊天永远在前面
     */
    private void sortChatItem(List<BCConversation> items) {
        // Any pinned item comes before any unpinned one. Within each group two zero timestamps are
        // equal; otherwise the order is descending by the decimal text of sendAtLong from
        // String.valueOf, not by the numbers.
        Collections.sort(items, new Comparator<BCConversation>() {
            @Override
            public int compare(BCConversation o1, BCConversation o2) {
                if (o1.isStickyOnTop() && o2.isStickyOnTop()) {
                    if (o1.getSendAtLong() == 0 && o2.getSendAtLong() == 0) {
                        return 0;
                    }
                    return String.valueOf(o2.getSendAtLong()).compareTo(String.valueOf(o1.getSendAtLong()));
                } else if (o1.isStickyOnTop()) {
                    return -1;
                } else if (o2.isStickyOnTop()) {
                    return 1;
                } else {
                    if (o1.getSendAtLong() == 0 && o2.getSendAtLong() == 0) {
                        return 0;
                    }
                    return String.valueOf(o2.getSendAtLong()).compareTo(String.valueOf(o1.getSendAtLong()));
                }
            }
        });

    }

    private void onClickDeleteGroupConversation(BCConversation bcConversation) {
        // The group dialog offers a single red option, and choosing it (index 0) asks the
        // presenter to delete with false as the third argument; cancel only dismisses.
        List<String> list = new ArrayList<>();
        list.add("<font size=\"10\" color=\"red\">确实删除该群吗?</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, "<font size=\"10\" color=\"#ADAFB3\">温馨提示</font>", list, getResources().getString(R.string.cancel), index -> {
            if (index == 0) {
                //通知后台删除数据
                presenter.deleteConversation(bcConversation.getChannelId(), bcConversation, false);
            }
        }, dialog -> {
            dialog.dismiss();
        });
    }

    private void onClickDeleteConversation(BCConversation bcConversation) {
        // Chat robots get a toast and no dialog, groups get the one-option group dialog, and every
        // other conversation gets two options.
        if (IdentityRecognitionUtils.isChatRobot(bcConversation)) { //Official No. cannot be deleted
            ToastUtils.show("官方号不允许删除");
            return;
        }
        if (BCConversation.isGroup(bcConversation)) { //是群聊
            onClickDeleteGroupConversation(bcConversation);
            return;
        }
        String titleHtml = "<font size=\"10\" color=\"#ADAFB3\">" + getString(R.string.select_delete_way) + "</font>";
        // The conversation title is formatted into the first option's text using Locale.US.
        String deleteForBothText = String.format(Locale.US, getString(R.string.from_me_and_other_delete), bcConversation.getTitle());
        List<String> list = new ArrayList<>();
        list.add("<font size=\"10\" color=\"red\">" + deleteForBothText + "</font>");
        list.add("<font size=\"10\" color=\"red\">" + getString(R.string.only_from_me) + "</font>");
        SheetDialogUtil.showTextTitleAlert(mActivity, titleHtml, list, getResources().getString(R.string.cancel), index -> {
            // Index 0, the first option built from from_me_and_other_delete, passes true; index 1,
            // only_from_me, passes false; any other index does nothing.
            if (index == 0) {
                presenter.deleteConversation(bcConversation.getChannelId(), bcConversation, true);
            } else if (index == 1) {
                presenter.deleteConversation(bcConversation.getChannelId(), bcConversation, false);
            }
        }, dialog -> {
            dialog.dismiss();
        });
    }

    @Override
    public boolean onDeleteTask(SokectDeleteConversationDB task) {
        // The channel's messages, online record, files and chat entry are deleted locally whether
        // or not it is listed here. A listed conversation is also removed, and
        // AllUnReadNumChangedEvent is posted; the method returns false in every case.
        String channelId = task.getChannelId();
        LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
        LocalRepository.getInstance().deleteOnlineBean(channelId);
        FileUtil.deleteChatFileByChannelId(channelId);
        LocalRepository.getInstance().deleteChat(channelId);
        BCConversation bcConversation = findBCConversationInList(channelId);
        if (null != bcConversation) {//从发起的主频道删除不存在本地频道列表中
            deleteConversationSuccess(bcConversation);
            RxBus.getInstance().post(new AllUnReadNumChangedEvent());
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerListener call made at the end of initListener.
        ConversationManager.getInstance().unregisterListener(this);
    }
}
