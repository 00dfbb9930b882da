/*
 * Runs a combined search screen. Each edit of the search box calls search, which empties the
 * result list, toggles the clear icon and the category panel, and asks the presenter for matches.
 * The presenter answers through searchSuccess or searchFail, and searchSuccess drops any answer
 * whose keyword no longer matches the box. Tapping a result row opens a chat, using
 * SessionHelper's session or the result's own conversation. Tapping a section footer or a category
 * button opens ComprehensiveSearchSubdivideActivity with a type and keyword. sourceData is the one
 * list shared with the adapter, so it and the adapter must be built in initView before
 * initListener or search touch them.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.ConversationEvent;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.ComprehensiveSearchType;
import rendatro.cn.model.bean.LightText;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.ComprehensiveSearchPresenter;
import rendatro.cn.ui.adapter.search.SearchAdapter;
import rendatro.cn.ui.adapter.search.bean.content.BaseSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.OfficialRobotSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.headfoot.ChatsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.ContactsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.FileSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.GroupChatSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.LocationSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.PrivateChatsSearchResultFoot;
import rendatro.cn.utils.AppRouterUtil;
import rendatro.cn.utils.ObjUtil;

public class ComprehensiveSearchActivity extends BaseMvpActivity<ComprehensiveSearchPresenter>
        implements ComprehensiveSearchPresenter.Listener {
    /**
     * Shared-element transition names that initTransition assigns to the search bar, the search
     * icon and the text box; a shared-element transition pairs views by these names.
     */
    public static final String LL_SEARCH = "ll_Search";
    public static final String IV_SEARCH = "iv_Search";
    public static final String TV_SEARCH = "tv_Search";
    /**
     * Intent extra key read in initData. When true, the category button panel takes the place of
     * the result list whenever the trimmed query is blank.
     */
    public static final String OPEN_TYPE_SEARCH = "OPEN_TYPE_SEARCH";
    private boolean openTypeSearch;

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
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.rv_search_list)
    RecyclerView rvSearchList;
    @BindView(R.id.tv_no_match_result)
    TextView tvNoMatchResult;
    @BindView(R.id.ll_search_type)
    LinearLayout llSearchType;
    /**
     * Built once in initSearchResultListView around sourceData; later code only calls
     * notifyDataSetChanged on it.
     */
    private SearchAdapter adapter;
    /**
     * Same list instance the adapter renders and is never reassigned, so every update is clear or
     * addAll followed by notifyDataSetChanged on the adapter.
     */
    private List<Object> sourceData;

    @Override
    public ComprehensiveSearchPresenter setPresenter() {
        return new ComprehensiveSearchPresenter(this);
    }

    @Override
    public void initData() {
        // Defaults to false when the extra is absent, which keeps the result list visible from the
        // start.
        openTypeSearch = getIntent().getBooleanExtra(OPEN_TYPE_SEARCH,false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comprehensive_search;
    }

    @Override
    public void initView() {
        setTitleBarPadding(llTop);
        // Creates sourceData and the adapter, which initListener and search rely on being
        // non-null.
        initSearchResultListView();
        initTransition();
        // Sets the first visibility with the same rule search applies on each edit. With
        // openTypeSearch and a blank box, only the category panel shows; in every other case the
        // result list is shown.
        if (openTypeSearch){
            if (TextUtils.isEmpty(etSearchText.getText().toString().trim())){
                llSearchType.setVisibility(View.VISIBLE);
                rvSearchList.setVisibility(View.INVISIBLE);
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }else {
                llSearchType.setVisibility(View.INVISIBLE);
                rvSearchList.setVisibility(View.VISIBLE);
            }
        }else{
            llSearchType.setVisibility(View.INVISIBLE);
            rvSearchList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        // The subscription is registered through addDisposable and delivered on the main thread. A
        // delete event calls search(null), which falls back to the current box text and reruns the
        // same query.
        addDisposable(RxBus.getInstance().toObservable(ConversationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConversationEvent>() {
                    @Override
                    public void accept(ConversationEvent conversationEvent) throws Exception {
                        if (conversationEvent.isDelete){
                            search(null);
                        }
                    }
                }));
        // Shared-element transitions exist only from API 21, so the keyboard is opened from the
        // transition's end only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Transition enterTransition = window.getSharedElementEnterTransition();
            enterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // The listener removes itself on the first end callback, so focus and keyboard
                    // are requested once.
                    getWindow().getSharedElementEnterTransition().removeListener(this);
                    //activity already destroyed
                    if (null != etSearchText) {
                        // Focus and keyboard are requested 200 ms after the transition ends, and
                        // the delayed task checks the view again before using it.
                        etSearchText.postDelayed(() -> {
                            //activity already destroyed
                            if (null != etSearchText) {
                                //请求焦点 弹出键盘
                                etSearchText.requestFocus();
                                openKeyboard(etSearchText);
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
        // Every change to the text, including setText("") from the clear icon, runs a full search
        // with the new text.
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty string makes search read the box again, which is also empty, so a
                // cleared box is searched as "".
                String value = editable.toString();
                search(value);
            }
        });
        // Footer clicks open the subdivided search for that section with the current box text. Row
        // clicks open a chat, or a narrower search for chat-history rows with several hits.
        adapter.setAdapterListener(new SearchAdapter.AdapterListener(){
            @Override
            public void onClickContactsFoot(ContactsSearchResultFoot contactsSearchResultFoot) {
                super.onClickContactsFoot(contactsSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CONTACTS,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickPrivateChatsFoot(PrivateChatsSearchResultFoot privateChatsSearchResultFoot) {
                super.onClickPrivateChatsFoot(privateChatsSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.PRIVATE_CHATS,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickGroupChatFoot(GroupChatSearchResultFoot groupChatSearchResultFoot) {
                super.onClickGroupChatFoot(groupChatSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.GROUP_CHAT,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickChatsFoot(ChatsSearchResultFoot chatsSearchResultFoot) {
                super.onClickChatsFoot(chatsSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_HISTORY,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickFileFoot(FileSearchResultFoot fileSearchResultFoot) {
                super.onClickFileFoot(fileSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_FILE,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickLocationFoot(LocationSearchResultFoot locationSearchResultFoot) {
                super.onClickLocationFoot(locationSearchResultFoot);
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_LOCATION,
                        etSearchText.getText().toString());
            }

            @Override
            public void onClickOfficialRobot(OfficialRobotSearchResult officialRobotSearchResult) {
                super.onClickOfficialRobot(officialRobotSearchResult);
                // Official robot rows are looked up by channelId, while contact and private-chat
                // rows use conversationId.
                BCConversation conversation = getSession(
                        officialRobotSearchResult.channelId,
                        officialRobotSearchResult);
                if (conversation != null){
                    AppRouterUtil.toChatActivity(mActivity, conversation);
                }
            }

            @Override
            public void onClickContacts(ContactsSearchResult contactsSearchResult) {
                super.onClickContacts(contactsSearchResult);
                //优先读取缓存里的最新联系人数据
                ContactDBBean freshContact = LocalRepository.getInstance().getContactByFriendId(contactsSearchResult.getTargetUserId());
                // When the local contact record exists, the chat opens from the converted
                // ContentBean and the conversation lookup below is skipped.
                if (freshContact != null) {
                    ContentBean contentBean = ObjUtil.convert(freshContact);
                    AppRouterUtil.toChatActivity(mActivity, contentBean);
                    return;
                }
                // Reached only when no cached contact was found; if neither SessionHelper nor the
                // result holds a conversation, nothing opens.
                BCConversation conversation = getSession(contactsSearchResult.conversationId, contactsSearchResult);
                if (conversation != null){
                    AppRouterUtil.toChatActivity(mActivity, conversation);
                }
            }

            @Override
            public void onClickPrivateChats(PrivateChatsSearchResult privateChatsSearchResult) {
                super.onClickPrivateChats(privateChatsSearchResult);
                BCConversation conversation = getSession(
                        privateChatsSearchResult.conversationId,
                        privateChatsSearchResult
                );
                if (conversation != null){
                    AppRouterUtil.toChatActivity(mActivity, conversation);
                }
            }

            @Override
            public void onClickGroupChat(GroupChatSearchResult groupChatSearchResult) {
                super.onClickGroupChat(groupChatSearchResult);
                BCConversation conversation = getSession(
                        groupChatSearchResult.getChatChanelId(),
                        groupChatSearchResult);
                if (conversation != null){
                    // Group, file and location rows start ChatActivity directly with the
                    // "BCConversation" extra, instead of going through AppRouterUtil.
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    startActivityWithAnim(intent);
                }
            }

            @Override
            public void onClickChats(ChatsSearchResult chatsSearchResult) {
                super.onClickChats(chatsSearchResult);
                BCConversation conversation = getSession(
                        chatsSearchResult.getChatChanelId(),
                        chatsSearchResult);
                if (conversation == null){
                    return;
                }
                // Exactly one matching record jumps straight into the chat, scrolled to that
                // message's local id when a last message exists. Any other count opens a
                // CHAT_INDIVIDUAL search for that channel; for example, a count of 3 passes the
                // keyword, the channel id, the avatars and the title.
                if (chatsSearchResult.getRelativeRecordCount() == 1){
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    MyMessage lastMessage = chatsSearchResult.getLastMessage();
                    if (lastMessage != null){
                        intent.putExtra("SCROLL_TO_POSITION_BY_ID", lastMessage.getMsgLocalId());
                    }
                    startActivityWithAnim(intent);
                }else {
                    LightText mainInfo = chatsSearchResult.getMainInfo();
                    // The title stays "" when the row has no main info, so the extra is never
                    // null.
                    String title = "";
                    if (mainInfo != null){
                        title = mainInfo.getText();
                    }
                    enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_INDIVIDUAL, etSearchText.getText().toString(),
                                    chatsSearchResult.getChatChanelId(), chatsSearchResult.getAvatarUrlList(),
                                    title);
                }
            }

            @Override
            public void onClickFile(FileSearchResult fileSearchResult) {
                super.onClickFile(fileSearchResult);
                BCConversation conversation = getSession(
                        fileSearchResult.getChatChanelId(),
                        fileSearchResult
                );
                if (conversation != null){
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    // The chat is told to scroll to the file's message through its local message
                    // id.
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", fileSearchResult.getLocalMessageId());
                    startActivityWithAnim(intent);
                }
            }

            @Override
            public void onClickLocation(LocationSearchResult locationSearchResult) {
                super.onClickLocation(locationSearchResult);
                BCConversation conversation = getSession(
                        locationSearchResult.getChatChanelId(),
                        locationSearchResult
                );
                if (conversation != null){
                    Intent intent = new Intent(mContext,ChatActivity.class);
                    intent.putExtra("BCConversation", conversation);
                    // Same scroll-to-message handling as file rows, using the location message's
                    // local id.
                    intent.putExtra("SCROLL_TO_POSITION_BY_ID", locationSearchResult.getLocalMessageId());
                    startActivityWithAnim(intent);
                }
            }
        });
    }

    /**
     * Null or empty input is replaced by the box text. The list is emptied before the presenter is
     * asked, so old rows never stay beside a new query. Only the clear-icon and panel checks use
     * the trimmed text; the presenter gets the raw value, which is also the form
     * isNowKeyWordResult compares against. For example, "ab " shows the clear icon and is searched
     * as "ab ", while "  " hides the icon and, with openTypeSearch, shows the category panel.
     */
    private void search(String value){
        if (TextUtils.isEmpty(value)){
            value = etSearchText.getText().toString();
        }
        sourceData.clear();
        adapter.notifyDataSetChanged();
        ivClear.setVisibility(TextUtils.isEmpty(value.trim()) ? View.GONE : View.VISIBLE);
        presenter.searchKeyWord(value);
        if (openTypeSearch){
            if (TextUtils.isEmpty(value.trim())){
                llSearchType.setVisibility(View.VISIBLE);
                rvSearchList.setVisibility(View.INVISIBLE);
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }else {
                llSearchType.setVisibility(View.INVISIBLE);
                rvSearchList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Prefers the live session SessionHelper holds for the id and falls back to the conversation
     * carried in the search result. Either may be null, so every caller checks the return value
     * before opening a chat.
     */
    private BCConversation getSession(String conversationId, BaseSearchResult baseSearchResult){
        BCConversation session = SessionHelper.getSession(conversationId);
        if (session != null){
            return session;
        }
        return baseSearchResult.bcConversation;
    }

    @OnClick({R.id.iv_clear, R.id.bt_cancel, R.id.btn_chat_contacts,
            R.id.btn_private_chats, R.id.btn_chat_group, R.id.bt_chat_history,
            R.id.btn_chat_file, R.id.btn_chat_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Clearing the box goes through the text watcher, which reruns search with an
                // empty query.
                etSearchText.setText("");
                break;
            case R.id.bt_cancel:
                // On API 21 and above, the base back handling closes the screen; older versions
                // finish with the activity's own animation.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    super.onBackPressed();
                }
                else {
                    finishActivityWithAnim();
                }
                break;
            // Category buttons open the subdivided search for one type with an empty keyword.
            case R.id.btn_chat_contacts:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CONTACTS,
                        "");
                break;
            case R.id.btn_private_chats:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.PRIVATE_CHATS,
                        "");
                break;
            case R.id.btn_chat_group:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.GROUP_CHAT,
                        "");
                break;
            case R.id.bt_chat_history:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_HISTORY,
                        "");
                break;
            case R.id.btn_chat_file:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_FILE,
                        "");
                break;
            case R.id.btn_chat_location:
                enterComprehensiveSearchSubdivideActivity(ComprehensiveSearchType.CHAT_LOCATION,
                        "");
                break;
        }
    }

    /**
     * Opens the subdivided search for a type and keyword, asking it to open the keyboard and
     * marking that it was started from the combined search.
     */
    private void enterComprehensiveSearchSubdivideActivity(int type,
                                                           String keyWord){
        Intent comprehensiveSearchSubdivide = new Intent();
        comprehensiveSearchSubdivide.setClass(mContext, ComprehensiveSearchSubdivideActivity.class);
        comprehensiveSearchSubdivide.putExtra("ComprehensiveSearchType", type);
        comprehensiveSearchSubdivide.putExtra("KeyWord", keyWord);
        comprehensiveSearchSubdivide.putExtra("OPEN_KEY_BOARD", true);
        comprehensiveSearchSubdivide.putExtra("isComprehensiveSearch", true);
        startActivityWithAnim(comprehensiveSearchSubdivide);
    }

    /**
     * Variant used for one chat's history: it adds the channel id, the title and the avatar list.
     * A null list becomes an empty ArrayList so the extra is always present. The list is passed as
     * Serializable, so it must be a serializable implementation or the cast throws.
     */
    private void enterComprehensiveSearchSubdivideActivity(int type, String keyWord,
                                                           String chatChannelId,
                                                           List<String> conversationAvatarList,
                                                           String conversationTitle){
        if (conversationAvatarList == null){
            conversationAvatarList = new ArrayList<>();
        }
        Intent comprehensiveSearchSubdivide = new Intent();
        comprehensiveSearchSubdivide.setClass(mContext, ComprehensiveSearchSubdivideActivity.class);
        comprehensiveSearchSubdivide.putExtra("ComprehensiveSearchType",type);
        comprehensiveSearchSubdivide.putExtra("KeyWord",keyWord);
        comprehensiveSearchSubdivide.putExtra("OPEN_KEY_BOARD",true);
        comprehensiveSearchSubdivide.putExtra("ChatChannelId",chatChannelId);
        comprehensiveSearchSubdivide.putExtra("ConversationTitle",conversationTitle);
        comprehensiveSearchSubdivide.putExtra("ConversationAvatar", (Serializable) conversationAvatarList);
        comprehensiveSearchSubdivide.putExtra("isComprehensiveSearch", true);
        startActivityWithAnim(comprehensiveSearchSubdivide);
    }

    private void initSearchResultListView(){
        sourceData = new ArrayList<>();
        adapter = new SearchAdapter(sourceData);
        // The layout manager takes the RecyclerView's own context, and the adapter is attached to
        // the list created just above.
        rvSearchList.setLayoutManager(new LinearLayoutManager(rvSearchList.getContext()));
        rvSearchList.setAdapter(adapter);
    }

    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held until the three transition names below are set, then
            // released, so the shared views can be matched by name when it starts.
            postponeEnterTransition();
            ViewCompat.setTransitionName(clSearch, LL_SEARCH);
            ViewCompat.setTransitionName(ivSearch, IV_SEARCH);
            ViewCompat.setTransitionName(etSearchText, TV_SEARCH);
            startPostponedEnterTransition();
        }
    }

    /**
     * 搜索成功回调
     * @param keyword 关键字
     * @param data 搜索结果
     */
    @Override
    public void searchSuccess(String keyword, List<Object> data) {
        // Results for a keyword that no longer matches the box are ignored, so a slow reply to an
        // older query cannot overwrite newer rows.
        if (isNowKeyWordResult(keyword)){
            sourceData.clear();
            sourceData.addAll(data);
            adapter.notifyDataSetChanged();
            // An empty result shows the no-match label, except when openTypeSearch is on and the
            // box is blank, where the category panel stands in for it. For example, an empty reply
            // to "xyz" shows the label, while an empty reply to "" in type mode hides it.
            if (sourceData.isEmpty() && !(openTypeSearch
                    && TextUtils.isEmpty(etSearchText.getText().toString().trim()))){
                tvNoMatchResult.setVisibility(View.VISIBLE);
            }else {
                tvNoMatchResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Both empty counts as a match, two non-empty strings must be exactly equal (untrimmed,
     * case-sensitive), and one empty against one non-empty never matches. For example, box "a"
     * against a reply for "" returns false.
     */
    private boolean isNowKeyWordResult(String keyWord) {
        String nowKeyWord = etSearchText.getText().toString();
        if (TextUtils.isEmpty(nowKeyWord) && TextUtils.isEmpty(keyWord)){
            return true;
        }else if (!TextUtils.isEmpty(nowKeyWord) && !TextUtils.isEmpty(keyWord)){
            return nowKeyWord.equals(keyWord);
        }
        return false;
    }

    /**
     * 搜索失败回调
     */
    @Override
    public void searchFail() {
        // A failed search leaves the list empty and hides the no-match label, so a failure is not
        // shown as "no results".
        sourceData.clear();
        adapter.notifyDataSetChanged();
        tvNoMatchResult.setVisibility(View.INVISIBLE);
    }

    /**
     * The per-category, group-participant and owner-transfer callbacks below have empty bodies, so
     * this screen ignores them and reacts only to searchSuccess and searchFail.
     */
    @Override
    public void searchContactsSuccess(String keyWord, List<ContactsSearchResult> contactsSearchResult) {

    }

    @Override
    public void searchContactsFail() {

    }

    @Override
    public void searchPrivateChatsSuccess(String keyWord, List<PrivateChatsSearchResult> privateChatsSearchResult) {

    }

    @Override
    public void searchPrivateChatsFail() {

    }

    @Override
    public void searchGroupChatSuccess(String keyWord, List<GroupChatSearchResult> groupChatSearchResult) {

    }

    @Override
    public void searchGroupChatFail() {

    }

    @Override
    public void searchChatHistorySuccess(String keyWord, List<ChatsSearchResult> chatsSearchResult) {

    }

    @Override
    public void searchChatHistoryFail() {

    }

    @Override
    public void searchChatHistoryIndividualSuccess(String keyWord, List<SingleChatSearchResult> singleChatSearchResult) {

    }

    @Override
    public void searchChatHistoryIndividualFail() {

    }

    @Override
    public void searchFileHistorySuccess(String keyWord, List<FileSearchResult> fileSearchResult) {

    }

    @Override
    public void searchFileHistoryFail() {

    }

    @Override
    public void searchLocationHistorySuccess(String keyWord, List<LocationSearchResult> locationSearchResult) {

    }

    @Override
    public void searchLocationHistoryFail() {

    }

    @Override
    public void searchGroupParticipantSuccess(String keyWord, List<GroupParticipantSearchResult> groupParticipantSearchResult) {

    }

    @Override
    public void searchGroupParticipantFail() {

    }

    @Override
    public void transferGroupOwnerSucess(String userId, String targetId) {

    }

    @Override
    public void transferGroupOwnerFail() {

    }
}
