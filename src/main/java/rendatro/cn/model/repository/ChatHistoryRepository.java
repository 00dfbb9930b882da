/*
 * Searches locally stored chat messages by keyword and turns the matches into search-result beans
 * for three scopes: across every conversation grouped by channel, within one channel, and a
 * broader match within one channel. Each public method returns an Observable from getObservable,
 * so the query runs only when subscribed, on the io scheduler. Messages come from LocalRepository
 * queries and pass through ObjUtil.convert so their display text can be checked. They are then
 * joined with conversations from SessionRepository. The class keeps no state of its own beyond the
 * shared instance.
 */
package rendatro.cn.model.repository;

import android.text.TextUtils;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rendatro.cn.R;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.ui.adapter.search.bean.content.ChatsSearchResult;
import rendatro.cn.ui.adapter.search.bean.content.SingleChatSearchResult;
import rendatro.cn.ui.fragment.chat.search.CollectSearchResult;
import rendatro.cn.utils.ObjUtil;

public class ChatHistoryRepository {
    /**
     * Eagerly created shared instance; the private constructor below keeps it the only one.
     */
    private static final ChatHistoryRepository instance = new ChatHistoryRepository();

    public static ChatHistoryRepository getInstance() {
        return instance;
    }

    private ChatHistoryRepository() {
    }

    /**
     * 大范围查询文本消息
     */
    public Observable<List<ChatsSearchResult>> queryTextMessage(final String keyword) {
        // The query inside get() does not run here; it runs each time the returned Observable is
        // subscribed.
        return getObservable(new OnSubscribe<List<ChatsSearchResult>>() {
            @Override
            protected List<ChatsSearchResult> get() {
                List<ChatsSearchResult> chatsSearchResults = new ArrayList<>();
                // A null or empty keyword returns an empty list without querying the database.
                if (TextUtils.isEmpty(keyword)) return chatsSearchResults;
                TimingRecorder.addRecord("queryChat", "query chat");
                List<MyMessageDB> messageDBList = LocalRepository.getInstance().queryMessageByKey(keyword);
                TimingRecorder.addRecord("queryChat", "query chat success");

                Map<String, Integer> result = new HashMap<>();
                Map<String, MyMessageDB> messageMap = new HashMap<>();
                for (MyMessageDB db : messageDBList) {
                    // A message with no ait info is counted as the database query returned it. A
                    // message with ait info counts only if its converted display text contains the
                    // keyword, ignoring case, so a hit in stored text that is not shown is
                    // dropped.
                    if (db.getAitInfo() == null || StringUtils.containsIgnoreCase(ObjUtil.convert(db).getDisplayText(), keyword)) {
                        String channelId = db.getChannelId();
                        if (!TextUtils.isEmpty(channelId)) {
                            Integer total = result.get(channelId);
                            // Counts hits per channel; for example, three matching messages in
                            // channel "c1" leave result holding c1 -> 3.
                            total = total != null ? total + 1 : 1;
                            result.put(channelId, total);
                            // Overwritten on every hit, so each channel keeps the matching message
                            // the query returned last, and that one becomes lastMessage below.
                            messageMap.put(channelId, db);
                        }
                    }
                }
                TimingRecorder.addRecord("queryChat", "filter chat");
                // HashMap iteration order, so the result list is not in query or time order.
                Set<Map.Entry<String, Integer>> entries = result.entrySet();
                for (Map.Entry<String, Integer> entry : entries) {
                    String channelId = entry.getKey();
                    Integer value = entry.getValue();
                    BCConversation bcConversation = SessionRepository.getInstance().querySessionById(channelId);
                    // Channels with no local conversation, or whose target user is on the
                    // blacklist, produce no result.
                    if (bcConversation == null) continue;
                    if (LocalRepository.getInstance().getOneBlackList(bcConversation.getTargetUserId()) != null) continue;
                    String tip = "";
                    MyMessage lastMessage = ObjUtil.convert(messageMap.get(channelId));
                    // A single hit shows that message's text as the tip; more hits show a count,
                    // for example value 4 gives "4" followed by the related_rec string.
                    if (value == 1) {
                        tip = lastMessage.getDisplayText();
                    } else {
                        tip = value + AppUtils.getApplication().getString(R.string.related_rec);
                    }
                    chatsSearchResults.add(new ChatsSearchResult(keyword, bcConversation, tip, value, lastMessage));
                }
                TimingRecorder.logTime("queryChat", "query chat end");
                return chatsSearchResults;
            }
        });
    }

    /**
     * 单聊中的本地消息搜索
     */
    public Observable<List<SingleChatSearchResult>> queryTextMessage(final String channelId, final String keyword) {
        return getObservable(new OnSubscribe<List<SingleChatSearchResult>>() {
            @Override
            protected List<SingleChatSearchResult> get() {
                List<SingleChatSearchResult> chatsSearchResults = new ArrayList<>();
                // If either the keyword or the channel id is empty, an empty list is returned.
                if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(channelId)) {
                    BCConversation bcConversation = SessionRepository.getInstance().querySessionById(channelId);
                    List<MyMessageDB> messageDBList = LocalRepository.getInstance().queryMessageByKey(channelId, keyword);

                    for (MyMessageDB db : messageDBList) {
                        MyMessage msg = ObjUtil.convert(db);
                        // When the channel has no conversation, nothing is added, although every
                        // message is still converted and checked.
                        if (StringUtils.containsIgnoreCase(msg.getDisplayText(), keyword) && bcConversation != null) {
                            SingleChatSearchResult search = new SingleChatSearchResult(keyword, bcConversation, msg);
                            chatsSearchResults.add(search);
                        }
                    }
                }
                return chatsSearchResults;
            }
        });
    }

    /**
     * 查询全部消息
     */
    public Observable<List<CollectSearchResult>> queryAllMessage(final String channelId, final String keyword) {
        return getObservable(new OnSubscribe<List<CollectSearchResult>>() {
            @Override
            protected List<CollectSearchResult> get() {
                List<CollectSearchResult> results = new ArrayList<>();
                // There is no empty check here; a missing conversation is stored as null on each
                // result, and CollectSearchResult.initMatch alone decides whether a message
                // matches.
                BCConversation bcConversation = SessionRepository.getInstance().querySessionById(channelId);
                List<MyMessageDB> messages = LocalRepository.getInstance().queryAllMessageByKey(channelId, keyword);
                for (MyMessageDB db : messages) {
                    MyMessage msg = ObjUtil.convert(db);
                    CollectSearchResult searchResult = new CollectSearchResult();
                    if (searchResult.initMatch(keyword, msg)) {
                        searchResult.bcConversation = bcConversation;
                        results.add(searchResult);
                    }
                }
                return results;
            }
        });
    }

    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        // subscribeOn moves the work in get() to the io scheduler. Nothing sets observeOn, so
        // subscribers receive results on that thread unless the caller adds one.
        return Observable.create(subscribe).subscribeOn(RxSchedulers.io());
    }
}
