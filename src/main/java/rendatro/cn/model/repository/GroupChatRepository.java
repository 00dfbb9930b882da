/*
 * Searches the locally stored groups for a keyword, off the calling thread, and returns the
 * matching search results. It keeps only channels of type 2 that are the user's own group or have
 * a session. Each result carries a conversation taken from the session store, or built from the
 * channel when none is stored. A result is added only when initData reports a match.
 */
package rendatro.cn.model.repository;

import com.belvelor.framework.rx.OnSubscribe;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.timing.TimingRecorder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.helper.GroupHelper;
import rendatro.cn.helper.SessionHelper;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupChatRepository {

    /**
     * Created eagerly when the class loads and shared by every caller of getInstance.
     */
    private static final GroupChatRepository instance = new GroupChatRepository();

    public static GroupChatRepository getInstance() {
        return instance;
    }

    public Observable<List<GroupChatSearchResult>> createSearchGroupObservable(String keyword) {
        return getObservable(new OnSubscribe<List<GroupChatSearchResult>>() {
            @Override
            protected List<GroupChatSearchResult> get() {
                List<GroupChatSearchResult> results = new ArrayList<>();
                // A null or blank keyword returns an empty list before any query runs.
                if (keyword == null || keyword.trim().isEmpty()) {
                    return results;
                }

                // All three stage records share the same key, so the time for the group query and
                // for the filtering loop can be told apart.
                TimingRecorder.addRecord("querySessionByKey", "query group");

                List<ChannelBean> groups = GroupRepository.getInstance()
                        .queryGroups();

                TimingRecorder.addRecord("querySessionByKey", "query group 2");
                for (final ChannelBean channel : groups) {

                    if (channel == null) {
                        continue;
                    }

                    // 只搜索群聊类型
                    if (channel.getType() != 2) {
                        continue;
                    }

                    // A channel is skipped only when both checks fail; a group that is not the
                    // user's but has a session is still searched.
                    if (!GroupHelper.isMyGroup(channel.getId())
                            && SessionHelper.getSession(channel.getId()) == null) {
                        continue;
                    }

                    GroupChatSearchResult result = new GroupChatSearchResult();
                    // The conversation is looked up before initData runs, so the lookup happens
                    // for every candidate, including those that do not match.
                    result.bcConversation = getBcConversation(channel);

                    if (result.initData(keyword, channel)) {
                        results.add(result);
                    }
                }

                TimingRecorder.addRecord("querySessionByKey", "query group end");

                return results;
            }
        });
    }

    /**
     * The fallback conversation is only built here, not saved, and belongs to the user id read
     * from the cache.
     */
    private BCConversation getBcConversation(final ChannelBean channel) {
        final String channelId = channel.getId();
        BCConversation bcConversation = SessionRepository.getInstance()
                .querySessionById(channelId);

        if (bcConversation != null) {
            return bcConversation;
        }

        bcConversation = new BCConversation();

        bcConversation.setTitle(channel.getName());
        bcConversation.setImageId(channel.getThumbnailId());
        bcConversation.setChannelId(channelId);
        bcConversation.setChannel(channel);
        bcConversation.setUserId(WeTalkCacheUtil.readPersonID());

        return bcConversation;
    }

    private <T> Observable<T> getObservable(OnSubscribe<T> subscribe) {
        return Observable.create(subscribe).subscribeOn(RxSchedulers.io());
    }

}
