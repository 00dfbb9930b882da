/*
 * Builds the group lists for a picker of address-book groups. getAllGroupSaved returns every
 * eligible group. searchTempList keeps only groups whose title contains the key, or that have a
 * member matching it. Both leave out groups the conversation's user is not in, is muted in, or
 * that are dissolved. Both also tick the groups whose channel id appears in hisGroups. Results go
 * to searchKeyWordSuccess or searchKeyWordFail together with the key, which is "" for the full
 * list.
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
import rendatro.cn.ui.activity.SelectGroupCardActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;

public class SelectGroupCardPresenter extends BasePresenter<SelectGroupCardActivity> {

    public SelectGroupCardPresenter(SelectGroupCardActivity view) {
        this.view = view;
    }

    /**
     * hisGroups holds the groups already chosen; it may be null or empty, and then nothing is
     * pre-ticked.
     */
    public void searchTempList(String searchKey, List<BCConversation> hisGroups) {
        Disposable subscribe =
                Single.create(emitter -> {
            // An empty key loads every address-book group, and searchKey is applied in memory
            // below.
            List<BCConversationDB> list = LocalRepository.getInstance().getChatGroupAddressBookListByKey("");
            List<BCConversation> dialogs = new ArrayList<>();
            for(BCConversationDB bcConversationDB : list) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                // Membership is checked with the conversation's own user id; a group that fails
                // either check is skipped before any matching.
                boolean is_keep_silent = !GroupInfoUtil.IsInGroup(bcConversation.getChannelId(), bcConversation.getUserId())
                                             || GroupInfoUtil.changeDisableSendPermission(bcConversation);
                // 不在群内或被禁言的群，不显示出来
                if (is_keep_silent) {
                    continue;
                }
                if (GroupInfoUtil.IsDissolutionGroup(bcConversation)) {
                    continue;
                }

                boolean checked = false;
                if(hisGroups != null && !hisGroups.isEmpty()) {
                    // The loop does not stop at the first match, so every entry in hisGroups is
                    // compared for every group.
                    for(BCConversation tmpGroup : hisGroups) {
                        // tmpGroup.getChannelId is the receiver of equals, so every entry in
                        // hisGroups must have a channel id.
                        if (tmpGroup.getChannelId().equals(bcConversationDB.getChannelId())) {
                            bcConversation.setCheckBox(true);
                            checked = true;
                        }
                    }
                }

                // checkGroupMember builds a fresh conversation from the database row, so the
                // checkbox set above is copied onto a group found through a member.
                int sizeBefore = dialogs.size();
                if (StringUtils.isNotBlank(bcConversationDB.getTitle())) {
                    // The title match is case-sensitive. When it fails or the title is blank, the
                    // group can still be found through a member.
                    if (bcConversationDB.getTitle().contains(searchKey)) {
                        dialogs.add(bcConversation);
                    } else {
                        checkGroupMember(searchKey, bcConversationDB, dialogs);
                    }
                } else {
                    checkGroupMember(searchKey, bcConversationDB, dialogs);
                }
                // Example: with 3 entries before this group, a member match appends at index 3,
                // and index 3 is ticked. After a title match the same object, already ticked, is
                // ticked again.
                if (checked && dialogs.size() > sizeBefore) {
                    dialogs.get(sizeBefore).setCheckBox(true);
                }
            }
            emitter.onSuccess(dialogs);
        }).compose(RxSchedulerUtils::toSimpleSingle)
          .subscribe(o -> {
            if (o != null) {
                if (view != null) {
                    view.searchKeyWordSuccess(searchKey, (List<BCConversation>) o);
                }
            } else {
                if (view != null) {
                    view.searchKeyWordFail(searchKey, "");
                }
            }
        }, throwable -> {
            if (view != null) {
                // Errors thrown while building the list are reported with the search key and an
                // empty message.
                view.searchKeyWordFail(searchKey, "");

            }
        });
        addDisposable(subscribe);
    }

    /**
     * Same filtering and ticking as searchTempList, but every remaining group is added without
     * matching any key.
     */
    public void getAllGroupSaved(List<BCConversation> hisGroups) {
        Disposable subscribe = Single.create(emitter -> {
            List<BCConversationDB> list = LocalRepository.getInstance().getChatGroupAddressBookListByKey("");
            List<BCConversation> dialogs = new ArrayList<>();
            for(BCConversationDB bcConversationDB : list) {
                BCConversation bcConversation = ObjUtil.convert(bcConversationDB);
                boolean is_keep_silent = !GroupInfoUtil.IsInGroup(bcConversation.getChannelId(), bcConversation.getUserId())
                                             || GroupInfoUtil.changeDisableSendPermission(bcConversation);
                // 不在群内或被禁言的群，不显示出来
                if (is_keep_silent) {
                    continue;
                }
                if (GroupInfoUtil.IsDissolutionGroup(bcConversation)) {
                    continue;
                }
                if(hisGroups != null && !hisGroups.isEmpty()) {
                    for(BCConversation tmpGroup : hisGroups) {
                        if (tmpGroup.getChannelId().equals(bcConversationDB.getChannelId())) {
                            bcConversation.setCheckBox(true);
                        }
                    }
                }
                // Groups not in hisGroups are added with their checkbox left as ObjUtil.convert
                // set it.
                dialogs.add(bcConversation);
            }
            emitter.onSuccess(dialogs);
        }).compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(o -> {
            if (o != null) {
                if (view != null) {
                    // The empty key tells the view that this is the full list, not a search
                    // result.
                    view.searchKeyWordSuccess("", (List<BCConversation>) o);
                }
            } else {
                if (view != null) {
                    view.searchKeyWordFail("", "");
                }
            }
        }, throwable -> {
            if (view != null) {
                view.searchKeyWordFail("", "");

            }
        });
        addDisposable(subscribe);
    }


    /**
     * Walks the members in order and stops at the first one whose display name, username or
     * visible phone contains the key. That adds a newly converted, unticked conversation with a
     * member label, so a group appears at most once. view.getString and each queryUserById result
     * are used without null checks.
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
                        bcConversation.setKeyWord(view.getString(R.string.group_member) + ":" + userInfo.getDisplayName(bcConversationDB.getChannelId()) + "(" + username + ")");
                        dialogs.add(bcConversation);
                        return;
                    }
                }
                // The phone is only searched when the member allows it to be shown. The label then
                // shows the phone code joined directly to the number.
                if (userInfo.isShowPhone() && StringUtils.isNotBlank(userInfo.getPhone())) {
                    if (userInfo.getPhone().contains(key)) {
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
