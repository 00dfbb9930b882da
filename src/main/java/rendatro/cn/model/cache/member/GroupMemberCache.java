/*
 * Caches group members per group in two views kept in step. One maps a group id to a user-id map
 * for direct lookup, and the other maps a group id to a sorted member list. Writes change both
 * views under the instance lock, and list readers get a copy. A third map holds a UserVipBean per
 * group, used to decide whether the group's VIP period is running and to build text describing it.
 * buildCache hands loading to GroupMemberRepository.
 */
package rendatro.cn.model.cache.member;

import android.text.TextUtils;

import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.NetTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.repository.GroupMemberRepository;

public class GroupMemberCache {

    private static final GroupMemberCache instance = new GroupMemberCache();

    // 群id -> (成员用户id -> 成员)
    private final Map<String, Map<String, ParticipantChannel>> cache1 = new ConcurrentHashMap<>();

    // 群id -> 排序后的成员列表
    private final Map<String, List<ParticipantChannel>> cache2 = new ConcurrentHashMap<>();

    /**
     * Group id to VIP record; only the VIP methods below read or change it.
     */
    private final Map<String, UserVipBean> cache3 = new ConcurrentHashMap<>();

    private GroupMemberCache() {
    }

    public static GroupMemberCache getInstance() {
        return instance;
    }

    public synchronized List<ParticipantChannel> getGroupMembers(final String groupId) {
        if (EmptyUtil.isNotEmpty(groupId)) {
            List<ParticipantChannel> list = cache2.get(groupId);
            if (list != null) {
                // Copy, so callers can sort or edit it without changing the cached order.
                return new ArrayList<>(list);
            }
        }
        return null;
    }

    public synchronized ParticipantChannel getGroupMember(final String groupId, final String userId) {
        if (EmptyUtil.isNotEmpty(groupId) && EmptyUtil.isNotEmpty(userId)) {
            Map<String, ParticipantChannel> groupMembers = cache1.get(groupId);
            if (groupMembers != null)
                return groupMembers.get(userId);
        }
        return null;
    }

    public synchronized void setNewData(final String groupId, final List<ParticipantChannel> list) {
        if (EmptyUtil.isNotEmpty(groupId)) {
            // Dropping the group first makes the new list a full replacement, so members absent
            // from it disappear. With an empty list the group is removed and not re-added, so
            // contains(groupId) then returns false.
            remove(groupId);
            addData(groupId, list);
        }
    }

    public synchronized void addData(final ParticipantChannel member) {
        if (member == null)
            return;

        addData(member.getChannelId(), Collections.singletonList(member));
    }

    // 添加成员列表，按群分组后逐群添加
    public void addData(final List<ParticipantChannel> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            // Members are bucketed by channel id, then each bucket is added under the lock;
            // buckets arrive in HashMap order.
            for (Map.Entry<String, List<ParticipantChannel>> entry : getSessionMap(list).entrySet()) {
                addData(entry.getKey(), entry.getValue());
            }
        }
    }

    public synchronized void addData(final String groupId, final List<ParticipantChannel> list) {
        if (EmptyUtil.isNotEmpty(groupId) && EmptyUtil.isNotEmpty(list)) {
            Map<String, ParticipantChannel> groupMembers = cache1.get(groupId);
            if (groupMembers == null) {
                groupMembers = new ConcurrentHashMap<>();
                cache1.put(groupId, groupMembers);
            }

            for (ParticipantChannel member : list) {
                String memberId = member.getUserId();
                // Members without a user id are skipped, and a repeated user id replaces the
                // earlier entry, so the last one in the list wins.
                if (EmptyUtil.isNotEmpty(memberId))
                    groupMembers.put(memberId, member);
            }

            // The sorted list is rebuilt from the whole user-id map each time, so after an add it
            // holds exactly that group's mapped members.
            ArrayList<ParticipantChannel> groupList = new ArrayList<>(groupMembers.values());
            sortGroupMembers(groupList);
            cache2.put(groupId, groupList);
        }
    }

    public boolean isEmpty() {
        return cache1.size() == 0;
    }

    public boolean contains(String groupId) {
        if (EmptyUtil.isNotEmpty(groupId))
            return cache2.containsKey(groupId);
        return false;
    }

    public boolean contains(final String groupId, final String memberId) {
        if (EmptyUtil.isNotEmpty(groupId) && EmptyUtil.isNotEmpty(memberId)) {
            Map<String, ParticipantChannel> groupMembers = cache1.get(groupId);
            if (groupMembers != null)
                return groupMembers.containsKey(memberId);
        }
        return false;
    }

    public synchronized void remove(final String groupId) {
        if (EmptyUtil.isNotEmpty(groupId)) {
            cache1.remove(groupId);
            cache2.remove(groupId);
        }
    }

    public synchronized void remove(final String groupId, List<String> delList) {
        if (EmptyUtil.isNotEmpty(groupId) && EmptyUtil.isNotEmpty(delList)) {
            Map<String, ParticipantChannel> groupMembers = cache1.get(groupId);
            if (EmptyUtil.isNotEmpty(groupMembers)) {
                List<ParticipantChannel> deleteMembers = new ArrayList<>();
                for (String memberId : delList) {
                    // Ids not present are ignored; only members actually removed from the map are
                    // then removed from the list.
                    ParticipantChannel member = groupMembers.remove(memberId);
                    if (member != null)
                        deleteMembers.add(member);
                }

                List<ParticipantChannel> groupList = cache2.get(groupId);
                // Removing from the already sorted list keeps the remaining order, so no re-sort
                // follows.
                groupList.removeAll(deleteMembers);
            }
        }
    }

    /**
     * Groups members by channel id and keeps each group's input order; a null channel id becomes
     * its own HashMap key.
     */
    private Map<String, List<ParticipantChannel>> getSessionMap(List<ParticipantChannel> dataList) {
        Map<String, List<ParticipantChannel>> map = new HashMap<>();
        for (ParticipantChannel member : dataList) {
            String sessionId = member.getChannelId();

            List<ParticipantChannel> groupMembers = map.get(sessionId);
            if (groupMembers == null) {
                groupMembers = new ArrayList<>();
                map.put(sessionId, groupMembers);
            }
            groupMembers.add(member);
        }
        return map;
    }

    private void sortGroupMembers(List<ParticipantChannel> members) {
        // Owners come first, then getLastSeen strings ascend, then getId ascends. An owner with
        // lastSeen "b" sorts before a non-owner with "a", and two non-owners with equal lastSeen
        // and ids 3 and 5 order 3 then 5.
        Collections.sort(members, (o1, o2) -> {
            if (o1.isOwner() == o2.isOwner()) {
                if (TextUtils.equals(o1.getLastSeen(), o2.getLastSeen())) {
                    return o1.getId() - o2.getId();
                }
                return o1.getLastSeen().compareTo(o2.getLastSeen());
            }
            // Arguments are swapped so true sorts first: owner o1 against non-owner o2 gives
            // compare(false, true), which is negative.
            return Boolean.compare(o2.isOwner(), o1.isOwner());
        });
    }

    public synchronized void addVipData(String groupId, UserVipBean vipBean) {
        if (vipBean != null) {
            cache3.put(groupId, vipBean);
        }

    }

    public synchronized void removeVipData(String groupId) {
        cache3.remove(groupId);
    }

    public synchronized boolean isVipByGroupId(String groupId) {
        UserVipBean vipBean = cache3.get(groupId);
        if (vipBean != null) {
            // With a record, the group counts as VIP only while its end time is later than the
            // NetTimeUtil time; with no record the method returns true.
            if (vipBean.getEndTime() <= NetTimeUtil.currentTimeMillis()) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public synchronized String getGroupVipExpireTime(String groupId) {
        UserVipBean vipBean = cache3.get(groupId);
        // A future end time gives a message with the date as yyyy-MM-dd. A past end time above
        // zero gives the expired message. No record, or an end time of zero or less, gives the
        // not-VIP message.
        if (vipBean != null && vipBean.getEndTime() > NetTimeUtil.currentTimeMillis()) {
            long endTime = vipBean.getEndTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return "该群" + format.format(new Date(endTime)) + "到期";
        } else if (vipBean != null && vipBean.getEndTime() > 0) {
            return "该群群主vip已经到期";
        } else {
            return "该群群主不是vip";
        }

    }

    public synchronized void clear() {
        cache1.clear();
        cache2.clear();
    }

    public void buildCache() {
        GroupMemberRepository.getInstance().buildCache();
    }

}
