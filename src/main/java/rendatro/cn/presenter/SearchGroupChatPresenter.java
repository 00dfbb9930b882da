/*
 * Searches the locally stored group conversations and hands the matches to the view.
 * searchTempList asks the repository to match the key. When hindShutupGroup is set, it also drops
 * groups where the user cannot send. searchTempListTemporary loads every address-book group and
 * drops those the conversation's user is not in, is muted in, or that are dissolved. It then
 * matches the key against the group title, and otherwise against members through checkGroupMember.
 * Both methods build the list inside Single.create, pass it through
 * RxSchedulerUtils.toSimpleSingle, report through searchTempListSuccess or onLoadFail, and hand
 * the subscription to addDisposable.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.model.repository.UserRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SearchGroupChatActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SearchGroupChatPresenter extends BasePresenter<SearchGroupChatActivity> {
    /**
     * Read inside the Single body of searchTempList, so the value it holds when that body runs
     * decides the filtering. When true, groups whose channel disables sending are dropped, and so
     * are groups where the current user is a member whose own sending is disabled.
     */
    private boolean hindShutupGroup = false;

    public SearchGroupChatPresenter(SearchGroupChatActivity view) {
        this.view = view;
    }

    public void setHindShutupGroup(boolean hindShutupGroup) {
        this.hindShutupGroup = hindShutupGroup;
    }

    /**
     * The key is passed straight to getChatGroupListByKey, so this method does no matching of its
     * own; it only converts rows and optionally filters them.
     */
    public void searchTempList(String key) {
        Disposable subscribe = Single.create(emitter -> {
            List<BCConversationDB> list = LocalRepository.getInstance().getChatGroupListByKey(key);
            List<BCConversation> dialogs = new ArrayList<>();
            for(BCConversationDB bcConversationDB : list) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                if (hindShutupGroup) {
                    // A conversation with no channel counts as not disabled and falls through to
                    // the per-member check.
                    boolean channelDisabled = bcConversation.getChannel() != null && bcConversation.getChannel().getDisableSendMsg() == 1;
                    if (channelDisabled) {
                        continue;
                    }
                    // A member row marked as disabled only excludes the group when the current
                    // user is also in the group; both values use the cached person id.
                    boolean isInGroup = GroupInfoUtil.IsInGroup(bcConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                    ParticipantChannelDB userByChannelIdAndUserId = LocalRepository.getInstance()
                            .getGroupUserByChannelIdAndUserId(bcConversation.getChannelId(), WeTalkCacheUtil.readPersonID());
                    boolean memberDisabled = userByChannelIdAndUserId != null && userByChannelIdAndUserId.getDisableSendMsg() == 1;
                    if (isInGroup && memberDisabled) {
                        continue;
                    }
                    dialogs.add(bcConversation);
                } else {
                    dialogs.add(bcConversation);
                }
            }
            // The list can be empty when nothing matches or everything was filtered out; the view
            // still receives it through the success path.
            emitter.onSuccess(dialogs);
        }).compose(RxSchedulerUtils::toSimpleSingle)
          .subscribe(o -> {
            if (o != null) {
                if (view != null) {
                    // Single.create is not given a type here, so the element arrives as Object and
                    // is cast back to the list built above.
                    view.searchTempListSuccess((List<BCConversation>) o, key);
                }
            } else {
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        }, throwable -> {
            // Any exception thrown while building the list, for example from the repository, ends
            // here and reaches the view as onLoadFail with an empty message.
            if (view != null) {
                view.onLoadFail("");

            }
        });
        addDisposable(subscribe);

    }

    public void searchTempListTemporary(String key) {
        Disposable subscribe = Single.create(emitter -> {
            // Passing an empty key loads every address-book group; the filtering by key happens in
            // the loop below, in memory.
            List<BCConversationDB> list = LocalRepository.getInstance().getChatGroupAddressBookListByKey("");
            List<BCConversation> dialogs = new ArrayList<>();
            for(BCConversationDB bcConversationDB : list) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                // Membership is checked with the conversation's own user id, not the cached person
                // id used in searchTempList.
                boolean is_keep_silent = !GroupInfoUtil.IsInGroup(bcConversation.getChannelId(), bcConversation.getUserId())
                                             || GroupInfoUtil.changeDisableSendPermission(bcConversation);
                // 不在群内或被禁言的群，不显示出来
                if (is_keep_silent) {
                    continue;
                }
                // Dissolved groups are skipped even when the user is still listed as a member.
                if (GroupInfoUtil.IsDissolutionGroup(bcConversation)) {
                    continue;
                }

                // The title match is a case-sensitive contains. A title "Team A" with key "team"
                // does not match, so the members are searched instead.
                if (StringUtils.isNotBlank(bcConversationDB.getTitle())) {
                    if (bcConversationDB.getTitle().contains(key)) {
                        dialogs.add(bcConversation);
                    } else {
                        checkGroupMember(key, bcConversationDB, dialogs);
                    }
                } else {
                    checkGroupMember(key, bcConversationDB, dialogs);
                }
            }
            emitter.onSuccess(dialogs);
        }).compose(RxSchedulerUtils::toSimpleSingle)
          .subscribe(o -> {
            if (o != null) {
                if (view != null) {
                    view.searchTempListSuccess((List<BCConversation>) o, key);
                }
            } else {
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        }, throwable -> {
            if (view != null) {
                view.onLoadFail("");

            }
        });
        addDisposable(subscribe);

    }


    /**
     * Scans members in stored order. It tests display name, then username, then phone, and the
     * phone only when the user allows it to be shown. The first field that contains the key adds a
     * fresh copy of the conversation labelled with that member and returns, so each group is added
     * at most once. It uses view.getString without a null check, and each queryUserById result is
     * used without a null check.
     */
    private void checkGroupMember(String key, BCConversationDB bcConversationDB, List<BCConversation> dialogs) {
        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(bcConversationDB.getChannelId());
        if (groupUserList != null && !groupUserList.isEmpty()) {
            for(ParticipantChannelDB u : groupUserList) {
                MUserInfo userInfo = UserRepository.getInstance().queryUserById(u.getUserId());
                if (StringUtils.isNotBlank(userInfo.getDisplayName(bcConversationDB.getChannelId()))) {
                    String displayName = userInfo.getDisplayName(bcConversationDB.getChannelId());
                    if (displayName.contains(key)) {
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        bcConversation.setKeyWord(view.getString(R.string.group_member) + ":" + displayName);
                        dialogs.add(bcConversation);
                        return;
                    }

                }

                if (StringUtils.isNotBlank(userInfo.getUsername())) {
                    if (userInfo.getUsername().contains(key)) {
                        String username = userInfo.getUsername();
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        // The label shows the display name with the matched username in brackets,
                        // for example "<group_member>:Alice(alice01)".
                        bcConversation.setKeyWord(view.getString(R.string.group_member) + ":" + userInfo.getDisplayName(bcConversationDB.getChannelId()) + "(" + username + ")");
                        dialogs.add(bcConversation);
                        return;
                    }
                }
                if (userInfo.isShowPhone() && StringUtils.isNotBlank(userInfo.getPhone())) {
                    if (userInfo.getPhone().contains(key)) {
                        // Only the bare phone is matched, but the label shows the phone code
                        // joined directly to the number, with no separator.
                        String phoneCode = userInfo.getPhoneCode() + userInfo.getPhone();
                        BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                        bcConversation.setKeyWord(view.getString(R.string.group_member) + ":" + userInfo.getDisplayName(bcConversationDB.getChannelId()) + "(" + phoneCode + ")");
                        dialogs.add(bcConversation);
                        return;
                    }
                }
            }
        }
    }



}
