/*
 * Serializable record of one member of a group, with profile fields, role, mute state and
 * timestamps.
 */
package rendatro.cn.model.cache.member;

import java.io.Serializable;

public class GroupMember implements Serializable {

    public String memberId;

    public String groupId;

    // 群成员用户id
    public String userId;

    public String nickname;

    public String remark;

    public String face;

    public String sFace;

    public MemberRoleType roleType;

    public boolean isDelete;

    public boolean isMute;

    public long joinTime;

    public long updateTime;

    /**
     * Any role other than NoMember counts, so a null roleType also returns true.
     */
    public boolean isInGroup() {
        return roleType != MemberRoleType.NoMember;
    }

}
