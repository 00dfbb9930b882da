/*
 * A search screen for one category, such as contacts, group chats, chat history within one
 * conversation, files, locations, group members or private chats, chosen by the
 * ComprehensiveSearchType extra and seeded with a keyword from the launching Intent. Every change
 * to the search box goes to the presenter method for that category. The presenter answers through
 * the matching xxxSuccess callback, which rebuilds the sourceData list shared with SearchAdapter
 * and shows or hides the no-result view. Clicking a result opens a chat, opens another instance of
 * this screen for one conversation, or runs a group-member action such as transferring ownership
 * and then leaving the group. initView must run before initListener, because the listener code
 * uses the adapter and views that initView sets up.
 */
package rendatro.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.FileUtil;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.AllUnReadNumChangedEvent;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.event.model.GroupInfoEditEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.ComprehensiveSearchType;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.ComprehensiveSearchPresenter;
import rendatro.cn.ui.activity.red.TransferRedActivity;
import rendatro.cn.ui.activity.search.groupinner.ParticipantChatListActivity;
import rendatro.cn.ui.adapter.search.SearchAdapter;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.headfoot.SearchResultHead;
import rendatro.cn.ui.adapter.search.bean.headfoot.SingleChatSearchResultHead;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.utils.SheetDialogUtil;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.SearchNoResultView;

/**
 * 综合搜索二级页面
 */
public class ComprehensiveSearchSubdivideActivity extends BaseMvpActivity<ComprehensiveSearchPresenter> implements
    ComprehensiveSearchPresenter.Listener {
    /**
     * Views are injected by ButterKnife from the layout ids named in the annotations.
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.cl_search)
    LinearLayout clSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search_text)
    EditText etSearchText;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * Shown only after a non-blank search returns nothing; INVISIBLE rather than GONE keeps its
     * layout space. Each category passes its own code to setType.
     */
    @BindView(R.id.tv_no_match_result)
    SearchNoResultView tvNoMatchResult;
    @BindView(R.id.tv_net_hint)
    TextView tvNetHint;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    /**
     * Header text, made visible only in CHAT_INDIVIDUAL mode and filled with the conversation
     * title.
     */
    @BindView(R.id.recordHead)
    TextView tvRecordHead;

    /**
     * Created together with sourceData in initSearchResultListView and holds that same list
     * instance, so callbacks only mutate the list and call notifyDataSetChanged.
     */
    private SearchAdapter adapter;
    private boolean mOpenKeyBoard;
    /**
     * Mixed rows: an optional header object followed by result beans of one type. Each success
     * callback clears and refills it.
     */
    private List<Object> sourceData;
    /**
     * When true, the cancel button goes to the main screen instead of just closing this one.
     * Nested screens opened from here never set it, so they default to false.
     */
    private boolean isComprehensiveSearch;
    /**
     * Defaults to -1 when the extra is absent. That value matches no case, so search() calls no
     * presenter method and the bar keeps the default icon and hint.
     */
    private int mSearchType;
    private String mKeyWord;
    /**
     * Puts contact clicks into pick mode, which returns the chosen contact to the caller instead
     * of opening a chat.
     */
    private boolean mIs_create_private_chat;
    /**
     * Read only in GROUP_PARTICIPANT mode. They decide what a member click does: transfer
     * ownership first, then view chat logs, otherwise open the profile. isExitGroup also chains a
     * group exit after a successful transfer.
     */
    private boolean isTransferGroup, isExitGroup, isViewChatLogs;
    private boolean isGroupOwner;

    /**
     * Scopes CHAT_INDIVIDUAL searches to one conversation. It also keys the cached amount and
     * names the group to leave in deleteAndLeaveGroup1/deleteAndLeaveGroup.
     */
    private String mChatChannelId;

    /**
     * Avatar list and title of the conversation being searched. They are supplied by the parent
     * screen and used for the single-chat header row.
     */
    private List<String> mConversationAvatar;
    private String mConversationTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comprehensive_search_subdivide;
    }

    @Override
    public ComprehensiveSearchPresenter setPresenter() {
        return new ComprehensiveSearchPresenter(this);
    }

    /**
     * The unchecked cast assumes the sender stored a List<String> as a Serializable.
     * enterComprehensiveSearchSubdivideActivity does this and never stores null.
     */
    @Override
    public void initData() {
        isComprehensiveSearch = getIntent().getBooleanExtra("isComprehensiveSearch", false);

        mSearchType = getIntent().getIntExtra("ComprehensiveSearchType", -1);
        mKeyWord = getIntent().getStringExtra("KeyWord");
        mOpenKeyBoard = getIntent().getBooleanExtra("OPEN_KEY_BOARD", false);
        mIs_create_private_chat = getIntent().getBooleanExtra("is_create_private_chat", false);
        mChatChannelId = getIntent().getStringExtra("ChatChannelId");

        mConversationAvatar = (List<String>) getIntent().getSerializableExtra("ConversationAvatar");
        mConversationTitle = getIntent().getStringExtra("ConversationTitle");

        // In member mode, the group's members are loaded from the local database and each
        // ParticipantChannelDB is converted to ParticipantChannel. They are handed to the
        // presenter before any search runs. If ParticipantChannelId is blank, the presenter is
        // given no members here.
        if (mSearchType == ComprehensiveSearchType.GROUP_PARTICIPANT) {
            //成员搜索
            Bundle mb = getIntent().getExtras();
            if (mb != null) {
                isTransferGroup = mb.getBoolean("TRANSFER_GROUP", false);
                isExitGroup = mb.getBoolean("EXIT_GROUP", false);
                isViewChatLogs = mb.getBoolean("VIEW_CHAT_LOGS", false);
                isGroupOwner = getIntent().getBooleanExtra("isGroupOwner", false);
                String mParticipantChannelID = getIntent().getStringExtra("ParticipantChannelId");
                if (StringUtils.isNotBlank(mParticipantChannelID)) {
                    List<ParticipantChannelDB> groupMembersDB = LocalRepository.getInstance().getGroupUserList(mParticipantChannelID);
                    List<ParticipantChannel> list = new ArrayList<>();
                    for (ParticipantChannelDB chatChannelsDB : groupMembersDB) {
                        list.add(ObjUtil.convert(chatChannelsDB));
                    }
                    presenter.initGroupParticipantRepository(list);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Order matters here: the search bar reads mSearchType set in initData, and the result
        // list must exist before initListener attaches the adapter listener.
        setTitleBarPadding(llTop);
        initSearchBar();
        initSearchResultListView();
        // Focus and the soft keyboard are deferred 200 ms through the view's message queue. The
        // runnable checks etSearchText again because it runs later.
        if (mOpenKeyBoard && etSearchText != null) {

            etSearchText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (etSearchText != null) {
                        etSearchText.requestFocus();
                        openKeyboard(etSearchText);
                    }
                }
            }, 200);
        }

    }

    /**
     * The subscription is tied to the activity through addDisposable, and events are observed on
     * the main thread because the handler touches views.
     */
    @Override
    public void initListener() {
        // 监听会话删除事件
        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ConversationEvent>() {
                @Override
                public void accept(ConversationEvent event) throws Exception {
                    // Passing null makes search() fall back to the current box text, so the same
                    // query is rerun against the changed data.
                    if (event.isDelete) {
                        // 如果有删除消息的话 刷新数据
                        search(null);
                    }
                }
            }));
        // 共享元素转场监听
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only on API 21+. The listener removes itself when the transition ends, so it fires
            // once per entry. It then repeats the delayed focus from initView, so both paths can
            // run when OPEN_KEY_BOARD is also set.
            getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {

                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    if (etSearchText != null) {
                        etSearchText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (etSearchText != null) {
                                    etSearchText.requestFocus();
                                    openKeyboard(etSearchText);
                                }

                            }
                        }, 200);
                    }
                }

                @Override
                public void onTransitionCancel(Transition transition) {

                }

                @Override
                public void onTransitionPause(Transition transition) {

                }

                @Override
                public void onTransitionResume(Transition transition) {

                }
            });
        }

        // 搜索输入框监听
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every edit, including the programmatic setText in loadData and the
                // clear button. Those are what start the first search and the reset.
                search(s.toString());
            }
        });
        // 搜索结果点击监听
        adapter.setAdapterListener(new SearchAdapter.AdapterListener() {
            // Contact clicks have three outcomes: return the contact in pick mode, open a chat
            // with a saved friend, or open the conversation that the result points to.
            @Override
            public void onClickContacts(ContactsSearchResult contactsSearchResult) {
                // 是否做创建私信的过滤选择
                if (mIs_create_private_chat) {
                    // In pick mode a result is returned only when the friend exists locally. If
                    // the lookup yields null, nothing happens and the screen stays open.
                    Intent intent = new Intent();
                    ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(contactsSearchResult.getTargetUserId());
                    if (contactByFriendId != null) {
                        intent.putExtra("selected_contact", ObjUtil.convert(contactByFriendId));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                else {
                    // isContacts separates saved friends, whose chat is opened from the local
                    // contact record, from other matches, which go through getSession.
                    if (contactsSearchResult.isContacts()) {
                        ContactDBBean contactByFriendId = LocalRepository.getInstance().getContactByFriendId(contactsSearchResult.getTargetUserId());
                        if (contactByFriendId != null) {
                            ContentBean contactBean = ObjUtil.convert(contactByFriendId);
                            AppRouterUtil.toChatActivity(mActivity, contactBean);
                        }
                    }
                    else {
                        BCConversation bcConversation = getSession(contactsSearchResult.conversationId, contactsSearchResult);
                        if (bcConversation != null) {
                            AppRouterUtil.toChatActivity(mActivity, bcConversation);
                        }
                    }
                }
            }

            @Override
            public void onClickPrivateChats(PrivateChatsSearchResult searchPrivateChatResult) {
                super.onClickPrivateChats(searchPrivateChatResult);
                BCConversation bcConversation = getSession(searchPrivateChatResult.conversationId, searchPrivateChatResult);
                if (bcConversation != null) {
                    AppRouterUtil.toChatActivity(mActivity, bcConversation);
                }
            }

            @Override
            public void onClickGroupChat(GroupChatSearchResult groupChatSearchResult) {
                super.onClickGroupChat(groupChatSearchResult);
                BCConversation bcConversation = getSession(groupChatSearchResult.getChatChanelId(), groupChatSearchResult);
                if (bcConversation != null) {
                    AppRouterUtil.toChatActivity(mActivity, bcConversation);
                }
            }

            @Override
            public void onClickChats(ChatsSearchResult chatsSearchResult) {
                super.onClickChats(chatsSearchResult);
                BCConversation bcConversation = getSession(chatsSearchResult.getChatChanelId(), chatsSearchResult);
                if (bcConversation == null) {
                    return;
                }

                // Exactly one matching record jumps straight to that message; a null last message
                // opens the chat with no target id. Any other count, for example 3 matches in one
                // group, opens a nested screen in CHAT_INDIVIDUAL mode listing those matches for
                // the current text.
                if (chatsSearchResult.getRelativeRecordCount() == 1) {
                    String msgLocalId = chatsSearchResult.getLastMessage() != null ? chatsSearchResult.getLastMessage().getMsgLocalId() : null;
                    AppRouterUtil.toChatActivity(mActivity, bcConversation, msgLocalId);
                }
                else {
                    LightText mainInfo = chatsSearchResult.getMainInfo();
                    // A missing main info gives the nested screen an empty title.
                    String title = mainInfo != null ? chatsSearchResult.getMainInfo().getText() : "";
                    enterComprehensiveSearchSubdivideActivity(
                        ComprehensiveSearchType.CHAT_INDIVIDUAL,
                        etSearchText.getText().toString(),
                        chatsSearchResult.getChatChanelId(),
                        chatsSearchResult.getAvatarUrlList(),
                        title
                    );
                }
            }

            @Override
            public void onClickSingleChat(SingleChatSearchResult singleChatSearchResult) {
                super.onClickSingleChat(singleChatSearchResult);
                BCConversation bcConversation = getSession(singleChatSearchResult.getChatChanelId(), singleChatSearchResult);
                if (bcConversation != null) {
                    AppRouterUtil.toChatActivity(mActivity, bcConversation, singleChatSearchResult.getLocalMessageId());
                }
            }

            @Override
            public void onClickFile(FileSearchResult fileSearchResult) {
                super.onClickFile(fileSearchResult);
                BCConversation bcConversation = getSession(fileSearchResult.getChatChanelId(), fileSearchResult);
                if (bcConversation != null) {
                    AppRouterUtil.toChatActivity(mActivity, bcConversation, fileSearchResult.getLocalMessageId());
                }
            }

            @Override
            public void onClickLocation(LocationSearchResult locationSearchResult) {
                super.onClickLocation(locationSearchResult);
                BCConversation bcConversation = getSession(locationSearchResult.getChatChanelId(), locationSearchResult);

                if (bcConversation != null) {
                    AppRouterUtil.toChatActivity(mActivity, bcConversation, locationSearchResult.getLocalMessageId());
                }
            }

            @Override
            public void onClickGroupParticipant(GroupParticipantSearchResult groupParticipantResult) {
                super.onClickGroupParticipant(groupParticipantResult);
                // Priority is transfer over chat logs over profile, so with both flags set only
                // the transfer dialog appears.
                if (isTransferGroup) {
                    showTransferGroupOwnerDialog(groupParticipantResult.getParticipantChannel());
                }
                else if (isViewChatLogs) {
                    ParticipantChannel participantChannel = groupParticipantResult.getParticipantChannel();
                    Intent intent = new Intent(mContext, ParticipantChatListActivity.class);
                    intent.putExtra("ChannelId", participantChannel.getChannelId());
                    intent.putExtra("UserId", participantChannel.getUserId());
                    startActivityWithAnim(intent);
                }
                else {
                    MUserInfo mUserInfo = WeTalkCacheUtil.readUserInfo();
                    BCConversation bcConversation = getSession(groupParticipantResult.getChatChanelId(), groupParticipantResult);
                    boolean isMyFriend = UserHelper.isMyFriend(groupParticipantResult.getParticipantChannel().getUserId());
                    // 是否自己
                    boolean isMe = mUserInfo != null && mUserInfo.getId().equals(groupParticipantResult.getParticipantChannel().getUserId());
                    // 是否隐藏成员个人信息
                    boolean isSecreCode = bcConversation != null && bcConversation.getChannel() != null &&
                        bcConversation.getChannel().getHidePersonalInfo() == 1;
                    // 是否管理员
                    boolean isGroupAdmin = mUserInfo != null && GroupInfoUtil.isAdminInGroup(groupParticipantResult.getChatChanelId(), mUserInfo.getId());
                    // 是否群主身份
                    boolean isGroupOwner = mUserInfo != null && GroupInfoUtil.IsOwnerInGroup(groupParticipantResult.getChatChanelId(), mUserInfo.getId());

                    // Trace: for an admin it is true only when personal info is hidden and
                    // getIsCanAddMemberFriend() is 0. For the owner, or when info is not hidden,
                    // it is false. For an ordinary member it equals isSecreCode. isSecreCode true
                    // implies bcConversation and its channel are non-null, so the admin branch can
                    // dereference them.
                    boolean isCanSessionPrivate = false;
                    if (isGroupAdmin) {
                        isCanSessionPrivate = isSecreCode && bcConversation.getChannel().getIsCanAddMemberFriend() == 0;
                    }
                    else if (isGroupOwner || !isSecreCode) {
                        isCanSessionPrivate = false;
                    }
                    else {
                        isCanSessionPrivate = isSecreCode;
                    }

                    // Example: an ordinary member in a group with hidePersonalInfo 1 taps a
                    // non-friend who is not themselves, and the restricted profile opens. The
                    // group owner tapping the same person gets the full profile.
                    if (!isMyFriend && !isMe && isCanSessionPrivate) {
                        Intent intent = new Intent(mContext, FriendInfoBanViewActiviy.class);
                        intent.putExtra("UserInfo", groupParticipantResult.getParticipantChannel().getUser());
                        startActivityWithAnim(intent);
                    }
                    else {
                        // 跳转用户详情页面
                        Intent intent = new Intent(mContext, NewFriendInfoActivity.class);
                        intent.putExtra("intentFrom", "GroupMemberActivity");
                        intent.putExtra("UserInfo", groupParticipantResult.getParticipantChannel().getUser());
                        startActivityWithAnim(intent);
                    }
                }
            }
        });
    }

    /**
     * Prefers the live session for the channel and falls back to the conversation carried by the
     * search result. This can still return null, which every caller checks before navigating.
     */
    private BCConversation getSession(String channelId, BaseSearchResult result) {
        BCConversation session = SessionHelper.getSession(channelId);
        if (session != null) {
            return session;
        }
        else {
            return result.bcConversation;
        }
    }

    /**
     * setText fires the TextWatcher, which runs the first search with the incoming keyword; a null
     * keyword leaves the box empty. The cursor is then moved to the end of the text.
     */
    @Override
    public void loadData() {
        super.loadData();

        etSearchText.setText(mKeyWord);
        if (mKeyWord != null) {
            etSearchText.setSelection(mKeyWord.length());
        }
    }

    // 搜索函数
    private void search(String keyWord) {
        // Both null and "" fall back to the box text. The presenter receives the untrimmed string.
        String str = TextUtils.isEmpty(keyWord) ? etSearchText.getText().toString() : keyWord;
        // The clear icon is judged on trimmed text, so input of only spaces hides it.
        ivClear.setVisibility(TextUtils.isEmpty(str.trim()) ? View.GONE : View.VISIBLE);
        // Routes to the presenter by category. CHAT_INDIVIDUAL alone passes mChatChannelId to
        // limit the search to one conversation. The -1 default calls nothing.
        switch (mSearchType) {
            case ComprehensiveSearchType.CONTACTS:
                //联系人
                presenter.searchContacts(str);
                break;
            case ComprehensiveSearchType.CHAT_FILE:
                //文件
                presenter.searchFileHistory(str);
                break;
            case ComprehensiveSearchType.CHAT_INDIVIDUAL:
                presenter.searchChatHistory(mChatChannelId, str);
                break;
            case ComprehensiveSearchType.CHAT_HISTORY:
                //聊天记录
                presenter.searchChatHistory(str);
                break;
            case ComprehensiveSearchType.GROUP_CHAT:
                //群聊
                presenter.searchGroupChat(str);
                break;
            case ComprehensiveSearchType.CHAT_LOCATION:
                //位置
                presenter.searchLocationHistory(str);
                break;
            case ComprehensiveSearchType.GROUP_PARTICIPANT:
                //成员
                presenter.searchGroupParticipant(str);
                break;
            case ComprehensiveSearchType.PRIVATE_CHATS:
                //私信聊天
                presenter.searchPrivateChats(str);
                break;
            default:
                break;
        }

        // A blank query hides the no-result view at once. The success callbacks apply the same
        // blank check when the answer arrives.
        if (TextUtils.isEmpty(str.trim())) {
            // 搜索文本是空的，界面啥都不显示
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    // 搜索框
    private void initSearchBar() {
        // These defaults are kept for GROUP_PARTICIPANT and unknown types, which have no case
        // below.
        String hint = ResUtil.getString(R.string.comprehensive_search_bar_hint);
        int res = R.drawable.icon_chats_search;
        switch (mSearchType) {
            case ComprehensiveSearchType.CHAT_HISTORY:
                res = R.drawable.type_search_chat_history;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_chat_history);
                break;
            case ComprehensiveSearchType.CHAT_INDIVIDUAL:
                res = R.drawable.icon_search_contact2;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_chat_history);
                // Only the single-conversation mode shows the header with the conversation title.
                tvRecordHead.setVisibility(View.VISIBLE);
                tvRecordHead.setText(mConversationTitle);
                break;
            case ComprehensiveSearchType.CONTACTS:
                res = R.drawable.type_search_contact;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_contacts);
                break;
            case ComprehensiveSearchType.PRIVATE_CHATS:
                res = R.drawable.icon_contacts_private_chat;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_private_chats);
                break;
            case ComprehensiveSearchType.GROUP_CHAT:
                res = R.drawable.type_search_group;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_group_chat);
                break;
            case ComprehensiveSearchType.CHAT_LOCATION:
                res = R.drawable.type_search_location;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_location);
                break;
            case ComprehensiveSearchType.CHAT_FILE:
                res = R.drawable.type_search_file;
                hint = ResUtil.getString(R.string.comprehensive_search_bar_hint_file);
                break;
            default:
                break;
        }

        ivSearch.setImageResource(res);
        etSearchText.setHint(hint);
    }

    // 初始化搜索结果列表
    private void initSearchResultListView() {
        // The adapter keeps this exact list, so callbacks must mutate it rather than replace it.
        sourceData = new ArrayList<>();
        adapter = new SearchAdapter(sourceData);
        rvSearchList.setLayoutManager(new LinearLayoutManager(rvSearchList.getContext()));
        rvSearchList.setAdapter(adapter);
    }

    /**
     * Back, clear and cancel are routed by view id.
     */
    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // On API 21+, the framework back handling is used so the window can run its return
                // transition. Older versions use the base class finishing animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.onBackPressed();
                }
                else {
                    finishActivityWithAnim();
                }
                break;
            case R.id.iv_clear:
                // Clearing fires the watcher, so the presenter is called with "" and the no-result
                // view is hidden.
                etSearchText.setText("");
                break;
            case R.id.bt_cancel:
                // Screens opened as part of the combined search return to the main screen; others
                // just close.
                if (isComprehensiveSearch) {
                    AppRouterUtil.toMainActivity(this);
                }
                else {
                    finishActivityWithAnim();
                }
                break;
            default:
                break;

        }
    }

    /**
     * The generic and failure callbacks do nothing here, so a failed search leaves the previous
     * list on screen.
     */
    @Override
    public void searchSuccess(String searchText, List<Object> data) {
    }

    /**
     * Results are used only if the box still equals searchText exactly. An answer for outdated
     * text still clears the list and may briefly show the no-result view until the answer for the
     * current text refills it.
     */
    @Override
    public void searchContactsSuccess(String searchText, List<ContactsSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_contacts)));
                sourceData.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(5);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchPrivateChatsSuccess(String searchText, List<PrivateChatsSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {

            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_private_chat_history)));
                sourceData.addAll(data);
            }
        }

        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(10);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchGroupChatSuccess(String searchText, List<GroupChatSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_group_chat)));
                sourceData.addAll(data);
            }
        }

        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(6);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchChatHistorySuccess(String searchText, List<ChatsSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_chat_history)));
                sourceData.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {
            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(0);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchChatHistoryFail() {
    }

    @Override
    public void searchChatHistoryIndividualSuccess(String searchText, List<SingleChatSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                // Single-conversation results use a header built from the parent's avatars and
                // title instead of a text heading.
                sourceData.add(new SingleChatSearchResultHead(mConversationAvatar, mConversationTitle));
                sourceData.addAll(data);
            }
        }

        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(0);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchChatHistoryIndividualFail() {
    }

    @Override
    public void searchFileHistorySuccess(String searchText, List<FileSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_file)));
                sourceData.addAll(data);
            }
        }

        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(3);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchFileHistoryFail() {
    }

    @Override
    public void searchLocationHistorySuccess(String searchText, List<LocationSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {

            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_location)));
                sourceData.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();

        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {

            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setType(7);
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchLocationHistoryFail() {
    }

    @Override
    public void searchContactsFail() {
    }

    @Override
    public void searchPrivateChatsFail() {
    }

    @Override
    public void searchGroupChatFail() {
    }

    /**
     * Member results have no header row and never call setType, so the no-result view keeps
     * whatever type it already has.
     */
    @Override
    public void searchGroupParticipantSuccess(String searchText, List<GroupParticipantSearchResult> data) {
        sourceData.clear();
        if (!data.isEmpty()) {
            if (etSearchText.getText().toString().equals(searchText)) {
                sourceData.addAll(data);
            }
        }

        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(etSearchText.getText().toString().trim())) {
            if (sourceData.isEmpty()) {
                //搜索条件不为空说明进行过搜索，结果为空
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }
            else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
        else {
            tvNoMatchResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void searchGroupParticipantFail() {
    }

    @Override
    public void searchFail() {
    }

    /**
     * 综合搜索二级页面
     */
    private void enterComprehensiveSearchSubdivideActivity(int searchType, String mKeyWord, String chatChannelId, List<String> avatarList, String conversTitle) {

        if (avatarList == null) {
            avatarList = new ArrayList<>();
        }

        Intent intent = new Intent();
        intent.setClass(mContext, ComprehensiveSearchSubdivideActivity.class);
        intent.putExtra("ComprehensiveSearchType", searchType);
        intent.putExtra("KeyWord", mKeyWord);
        intent.putExtra("OPEN_KEY_BOARD", true);
        intent.putExtra("ChatChannelId", chatChannelId);
        intent.putExtra("ConversationTitle", conversTitle);
        intent.putExtra("ConversationAvatar", (Serializable) avatarList);
        startActivityWithAnim(intent);
    }

    /**
     * 转让群主
     */
    private void showTransferGroupOwnerDialog(ParticipantChannel participantChannel) {
        // The member's user name is inserted into the localized confirmation text, formatted with
        // Locale.US.
        String msg = String.format(Locale.US, getString(R.string.group_set_new_owner), participantChannel.getUserName());
        IOSDialogUtil.showAlert(this,
            getResources().getString(R.string.prompt),
            msg,
            mContext.getResources().getString(R.string.cancel),
            (dialog, which) -> dialog.dismiss(),
            getResources().getString(R.string.complaint_notice_dialog_posstr),
            (dialog, which) -> {
                // Confirming asks the presenter to transfer ownership; the outcome comes back
                // through transferGroupOwnerSucess or transferGroupOwnerFail.
                presenter.transferGroupOwner(this, participantChannel.getChannelId(), participantChannel.getUserId());
                dialog.dismiss();
            }, false);
    }

    /**
     * Posts a GroupInfoEditEvent carrying the new owner id so other screens can update. If the
     * flow was started with both TRANSFER_GROUP and EXIT_GROUP, leaving the group follows;
     * otherwise screens are unwound.
     */
    @Override
    public void transferGroupOwnerSucess(String channelId, String targetUID) {
        GroupInfoEditEvent event = new GroupInfoEditEvent(channelId);
        event.groupTransfer = true;
        event.userId = targetUID;
        RxBus.getInstance().post(event);
        if (isTransferGroup && isExitGroup) {
            deleteAndLeaveGroup1();
        }
        else {
            // Activities are polled off the app's queue and finished until a GroupDetailsActivity
            // is reached. That activity stays in the queue and is not finished. If none is found,
            // the queue is drained completely.
            while (AppUtils.getApplication().activitys.size() != 0) {
                Activity activity = AppUtils.getApplication().activitys.peek();
                if (activity instanceof GroupDetailsActivity) {
                    break;
                }
                AppUtils.getApplication().activitys.poll();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void transferGroupOwnerFail() {
    }

    /**
     * Reads a cached amount keyed by "myAmount" plus the channel id. Any value above 0 blocks
     * leaving: a sheet dialog offers the transfer screen for this group, and cancel only dismisses
     * it. Otherwise the group is left at once.
     */
    public void deleteAndLeaveGroup1() {
        String myAmount = WeTalkCacheUtil.read("myAmount" + mChatChannelId);
        if (StringUtils.parseDouble(myAmount) > 0) {
            List<String> titleList = new ArrayList<>();
            // The single confirm entry is wrapped in an HTML font tag to style it red; whether it
            // renders that way is up to SheetDialogUtil.
            titleList.add("<font size=\"10\" color=\"red\">" + getString(R.string.ok) + "</font>");
            SheetDialogUtil.showTextTitleAlert(mContext, "你还有" + myAmount + "个优惠券不能退出群，请先转出优惠券", titleList, getString(R.string.cancel), position -> {
                Intent intent = new Intent(mActivity, TransferRedActivity.class);
                intent.putExtra("group_channel_id", mChatChannelId);
                startActivityWithAnim(intent);

            }, dialog -> {
                dialog.dismiss();
            });
        }
        else {
            deleteAndLeaveGroup();
        }
    }


    /**
     * Returns with no feedback when no channel id was passed in. The progress HUD is dismissed on
     * both success and failure.
     */
    public void deleteAndLeaveGroup() {
        String channelId = mChatChannelId;
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        KProgressHUD hud = ProgressHUD.show(this);
        // Local cleanup runs inside flatMap, so it happens only after leaveGroup emits. On
        // failure, messages, files and the chat entry are kept and the error text is shown.
        GroupApiFactory.getInstance().leaveGroup(channelId)
            .flatMap(o -> {
                // 删除所有聊天数据
                LocalRepository.getInstance().deleteAllMessageDBByChannelId(channelId);
                // 删除本地聊天文件数据
                FileUtil.deleteChatFileByChannelId(channelId);
                LocalRepository.getInstance().deleteChat(channelId);
                RxBus.getInstance().post(new AllUnReadNumChangedEvent());
                return RxSchedulerUtils.createData(o);
            })
            .compose(RxSchedulerUtils::toSimpleSingle)
            .subscribe(new ResponseSubscriber<Map>() {
                @Override
                protected void onSuccess(Map data) {
                    hud.dismiss();
                    ToastUtils.show(getString(R.string.tips_you_have_back_group));
                    // A delete ConversationEvent for this channel also reaches this activity's own
                    // subscriber, which reruns the current search.
                    ConversationEvent event = new ConversationEvent(new BCConversation());
                    event.isDelete = true;
                    event.deletedChannelIds = new ArrayList<>();
                    event.deletedChannelIds.add(channelId);
                    RxBus.getInstance().post(event);
                    // 还需要删除会话表中的数据
                    LocalRepository.getInstance().deleteChat(channelId);
                    // 发送通知群详情 群聊天信息界面退出界面
                    GroupInfoEditEvent messageEvent = new GroupInfoEditEvent(channelId);
                    // Tells the group detail and group chat info screens that the group was left.
                    messageEvent.isDeleteLeaveGroupSucess = true;
                    RxBus.getInstance().post(messageEvent);

                    // 关闭群聊天界面
                    while (AppUtils.getApplication().activitys.size() != 0) {
                        Activity activity = AppUtils.getApplication().activitys.peek();
                        if (activity instanceof MainActivity) {
                            break;
                        }
                        AppUtils.getApplication().activitys.poll();
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }

                @Override
                protected void onFail(String errMsg) {
                    hud.dismiss();
                    ToastUtils.show(errMsg);
                }
            });
    }
}
