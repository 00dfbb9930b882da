/*
 * Plain serializable holder for one group's profile, notice, settings and the current user's role
 * in it. The creator and owner checks compare the id from WeTalkCacheUtil.readPersonID with
 * creatorId or ownerId. The manager and membership checks look only at roleType.
 */
package rendatro.cn.model.cache.group;

import android.text.TextUtils;

import java.io.Serializable;

import rendatro.cn.model.cache.member.MemberRoleType;
import rendatro.cn.utils.WeTalkCacheUtil;

public class Group implements Serializable {

    public String groupId;

    public String groupNum;

    public String groupName;

    public String face;

    public String sFace;

    public String introduce;

    public String qrUrl;

    public String creatorId;

    public String remarkName;

    public String ownerId;

    public int memberTotal;

    public int memberLimit;

    // 当前用户在群里的角色类型
    public MemberRoleType roleType = MemberRoleType.Member;

    public boolean isDelete;

    public GroupInviteType inviteType = GroupInviteType.All;

    public GroupVerifyType verifyType = GroupVerifyType.Free;

    public long createTime;

    public long updateTime;

    /**
     * Starts as an empty notice, so getAnnouncement returns the notice's null content until it is
     * filled; it returns null if notice itself is set to null.
     */
    public GroupNotice notice = new GroupNotice();

    public GroupSetting setting = new GroupSetting();

    public String getAnnouncement() {
        return notice != null ? notice.content : null;
    }

    public boolean isCreatorToMe() {
        // TextUtils.equals treats two nulls as equal, so with no stored person id and no creatorId
        // this returns true.
        return TextUtils.equals(WeTalkCacheUtil.readPersonID(), creatorId);
    }

    public boolean isOwnerToMe() {
        return TextUtils.equals(WeTalkCacheUtil.readPersonID(), ownerId);
    }

    public boolean isManagerToMe() {
        return roleType == MemberRoleType.Manager;
    }

    public boolean isInGroupToMe() {
        return roleType != MemberRoleType.NoMember;
    }

}
