/*
 * Builds the member list shown when picking group members: it reads the group's member rows from
 * the local repository, turns each into a ContentBean and hands the list to the activity through
 * onLoad. When isAddGroup is true, members whose user id already appears in the grouping manager's
 * grouped list are left out. When it is false, the current user is left out. In groups of type 2
 * whose settings hide member names, the display names are replaced by "用户" plus the row id. All of
 * this runs on the calling thread.
 */
package rendatro.cn.presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.GroupGroupingManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.bean.group.GroupGroupingMemberList;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.ui.activity.SelectGroupMembersActivity;
import rendatro.cn.utils.GroupInfoUtil;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class SelectGroupMembersPresenter extends BasePresenter<SelectGroupMembersActivity> {

    public SelectGroupMembersPresenter(SelectGroupMembersActivity activity) {
        this.view = activity;
    }

    public void getGroupMember(String groupId, boolean isAddGroup) {

        List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(groupId);
        List<ContentBean> datas = new ArrayList<>();
        ChannelBean finalRoomEntity = GroupRepository.getInstance().queryGroupById(groupId);
        // User ids of members already placed in a grouping; the two isAddGroup branches below are
        // the only places that consult it.
        List<String> groupGroupEdList = GroupGroupingManager.getInstance().getGroupGroupEdList().stream().map(GroupGroupingMemberList::getUserId).collect(Collectors.toList());

        for (ParticipantChannelDB participantChannel : groupUserList) {
            // A row is skipped only when it is the logged-in user and isAddGroup is false; e.g.
            // readPersonID "u1" with row "u1" is skipped when false but kept when true, subject to
            // the grouped-list check.
            if (!(WeTalkCacheUtil.readPersonID().equals(participantChannel.getUserId()) && !isAddGroup)) {

                // When the group is not found locally, finalRoomEntity is null and the member
                // falls through to the unmasked branch.
                if (finalRoomEntity != null && finalRoomEntity.getType() == 2 && GroupInfoUtil.isHideGroupMemberName(finalRoomEntity)) {//用编号代替成员名称

                    ContentBean contentBean = ObjUtil.convertContact(participantChannel);
                    MUserInfo targetUser = contentBean.getTargetUser();
                    if (targetUser != null) {
                        // Both the nested user's username and the bean's targetUserName are
                        // overwritten, so either field shows the masked name; e.g. row id 15 gives
                        // "用户15".
                        targetUser.setUsername("用户" + participantChannel.getId());
                    }

                    contentBean.setTargetUserName("用户" + participantChannel.getId());

                    if (isAddGroup) {
                        if (!groupGroupEdList.contains(participantChannel.getUserId())) {
                            datas.add(contentBean);
                        }
                    } else {
                        datas.add(contentBean);
                    }


                } else {

                    // Same grouped-list filter as the masked branch, applied to the unmasked bean.
                    if (isAddGroup) {
                        if (!groupGroupEdList.contains(participantChannel.getUserId())) {
                            datas.add(ObjUtil.convertContact(participantChannel));
                        }
                    } else {
                        datas.add(ObjUtil.convertContact(participantChannel));
                    }
                }


            }
        }

        // Skips the callback when no view is attached.
        if (null != view) {
            view.onLoad(datas);
        }
    }
}
