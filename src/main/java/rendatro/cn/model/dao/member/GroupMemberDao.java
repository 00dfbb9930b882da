/*
 * Declares the group-member storage operations on ParticipantChannelDB rows beyond the BaseDao
 * basics: soft-deleting by group, by member ids or all at once, and lookups by member id, by group
 * id, or by user within a group.
 */
package rendatro.cn.model.dao.member;

import java.util.List;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;

public interface GroupMemberDao extends BaseDao<ParticipantChannelDB> {
    void markDeleteByGroupId(String groupId);
    void markDeleteByMemberId(List<String> memberList);
    void markDeleteAll();
    ParticipantChannelDB queryByMemberId(String memberId);
    List<ParticipantChannelDB> queryByMemberId(List<String> memberList);
    List<ParticipantChannelDB> queryByGroupId(String groupId);
    ParticipantChannelDB queryMemberByUserId(String userId,String groupId);
}
