/*
 * Builds FriendApplication items (item type 0, wrapping the converted member) from the group's
 * local member rows and passes them to the activity's onLoad. With isAddGroup true, type picks the
 * filter: 1 keeps members not yet in any grouping, 2 and 3 keep the non-leader members of the
 * grouping with the given id, and any other type yields an empty list. With isAddGroup false, type
 * 4 keeps everyone but the owner, and any other type also drops admins. The work runs on the
 * calling thread.
 */
package rendatro.cn.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.GroupGroupingManager;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.group.GroupGroupingMemberList;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.SelectMultiGroupMemberActivity;
import rendatro.cn.utils.ObjUtil;

public class SelectMultiGroupMembersPresenter extends BasePresenter<SelectMultiGroupMemberActivity> {

    public SelectMultiGroupMembersPresenter(SelectMultiGroupMemberActivity activity) {
        this.view = activity;
    }

    public void getGroupMember(String groupId, boolean isAddGroup, long id, long type) {

        List<String> groupGroupEdList = new ArrayList<>();
        List<String> members = new ArrayList<>();

        // The grouping lookups happen only when adding; otherwise both lists stay empty and id is
        // not read. When adding, getDataById(id) is dereferenced directly, so id must name an
        // existing grouping.
        if (isAddGroup) {
            groupGroupEdList = GroupGroupingManager.getInstance().getGroupGroupEdList().stream().map(GroupGroupingMemberList::getUserId).collect(Collectors.toList());
            // Non-leader user ids of the grouping identified by id, used for types 2 and 3.
            members = GroupGroupingManager.getInstance().getDataById(id).getMemberList().stream().filter(groupingMemberList -> !groupingMemberList.getLeader()).map(GroupGroupingMemberList::getUserId).collect(Collectors.toList());
        }

        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(groupId);
        List<FriendApplication> friendData = new ArrayList<>();
        for (ParticipantChannelDB participantChannel : groupUserList) {

            ParticipantChannel participantChannelBean = ObjUtil.convert(participantChannel);

            if (isAddGroup) {

                FriendApplication application = new FriendApplication();
                application.setItemType(0);
                application.setExtraData(participantChannelBean);

                // Type 1 offers only members who are not yet in any grouping.
                if (type == 1) {
                    if (!groupGroupEdList.contains(participantChannelBean.getUserId()))
                        friendData.add(application);
                } else if (type == 2 || type == 3) {
                    if (members.contains(participantChannelBean.getUserId()))
                        friendData.add(application);
                }

            } else {

                // Type 4 excludes only the owner; any other type excludes owner and admins, e.g.
                // an admin is kept for type 4 but dropped for type 0.
                if (type == 4 ? !participantChannelBean.isOwner() : !participantChannelBean.isOwner() && !participantChannelBean.isAdmin()) {
                    FriendApplication application = new FriendApplication();
                    application.setItemType(0);
                    application.setExtraData(participantChannelBean);
                    friendData.add(application);
                }
            }
        }


        if (null != view) {
            view.onLoad(friendData);
        }
    }
}
