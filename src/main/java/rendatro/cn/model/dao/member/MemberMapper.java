/*
 * Converts ParticipantChannelDB rows into GroupMember cache objects. It copies the ids and name,
 * maps the mute flag, maps status 19 to deleted, and maps the owner and admin flags to a role. It
 * fills the face fields from the user repository.
 */
package rendatro.cn.model.dao.member;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.cache.member.GroupMember;
import rendatro.cn.model.cache.member.MemberRoleType;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.UserRepository;

public class MemberMapper {
    public static List<GroupMember> convert(List<ParticipantChannelDB> participantList) {
        List<GroupMember> group = new ArrayList<>();
        for (ParticipantChannelDB member : participantList) {
            group.add(convert(member));
        }
        return group;
    }

    public static GroupMember convert(ParticipantChannelDB participant) {
        GroupMember member = new GroupMember();
        member.groupId = participant.getChannelId();
        member.memberId = participant.getLocalId();
        member.userId = participant.getUserId();
        member.nickname = participant.getUserName();
        // The remark is filled with the same user name as the nickname.
        member.remark = participant.getUserName();
        member.isMute = (participant.getDisableSendMsg() == 1);
        // Only status 19 counts as deleted here.
        member.isDelete = participant.getStatus() == 19;
        //roleType 1 创建者 2 管理员 3 普通成员
        boolean isAdmin = participant.getAdmin() == 1;
        boolean isOwner =participant.getOwner() == 1;;
        // Owner wins over admin: Owner 1 gives 1; Owner 0 with Admin 1 gives 2; both 0 give 3.
        int roleType = isOwner ? 1 : (!isAdmin ? 3 : 2);
        member.roleType = MemberRoleType.parse(roleType);

        // One repository lookup per member, so converting a list costs one user query per row.
        MUserInfo userInfo = UserRepository.getInstance().queryUserById(participant.getUserId());
        // Both sFace and face get the same photo file id.
        member.sFace = userInfo.getPhotoFileId();
        member.face = userInfo.getPhotoFileId();

        return member;
    }
}
