/*
 * Runs keyword searches for a search screen and reports each result to the one Listener passed in
 * at construction. searchKeyWord zips seven repository observables into a single flat list of
 * section heads, content items and footers. The other search methods each run one repository query
 * and pass its list back through a matching success or fail callback. transferGroupOwner calls the
 * group API while a progress HUD is shown. Each public search method returns with no callback when
 * the listener is null, and answers a null or blank keyword at once with an empty list; the
 * channel-scoped chat history search is the one exception to the blank-keyword rule.
 */
package rendatro.cn.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.repository.ChatHistoryRepository;
import rendatro.cn.model.repository.ContactsRepository;
import rendatro.cn.model.repository.FileHistoryRepository;
import rendatro.cn.model.repository.GroupChatRepository;
import rendatro.cn.model.repository.GroupParticipantRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.LocationHistoryRepository;
import rendatro.cn.model.repository.PrivateChatRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.ContactsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.FileSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.GroupParticipantSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.LocationSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.PrivateChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.ui.adapter.search.bean.headfoot.ChatsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.ContactsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.FileSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.GroupChatSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.LocationSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.PrivateChatsSearchResultFoot;
import rendatro.cn.ui.adapter.search.bean.headfoot.SearchResultHead;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.ResUtil;
import rendatro.cn.widget.ProgressHUD;

/**
 * Holds one repository per search category and keeps no per-search state. Nothing here orders
 * overlapping searches, so the keyword that each callback carries is the only link between a
 * result and the query that produced it.
 */
public class ComprehensiveSearchPresenter extends BasePresenter {
    /**
     * Receives every callback. Each search method checks it for null before doing any work.
     */
    private Listener listener;
    /**
     * Serves both the official account result and the general contact search, which searchKeyWord
     * and searchContacts share.
     */
    private ContactsRepository contactsRepository;
    private PrivateChatRepository privateChatRepository;
    private GroupChatRepository groupChatRepository;
    /**
     * Filled only through initGroupParticipantRepository. searchGroupParticipant queries this same
     * instance.
     */
    private GroupParticipantRepository groupParticipantRepository;
    private ChatHistoryRepository chatHistoryRepository;
    private FileHistoryRepository fileHistoryRepository;
    private LocationHistoryRepository locationHistoryRepository;

    /**
     * Builds each repository eagerly, so this presenter owns its own contact, chat, location and
     * participant repositories. Chat and file history come from getInstance instead of being
     * constructed here.
     */
    public ComprehensiveSearchPresenter(Listener listener) {
        this.listener = listener;
        contactsRepository = new ContactsRepository();
        privateChatRepository = new PrivateChatRepository();
        groupChatRepository = new GroupChatRepository();
        chatHistoryRepository = ChatHistoryRepository.getInstance();
        fileHistoryRepository = FileHistoryRepository.getInstance();
        locationHistoryRepository = new LocationHistoryRepository();
        groupParticipantRepository = new GroupParticipantRepository();
    }

    /**
     * Passes the channels unchanged to the same repository instance that searchGroupParticipant
     * later queries.
     */
    public void initGroupParticipantRepository(List<ParticipantChannel> participantChannels) {
        groupParticipantRepository.initData(participantChannels);
    }

    /**
     * Builds the combined result list for one keyword. The list mixes SearchResultHead, content
     * items and footer objects typed as plain Object, so the listener must tell entries apart by
     * class. Only the first often-contact and at most three items per other category go in; the
     * per-category methods below return the full lists.
     */
    public void searchKeyWord(String keyword) {
        if (listener == null) {
            return;
        }
        // This empty list is used only for the blank-keyword reply; the zipped search builds its
        // own list.
        ArrayList<Object> arrayList = new ArrayList<>();
        // The null test runs first, so a null keyword reaches the listener unchanged, together
        // with the empty list, and no repository is touched.
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchSuccess(keyword, arrayList);
            return;
        }
        LogUtil.i("global search", keyword);
        // This tag is shared by the start record below and the end log in onSuccess, which pairs
        // the two timing entries. No end entry is written when the search fails.
        String tag = "全局搜索";
        TimingRecorder.addRecord(tag, "start");
        // zip waits until each of the seven sources has emitted, then combines their items in
        // argument order, which matches the parameter order of the lambda. If any source errors,
        // the zipped stream errors and no partial list is built, so one failing category fails the
        // whole search.
        Observable.zip(
                contactsRepository.getOfficialRobotSearchResult(keyword),
                contactsRepository.createSearchContactsObservable(keyword),
                privateChatRepository.createSearchPrivateChatObservable(keyword),
                groupChatRepository.createSearchGroupObservable(keyword),
                chatHistoryRepository.queryTextMessage(keyword),
                fileHistoryRepository.createSearchObservable(keyword),
                locationHistoryRepository.createSearchObservable(keyword),
                (robotSearchResult, contactSearchResultList, privateChatSearchResultList, groupChatSearchResultList, chatsSearchResultList, fileSearchResultList, locationSearchResultList) -> {
                    LogUtil.i("global search success ", keyword);
                    // Sections are appended in a fixed order: official account, often contact,
                    // contacts, private chats, group chats, chat history, files, locations. A
                    // category with no hits adds nothing, not even its head.
                    List<Object> objectList = new ArrayList<>();

                    // The robot result carries its own show flag instead of a list, so it adds
                    // either a head and one item or nothing.
                    if (robotSearchResult.show) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.official_number)));
                        objectList.add(robotSearchResult);
                    }

                    // A static helper picks the often contacts out of the same contact list. Only
                    // the first one is shown, under its own head, ahead of the regular contact
                    // section.
                    List<ContactsSearchResult> searchResults = ContactsRepository.getOftenContact(contactSearchResultList);

                    if (!searchResults.isEmpty()) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_often_contact)));
                        // subList(0, 1) cannot go out of range here, because the isEmpty test
                        // above guarantees at least one element.
                        objectList.addAll(searchResults.subList(0, 1));
                    }
                    // Every category follows the same pattern. More than three hits gives a head,
                    // the first three hits and a footer; one to three hits gives a head and all
                    // hits with no footer. For example, 5 contacts add 5 entries (1 + 3 + 1).
                    // Exactly 3 contacts add 4 entries and still no footer, since the test is > 3.
                    // Zero contacts add none.
                    if (contactSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_contacts)));
                        objectList.addAll(contactSearchResultList.subList(0, 3));
                        objectList.add(new ContactsSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_contacts)));
                    } else if (contactSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_contacts)));
                        objectList.addAll(contactSearchResultList);
                    }

                    // Each category has its own footer class, PrivateChatsSearchResultFoot here,
                    // so the listener can tell which category a footer closes from its type alone.
                    if (privateChatSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_private_chat_history)));
                        objectList.addAll(privateChatSearchResultList.subList(0, 3));
                        objectList.add(new PrivateChatsSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_private_chat_history)));
                    } else if (privateChatSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_private_chat_history)));
                        objectList.addAll(privateChatSearchResultList);
                    }

                    // Group chats use the same three-item cutoff, and GroupChatSearchResultFoot
                    // marks that more hits exist.
                    if (groupChatSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_group_chat)));
                        objectList.addAll(groupChatSearchResultList.subList(0, 3));
                        objectList.add(new GroupChatSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_group_chat)));
                    } else if (groupChatSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_group_chat)));
                        objectList.addAll(groupChatSearchResultList);
                    }

                    // These hits come from the keyword-only overload of queryTextMessage, the same
                    // one searchChatHistory(String) uses, not from the channel-scoped overload.
                    if (chatsSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_chat_history)));
                        objectList.addAll(chatsSearchResultList.subList(0, 3));
                        objectList.add(new ChatsSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_chat_history)));
                    } else if (chatsSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_chat_history)));
                        objectList.addAll(chatsSearchResultList);
                    }

                    // Files follow the same cutoff, with FileSearchResultFoot as this category's
                    // footer.
                    if (fileSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_file)));
                        objectList.addAll(fileSearchResultList.subList(0, 3));
                        objectList.add(new FileSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_file)));
                    } else if (fileSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_file)));
                        objectList.addAll(fileSearchResultList);
                    }

                    // Locations are the last section, so their footer, when present, is the final
                    // entry of the list.
                    if (locationSearchResultList.size() > 3) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_location)));
                        objectList.addAll(locationSearchResultList.subList(0, 3));
                        objectList.add(new LocationSearchResultFoot(ResUtil.getString(R.string.comprehensive_search_foot_location)));
                    } else if (locationSearchResultList.size() > 0) {
                        objectList.add(new SearchResultHead(ResUtil.getString(R.string.comprehensive_search_head_location)));
                        objectList.addAll(locationSearchResultList);
                    }
                    // A keyword with no hits anywhere returns an empty list, which still reaches
                    // searchSuccess rather than searchFail.
                    return objectList;
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new ResponseSubscriber<List<Object>>() {
                    @Override
                    protected void onSuccess(List<Object> data) {
                        TimingRecorder.logTime(tag, "end");
                        // Only reached with the complete combined list, which is reported together
                        // with the keyword captured from the call.
                        listener.searchSuccess(keyword, data);
                    }

                    @Override
                    protected void onFail(String message) {
                        // super.onFail runs before the listener is told. searchFail takes no
                        // message, so the listener cannot see why the search failed.
                        super.onFail(message);
                        listener.searchFail();
                    }
                });
    }

    /**
     * Reports every contact hit, without the three-item cutoff that searchKeyWord applies.
     */
    public void searchContacts(String keyword) {
        if (listener == null) {
            return;
        }
        ArrayList<ContactsSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchContactsSuccess(keyword, arrayList);
            return;
        }
        contactsRepository.createSearchContactsObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ContactsSearchResult>>() {
                    @Override
                    protected void onSuccess(List<ContactsSearchResult> data) {
                        // The hits are copied into a new ArrayList, so the listener gets a list
                        // separate from the one the repository emitted. The isEmpty guard does not
                        // change the result, because copying an empty list also yields an empty
                        // list.
                        List<ContactsSearchResult> dataList = new ArrayList<>();
                        if (!data.isEmpty()) {
                            dataList.addAll(data);
                        }
                        listener.searchContactsSuccess(keyword, dataList);
                    }

                    @Override
                    protected void onFail(String message) {
                        // Unlike searchKeyWord, this does not call super.onFail, so only the
                        // listener reacts to the failure.
                        listener.searchContactsFail();
                    }
                });
    }

    /**
     * Reports every private chat hit, with the same copy-then-report handling as searchContacts.
     */
    public void searchPrivateChats(String keyword) {
        if (listener == null) {
            return;
        }
        ArrayList<PrivateChatsSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchPrivateChatsSuccess(keyword, arrayList);
            return;
        }
        privateChatRepository.createSearchPrivateChatObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<PrivateChatsSearchResult>>() {
                    @Override
                    protected void onSuccess(List<PrivateChatsSearchResult> data) {
                        List<PrivateChatsSearchResult> dataList = new ArrayList<>();
                        if (!data.isEmpty()) {
                            dataList.addAll(data);
                        }
                        listener.searchPrivateChatsSuccess(keyword, dataList);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchPrivateChatsFail();
                    }
                });
    }

    /**
     * Reports every group chat hit. It copies the emitted list before reporting it, as the contact
     * and private chat searches do.
     */
    public void searchGroupChat(String keyword) {
        if (listener == null) {
            return;
        }

        ArrayList<GroupChatSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {

            listener.searchGroupChatSuccess(keyword, arrayList);
            return;
        }
        groupChatRepository.createSearchGroupObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<GroupChatSearchResult>>() {
                    @Override
                    protected void onSuccess(List<GroupChatSearchResult> data) {
                        List<GroupChatSearchResult> dataList = new ArrayList<>();
                        if (!data.isEmpty()) {

                            dataList.addAll(data);
                        }
                        listener.searchGroupChatSuccess(keyword, dataList);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchGroupChatFail();
                    }
                });
    }

    /**
     * Keyword-only chat history search. Results go to searchChatHistorySuccess as
     * ChatsSearchResult items, the same type the combined search shows.
     */
    public void searchChatHistory(String keyword) {
        if (listener == null) {
            return;
        }

        ArrayList<ChatsSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchChatHistorySuccess(keyword, arrayList);
            return;
        }
        chatHistoryRepository.queryTextMessage(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ChatsSearchResult>>() {
                    @Override
                    protected void onSuccess(List<ChatsSearchResult> data) {
                        List<ChatsSearchResult> dataList = new ArrayList<>();
                        if (!data.isEmpty()) {
                            dataList.addAll(data);
                        }
                        listener.searchChatHistorySuccess(keyword, dataList);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchChatHistoryFail();
                    }
                });
    }

    /**
     * Searches text messages within one channel and reports SingleChatSearchResult items through
     * the Individual callbacks. There is no blank-keyword shortcut here, so a null or blank
     * keyword goes to queryTextMessage as is. The repository's list is passed on without being
     * copied.
     */
    public void searchChatHistory(String channelId, String keyword) {
        if (listener == null) {
            return;
        }
        chatHistoryRepository.queryTextMessage(channelId, keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<SingleChatSearchResult>>() {
                    @Override
                    protected void onSuccess(List<SingleChatSearchResult> data) {
                        listener.searchChatHistoryIndividualSuccess(keyword, data);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchChatHistoryIndividualFail();
                    }
                });
    }

    /**
     * Reports every file hit. Unlike the contact and chat searches, the emitted list goes to the
     * listener directly instead of being copied.
     */
    public void searchFileHistory(String keyword) {
        if (listener == null) {
            return;
        }

        ArrayList<FileSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchFileHistorySuccess(keyword, arrayList);
            return;
        }
        fileHistoryRepository.createSearchObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<FileSearchResult>>() {
                    @Override
                    protected void onSuccess(List<FileSearchResult> data) {
                        listener.searchFileHistorySuccess(keyword, data);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchFileHistoryFail();
                    }
                });
    }

    /**
     * Reports every location hit, passing the emitted list to the listener uncopied, as
     * searchFileHistory does.
     */
    public void searchLocationHistory(String keyword) {
        if (listener == null) {
            return;
        }
        ArrayList<LocationSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchLocationHistorySuccess(keyword, arrayList);
            return;
        }
        locationHistoryRepository.createSearchObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<LocationSearchResult>>() {
                    @Override
                    protected void onSuccess(List<LocationSearchResult> data) {
                        listener.searchLocationHistorySuccess(keyword, data);
                    }

                    @Override
                    protected void onFail(String message) {
                        listener.searchLocationHistoryFail();
                    }
                });
    }

    /**
     * Searches the participants loaded by initGroupParticipantRepository. As with the file and
     * location searches, the emitted list reaches the listener uncopied. On failure, super.onFail
     * runs before searchGroupParticipantFail.
     */
    public void searchGroupParticipant(String keyword) {
        if (listener == null) {
            return;
        }
        ArrayList<GroupParticipantSearchResult> arrayList = new ArrayList<>();
        if (keyword == null || StringUtils.isBlank(keyword)) {
            listener.searchGroupParticipantSuccess(keyword, arrayList);
            return;
        }
        groupParticipantRepository.createSearchGroupParticipantObservable(keyword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<GroupParticipantSearchResult>>() {
                    @Override
                    protected void onSuccess(List<GroupParticipantSearchResult> data) {
                        listener.searchGroupParticipantSuccess(keyword, data);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        listener.searchGroupParticipantFail();
                    }
                });
    }

    private Observable<List<BaseNode>> createSearchGroupChatObservable(String keyword) {
        return Observable.create(e -> {
            ArrayList<BaseNode> result = new ArrayList<>();
            if (keyword == null || keyword.trim().isEmpty()) {
                e.onNext(result);
                return;
            }

            List<BCConversationDB> chatList = LocalRepository.getInstance().getChatList();
            for (BCConversationDB db : chatList) {
                BCConversation conversation = ObjUtil.convert(db);
                if (conversation.getChannel() == null)
                    continue;
                if (conversation.getChannel().getType() != 2) {
                    continue;
                }
                if (matchConversationByGroupName(keyword, conversation)) {

                } else if (matchConversationByGroupMember(keyword, conversation)) {

                }
            }
            e.onNext(result);
        });
    }

    /**
     * Asks the group API to make uid the owner of channelId while a progress HUD is shown. The
     * success callback gets back the same channelId and uid that were sent; the response Map is
     * not read.
     */
    public void transferGroupOwner(Context context, String channelId, String uid) {
        // The HUD is shown before the request starts, and each callback dismisses it before
        // telling the listener, so it stays up for exactly the length of the call.
        KProgressHUD loading = ProgressHUD.show(context);

        GroupApiFactory.getInstance().transferGroupOwner(channelId, uid)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        loading.dismiss();
                        listener.transferGroupOwnerSucess(channelId, uid);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        loading.dismiss();
                        listener.transferGroupOwnerFail();
                    }
                });
    }

    private boolean matchConversationByGroupName(String keyword, BCConversation conversation) {
        if (conversation.getTitle() != null && (conversation.getTitle()).contains(keyword)) {

            return true;
        }
        return false;
    }

    private boolean matchConversationByGroupMember(String keyword, BCConversation conversation) {
        //todo 匹配群成员
        return false;
    }

    /**
     * Callbacks come in pairs, one success and one fail for each search plus the owner transfer,
     * ten pairs in all. Success callbacks return the keyword the search ran with; fail callbacks
     * take no arguments.
     */
    public interface Listener {
        /**
         * Receives the mixed list from searchKeyWord: heads, content items and footers in display
         * order.
         */
        void searchSuccess(String keyword, List<Object> searchResult);

        void searchFail();

        void searchContactsSuccess(String keyword, List<ContactsSearchResult> searchResult);

        void searchContactsFail();

        void searchPrivateChatsSuccess(String keyword, List<PrivateChatsSearchResult> searchResult);

        void searchPrivateChatsFail();

        void searchGroupChatSuccess(String keyword, List<GroupChatSearchResult> searchResult);

        void searchGroupChatFail();

        void searchChatHistorySuccess(String keyword, List<ChatsSearchResult> searchResult);

        void searchChatHistoryFail();

        /**
         * Called by the channel-scoped searchChatHistory overload with one channel's
         * SingleChatSearchResult hits.
         */
        void searchChatHistoryIndividualSuccess(String keyword, List<SingleChatSearchResult> searchResult);

        void searchChatHistoryIndividualFail();

        void searchFileHistorySuccess(String keyword, List<FileSearchResult> searchResult);

        void searchFileHistoryFail();

        void searchLocationHistorySuccess(String keyword, List<LocationSearchResult> searchResult);

        void searchLocationHistoryFail();

        void searchGroupParticipantSuccess(String keyword, List<GroupParticipantSearchResult> searchResult);

        void searchGroupParticipantFail();

        /**
         * Receives the channelId and uid that were passed to transferGroupOwner.
         */
        void transferGroupOwnerSucess(String channelId, String uId);

        void transferGroupOwnerFail();
    }
}
