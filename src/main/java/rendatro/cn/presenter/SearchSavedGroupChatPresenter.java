/*
 * Searches saved group chats by keyword through GroupChatRepository and filters the results before
 * they reach the view. A null or blank keyword returns an empty list at once, without calling the
 * repository. Otherwise the mapping step drops chats saved by a chat robot. It also drops type-2
 * channels that the current user is no longer in or that have been dissolved. Success and failure
 * are reported to the view together with the keyword.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.GroupChatRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SearchSavedGroupChatActivity;
import rendatro.cn.ui.adapter.search.bean.content.GroupChatSearchResult;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.IdentityRecognitionUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SearchSavedGroupChatPresenter extends BasePresenter<SearchSavedGroupChatActivity> {


    /**
     * Created once in the constructor and reused for every search made by this presenter.
     */
    private GroupChatRepository groupChatRepository;

    public SearchSavedGroupChatPresenter(SearchSavedGroupChatActivity view) {
        this.view = view;
        groupChatRepository = new GroupChatRepository();
    }


    /**
     * The keyword is final so that both callbacks can report it back. The view can tell which
     * search a late result belongs to.
     */
    public void searchTempList(final String keyword) {
        if (view == null) {
            return;
        }

        final ArrayList<GroupChatSearchResult> temporaryGroups = new ArrayList<>();
        // The blank-key branch answers synchronously with an empty list, so the view gets the same
        // success callback as for a search that finds nothing.
        if (keyword == null || StringUtils.isBlank(keyword)) {
            view.searchTempListSuccess(keyword, temporaryGroups);
            return;
        }

        groupChatRepository.createSearchGroupObservable(keyword)
                // 过滤掉不符合条件的数据（机器人保存的群聊、当前用户已退出的群聊、当前用户被踢出的群聊）
                .map((Function<List<GroupChatSearchResult>, List<GroupChatSearchResult>>) groupChatSearchResults -> {
                    List<GroupChatSearchResult> results = new ArrayList<>();

                    for (GroupChatSearchResult groupChatSearchResult : groupChatSearchResults) {
                        BCConversation bcConversation = groupChatSearchResult.bcConversation;
                        // isFilterData runs inside map, before the result is handed to the
                        // subscriber.
                        if (isFilterData(bcConversation)) {
                            continue;
                        }

                        results.add(groupChatSearchResult);
                    }

                    return results;
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<GroupChatSearchResult>>() {
                    @Override
                    protected void onSuccess(List<GroupChatSearchResult> groupChatSearchResults) {
                        // Copies the filtered results into a new list. An empty result still goes
                        // to searchTempListSuccess, not to the failure callback.
                        List<GroupChatSearchResult> temporaryGroups = new ArrayList<>();
                        if (!groupChatSearchResults.isEmpty()) {
                            temporaryGroups.addAll(groupChatSearchResults);
                        }

                        if (view != null) {
                            view.searchTempListSuccess(keyword, temporaryGroups);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (view != null) {
                            // A failed search is reported with the keyword only; the error message
                            // is not passed on.
                            view.searchTempListFail(keyword);
                        }
                    }
                });


    }

    /**
     * 过滤指定数据
     */
    private boolean isFilterData(BCConversation bcConversation) {
        // 过滤掉使用聊天机器人保存的群聊
        if (IdentityRecognitionUtils.isChatRobot(bcConversation)) {
            return true;
        }

        // 过滤掉当前用户被踢出或自己退出的群聊
        if (bcConversation.getChannel().getType() == 2) {
            // This check uses the cached person id, whereas the address-book searches in the other
            // presenters use the conversation's own user id.
            boolean current_user_in_group = GroupInfoUtil.IsInGroup(bcConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
            if (!current_user_in_group) {
                return true;
            }

            // 过滤掉被解散的群聊
            if (GroupInfoUtil.IsDissolutionGroup(bcConversation)) {
                return true;
            }
        }

        return false;
    }

}
