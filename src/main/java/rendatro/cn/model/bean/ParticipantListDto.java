/*
 * Holds one channel's id and member list. It picks out members by status or by gift flag. The
 * static sorters reorder member lists in place with the owner first, then by lastSeen.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ParticipantListDto implements Serializable {
    public String channelId;
    public List<ParticipantChannel> participants;

    /**
     * 统计群组状态正常的成员
     */
    public int getExistParticipantCount() {
        // Counts members that have a user and status 10; a null list gives 0. Uses the same test
        // as getExistParticipantList, so the count equals that list's size.
        if (participants == null) {
            return 0;
        }
        int count = 0;
        for (ParticipantChannel participantChannel : participants) {
            if (participantChannel.getUser() != null && participantChannel.getStatus() == 10) {
                count++;
            }

        }
        return count;
    }

    /**
     * 统计群组状态正常的成员
     */
    public List<ParticipantChannel> getExistParticipantList() {
        // Always returns a new list, empty rather than null when participants is null.
        List<ParticipantChannel> list = new ArrayList<>();
        if (participants == null) {
            return list;
        }
        for (ParticipantChannel participantChannel : participants) {
            if (participantChannel.getUser() != null && participantChannel.getStatus() == 10) {
                list.add(participantChannel);
            }
        }
        return list;

    }

    /**
     * Keeps members that have a user and disableReceiveGift equal to 1; a null list gives an empty
     * list.
     */
    public List<ParticipantChannel> getBanRedParticipantList() {
        List<ParticipantChannel> list = new ArrayList<>();
        if (participants == null) {
            return list;
        }
        for (ParticipantChannel participantChannel : participants) {

            if (participantChannel.getUser() != null && participantChannel.getDisableReceiveGift() == 1) {
                list.add(participantChannel);
            }
        }
        return list;

    }


    // 对群成员按时间排序，群主在前
    public static void sortGroupMember(List<ParticipantChannel> members) {
        // Sorts the given list in place; a null or empty list returns without reading anything.
        if (members == null || members.isEmpty()) {
            return;
        }
        WeTalkCacheUtil.readUserInfo().getId();
        // An owner on either side decides the order. Otherwise members are compared by ascending
        // lastSeen, which must be non-null. Example: A(lastSeen 5), owner B, C(3) sorts to B, C,
        // A.
        Collections.sort(members, new Comparator<ParticipantChannel>() {
            @Override
            public int compare(ParticipantChannel o1, ParticipantChannel o2) {
                if (o1.isOwner()) {
                    return -1;
                }
                if (o2.isOwner()) {
                    return 1;
                }
                return o1.getLastSeen().compareTo(o2.getLastSeen());
            }
        });
    }

    // 对群成员按时间排序，群主在前
    public static void sortGroupMemberByParticipantChannelDB(List<ParticipantChannelDB> members) {
        // Same ordering as sortGroupMember, for database rows where ownership is the int flag 1.
        if (members == null || members.isEmpty()) {
            return;
        }
        WeTalkCacheUtil.readUserInfo().getId();
        // Example: rows X(owner 0, lastSeen 9), Y(owner 1), Z(owner 0, lastSeen 2) sort to Y, Z,
        // X.
        Collections.sort(members, new Comparator<ParticipantChannelDB>() {
            @Override
            public int compare(ParticipantChannelDB o1, ParticipantChannelDB o2) {
                if (o1.getOwner() == 1) {
                    return -1;
                }
                if (o2.getOwner() == 1) {
                    return 1;
                }
                return o1.getLastSeen().compareTo(o2.getLastSeen());
            }
        });
    }
}
