/*
 * Resolves group and member display data from the group, member and session repositories, plus the
 * cached ID of the current user. Group names fall through a chain: group remark, group name, a
 * name joined from member names, then a fixed string resource. Member names go from contact remark
 * to in-group remark to nickname to the raw ID. Membership, role and mute checks combine the
 * member record, the group record and, when no member record exists, the session record. All
 * methods are static and keep no state.
 */
package rendatro.cn.helper;

import android.text.TextUtils;

import com.belvelor.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.bean.im.ChatType;
import rendatro.cn.model.cache.member.MemberRoleType;
import rendatro.cn.model.repository.GroupMemberRepository;
import rendatro.cn.model.repository.GroupRepository;
import rendatro.cn.model.repository.SessionRepository;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupHelper {

    /**
     * Returns null rather than an empty string when the group is unknown or its name is empty, so
     * callers can fall through to another name.
     */
    public static String getGroupName(String channelId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        if (channelBean != null && !TextUtils.isEmpty(channelBean.getName())) {
            return channelBean.getName();
        }
        return null;
    }

    public static String getCompoundGroupName(String channelId) {
        StringBuilder builder = new StringBuilder();
        //自动生成名称
        List<ParticipantChannel> channels =
                GroupMemberRepository.getInstance().queryCompoundGroupMembers(channelId, 4);
        // Each member returned for the group (the query is passed 4) is named by
        // getMemberDisplayName and followed by "、".
        for (ParticipantChannel channel : channels) {
            builder.append(getMemberDisplayName(channelId, channel.getUserId())).append("、");
        }

        // Drops the trailing separator: members A and B give "A、B、", then "A、B", and no members
        // give an empty string.
        int len = builder.length();
        if (len > 0) {
            builder.deleteCharAt(len - 1);
        }
        return builder.toString();
    }

    public static String getGroupRemarkName(String channelId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        // Only the participant's group-name note counts; null when the group, the participant or
        // the note is missing.
        if (channelBean != null && channelBean.getParticipant() != null &&
                !TextUtils.isEmpty(channelBean.getParticipant().getGroupNameNotes())) {
            return channelBean.getParticipant().getGroupNameNotes();
        }
        return null;
    }

    public static boolean hasUpdateGroupAvatar(String channelId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        // True only when the group carries a custom thumbnail ID.
        if (channelBean != null && !TextUtils.isEmpty(channelBean.getThumbnailId())) {
            return true;
        }
        return false;
    }

    public static List<String> getGroupAvatar(String channelId) {
        List<String> avatarList = new ArrayList<>();
        //获取群自定义头像
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        // A custom thumbnail wins and is returned alone.
        if (channelBean != null && !TextUtils.isEmpty(channelBean.getThumbnailId())) {
            avatarList.add(channelBean.getThumbnailId());
            return avatarList;
        }
        List<ParticipantChannel> channels =
                GroupMemberRepository.getInstance().queryCompoundGroupMembers(channelId, 4);
        for (ParticipantChannel channel : channels) {
            MUserInfo user = channel.getUser();
            if (user != null && !TextUtils.isEmpty(user.getPhotoFileId())) {
                avatarList.add(user.getPhotoFileId());
            } else {
                avatarList.add("");
            }
        }
        return avatarList;
    }

    /**
     * Falls back to the group_list string only when remark, name and joined member names are all
     * empty.
     */
    public static String getGroupDisplayName(String channelId) {
        String displayName = GroupHelper.getGroupRemarkName(channelId);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        displayName = GroupHelper.getGroupName(channelId);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        displayName = GroupHelper.getCompoundGroupName(channelId);
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        return AppUtils.getApplication().getString(R.string.group_list);
    }

    /**
     * Tries the current user's contact remark for that member, then the remark set inside the
     * group, then the nickname, which itself falls back to the member ID.
     */
    public static String getMemberDisplayName(String channelId, String memberId) {
        //优先：备注 > 群备注名 > 昵称
        String remarkName = UserHelper.getRemarkName(memberId);
        if (!TextUtils.isEmpty(remarkName)){
            return remarkName;
        }
        String memberRemarkName = getMemberRemarkName(channelId, memberId);
        if (!TextUtils.isEmpty(memberRemarkName)) {
            return memberRemarkName;
        }
        return getMemberNickname(channelId, memberId);
    }


    public static String getMemberNickname(String channelId, String memberId) {
        ParticipantChannel participant =
                GroupMemberRepository.getInstance().queryGroupMember(channelId, memberId);
        if (participant != null) {
            MUserInfo user = participant.getUser();
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                return user.getNickName();
            }
        }
        // Falls back to the member ID, so the result is null only if memberId is.
        return memberId;
    }

    public static String getMemberRemarkName(String channelId, String memberId) {
        ParticipantChannel participant =
                GroupMemberRepository.getInstance().queryGroupMember(channelId, memberId);
        // A remark counts only when reviseFlag is 1; the participant's user name is then the
        // in-group name.
        if (participant != null && participant.getReviseFlag() == 1) {
            return participant.getUserName();
        }
        return null;
    }

    public static String getMemberAvatar(String memberId) {
        return UserHelper.getAvatar(memberId);
    }

    /**
     * This and the next two checks apply to the current user, read from WeTalkCacheUtil.
     */
    public static boolean isMyGroup(String channelId) {
        return isInGroup(channelId, WeTalkCacheUtil.readPersonID());
    }

    public static boolean isMyGroupOwner(String channelId) {
        return isGroupOwner(channelId, WeTalkCacheUtil.readPersonID());
    }

    public static boolean isMyGroupAdmin(String channelId) {
        return isGroupAdmin(channelId, WeTalkCacheUtil.readPersonID());
    }

    public static boolean isInGroup(String channelId, String userId) {
        ParticipantChannel participant =
                GroupMemberRepository.getInstance().queryGroupMember(channelId, userId);
        if (participant != null) {
            // A participant counts as in the group when its status is 10 or it is the owner.
            return !(participant.getStatus() != 10 && !participant.isOwner());
        } else {
            // Without a member record, falls back to the session, which must exist and have status
            // 10.
            BCConversation session = SessionRepository.getInstance().querySessionById(channelId);
            return session != null && session.getStatus() == 10;
        }
    }

    public static boolean isGroupOwner(String channelId, String userId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        if (channelBean != null) {
            // Ownership comes from the group's owner ID, not the participant's owner flag that
            // getMemberRole reads.
            return TextUtils.equals(channelBean.getOwnerId(), userId);
        }
        return false;
    }

    public static boolean isGroupAdmin(String channelId, String userId) {
        ParticipantChannel participant = GroupMemberRepository.getInstance().queryGroupMember(channelId, userId);
        // Only the participant's admin flag is read; a missing record gives false.
        return participant != null && participant.isAdmin();
    }

    public static boolean isDisableSendMsgToMe(String channelId) {
        return isDisableSendMsg(channelId, WeTalkCacheUtil.readPersonID());
    }

    public static boolean isDisableSendMsgToAll(String channelId) {
        ChannelBean channelBean = GroupRepository.getInstance().queryGroupById(channelId);
        if (channelBean != null) {
            // A group-wide mute is flag value 1, and an unknown group is not muted.
            return channelBean.getDisableSendMsg() == 1;
        }
        return false;
    }

    public static boolean isDisableSendMsg(String channelId, String userId) {
        // Order matters: admins are exempted before the group-wide flag is read, and only then
        // does the member's own flag decide.
        if (isGroupAdmin(channelId, userId)) {
            return false;
        }

        if (isDisableSendMsgToAll(channelId)) {
            return true;
        }

        ParticipantChannel participant =
                GroupMemberRepository.getInstance().queryGroupMember(channelId, userId);
        return participant != null && participant.getDisableSendMsg() == 1;
    }

    public static boolean isDissolutionGroup(BCConversation item) {
        // True when the conversation's message type equals ChatType.DISBAND_GROUP's value; null
        // gives false.
        return item != null && item.getMessageType() == ChatType.DISBAND_GROUP.getValue();
    }

    public static MemberRoleType getMemberRole(String channelId, String userId) {
        ParticipantChannel channel =
                GroupMemberRepository.getInstance().queryGroupMember(channelId, userId);
        // Owner beats admin. A user with neither flag, or without a member record, is still a
        // Member if isInGroup holds, for example through the session fallback.
        if (channel != null) {
            if (channel.isOwner()) {
                return MemberRoleType.Owner;
            }

            if (channel.isAdmin()) {
                return MemberRoleType.Manager;
            }
        }

        if (isInGroup(channelId, userId)) {
            return MemberRoleType.Member;
        }

        return MemberRoleType.NoMember;
    }
}
