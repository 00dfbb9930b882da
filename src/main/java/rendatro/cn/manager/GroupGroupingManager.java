/*
 * Builds and caches the subgroups of a group channel together with each member's point balance.
 * getGroupPoint loads point accounts from the server and joins them with the locally stored group
 * members into FriendApplication items. It passes those items to getGroupList, which loads the
 * subgroups, attaches each member's item, sorts the members and totals their points before
 * replacing the cached list. The callback gets onSuccess("") once the cache is filled, or onError
 * with the message, which is also shown as a toast. The remaining methods read the cached list or
 * edit it in place.
 */
package rendatro.cn.manager;

import com.belvelor.framework.utils.DataUtils;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.LoaderCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.red.RedApiFactory;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.FriendApplication;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.group.GroupGroupingList;
import rendatro.cn.model.bean.group.GroupGroupingMemberList;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.dbmodel.user.ParticipantChannelDB;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

public class GroupGroupingManager {
    private static GroupGroupingManager sInstance;
    /**
     * One list object that setDataList clears and refills rather than replaces, so a list obtained
     * from getDataList stays current.
     */
    protected List<GroupGroupingList> dataList = new ArrayList<>();

    public static GroupGroupingManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupGroupingManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupGroupingManager();
                }
            }
        }
        return sInstance;
    }

    public void getGroupPoint(String mChannelId, LoaderCallBack callBack) {
        RedApiFactory.getInstance().getAccountList(mChannelId)
                .flatMap(listCommonResult -> {
                    // A null result or null data leaves this list empty, and every member then
                    // gets a balance of 0.
                    List<UserPointAccount> userPointAccounts = new ArrayList<>();
                    if (listCommonResult != null && listCommonResult.getData() != null) {
                        userPointAccounts.addAll(listCommonResult.getData());
                    }
                    List<ParticipantChannelDB> groupUserList = LocalRepository.getInstance().getGroupUserList(mChannelId);
                    List<FriendApplication> datas = new ArrayList<>();
                    // Builds one item per local group member. des holds the formatted balance plus
                    // a fixed suffix for display, extra holds the raw balance used for sorting and
                    // totals, and extraData holds the converted member.
                    for (ParticipantChannelDB channel : groupUserList) {
                        ParticipantChannel defChannel = ObjUtil.convert(channel);
                        FriendApplication bean = new FriendApplication();
                        bean.setItemType(0);
                        bean.setExtraData(defChannel);
                        bean.setDes(StringUtils.formatPrice(getGxByUserId(channel.getUserId(), userPointAccounts)) + "点");
                        bean.setExtra(getGxByUserId(channel.getUserId(), userPointAccounts));
                        datas.add(bean);
                    }
                    return RxSchedulerUtils.createData(datas);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<FriendApplication>>() {
            @Override
            protected void onSuccess(List<FriendApplication> data) {
                // The calls are chained because getGroupList needs these items to attach points to
                // members.
                getGroupList(data, mChannelId, callBack);
            }

            @Override
            protected void onFail(String message) {
                ToastUtils.show(message);
                if (callBack != null) {
                    callBack.onError(message);
                }
            }
        });
    }

    public void getGroupList(List<FriendApplication> data, String mChannelId, LoaderCallBack callBack) {
        GroupApiFactory.getInstance().getGroupGroupingList(mChannelId).
                flatMap(commonResult -> {
                    // Groups whose member list is null are kept as they are, with no filtering, no
                    // sort and no total.
                    for (GroupGroupingList groupEd : commonResult.getData()) {
                        if (groupEd.getMemberList() != null) {
                            ArrayList<GroupGroupingMemberList> memberList = new ArrayList<>();
                            for (GroupGroupingMemberList member : groupEd.getMemberList()) {
                                FriendApplication item = getPointInfo(member.getUserId(), data);
                                // Members with no matching local group entry are dropped from the
                                // group's list.
                                if (item != null) {
                                    member.setPointData(item);
                                    memberList.add(member);
                                }
                            }
                            groupEd.setMemberList(memberList);
                            // Leaders come first, then higher points. Boolean.compare(false, true)
                            // is -1, so a leader o1 sorts before a non-leader o2. For two
                            // non-leaders with 10 and 25 points, v is 15 and the comparator
                            // returns 1, which puts the 25-point member first.
                            Collections.sort(groupEd.getMemberList(), (o1, o2) -> {
                                if (o1.getLeader() != o2.getLeader()) {
                                    return Boolean.compare(o2.getLeader(), o1.getLeader());
                                } else {
                                    double v = o2.getPointData().getExtra() - o1.getPointData().getExtra();
                                    return (v > 0) ? 1 : (v == 0 ? 0 : -1);
                                }
                            });
                            groupEd.setPointTotal(getInstance().getGroupTotalPoint(groupEd.getMemberList()));
                        }
                    }
                    // The cache is filled before the callback fires, so callers can read
                    // getDataList inside onSuccess.
                    getInstance().setDataList(commonResult.getData());
                    return RxSchedulerUtils.createData(commonResult);
                }).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<CommonResult<List<GroupGroupingList>>>() {

            @Override
            protected void onSuccess(CommonResult<List<GroupGroupingList>> listBaseResponse) {
                if (callBack != null) {
                    callBack.onSuccess("");
                }
            }

            @Override
            protected void onFail(String message) {
                ToastUtils.show(message);
                if (callBack != null) {
                    callBack.onError(message);
                }
            }
        });
    }

    /**
     * A linear search that returns the first matching balance, or 0 when the user has no account
     * entry.
     */
    private double getGxByUserId(String userId, List<UserPointAccount> GxMemberInfos) {
        for (UserPointAccount GxMemberInfo : GxMemberInfos) {
            if (userId.equals(GxMemberInfo.getUserId())) {
                return GxMemberInfo.getBalance();
            }
        }
        return 0;
    }

    /**
     * Returns null when the user is absent from data; getGroupList treats that null as a signal to
     * drop the member.
     */
    private FriendApplication getPointInfo(String userId, List<FriendApplication> data) {
        for (FriendApplication bean : data) {
            if (userId.equals(bean.getExtraData().getUserId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Flattens the members of all cached groups, in group order, into a new list, skipping groups
     * that have no member list.
     */
    public List<GroupGroupingMemberList> getGroupGroupEdList() {
        List<GroupGroupingMemberList> data = new ArrayList<>();
        for (GroupGroupingList groupEd : dataList) {
            if (groupEd.getMemberList() != null) {
                data.addAll(groupEd.getMemberList());
            }
        }
        return data;
    }

    public List<GroupGroupingList> getDataList() {
        return dataList;
    }

    /**
     * A null argument leaves the cache empty.
     */
    public void setDataList(List<GroupGroupingList> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /**
     * Summing BigDecimals built from each double's decimal string avoids drift: 0.1 and 0.2 add to
     * exactly 0.3, whereas double addition gives 0.30000000000000004. Members without point data
     * add nothing. The sum is passed as a double to DataUtils.divisions with 1.
     */
    public String getGroupTotalPoint(List<GroupGroupingMemberList> memberList) {
        BigDecimal totalPrice = BigDecimal.ZERO;
        for (GroupGroupingMemberList memberInfo : memberList) {
            if (memberInfo.getPointData() == null) {
                continue;
            }
            double balance = memberInfo.getPointData().getExtra();
            totalPrice = totalPrice.add(BigDecimal.valueOf(balance));
        }
        return DataUtils.divisions(Double.parseDouble(totalPrice.toString()), 1);
    }

    /**
     * Returns the first cached group with this id, or null when there is none.
     */
    public GroupGroupingList getDataById(long groupId) {
        for (GroupGroupingList dataList : dataList) {
            if (groupId == dataList.getId()) {
                return dataList;
            }
        }
        return null;
    }

    public void updateGroupGroupName(long groupId, String groupName) {
        for (GroupGroupingList dataList : dataList) {
            if (groupId == dataList.getId()) {
                dataList.setName(groupName);
                break;
            }
        }
    }

    public void deleteGroupGroup(long groupId) {
        // The loop variable hides the field, so this.dataList is needed to reach the cache. The
        // break right after the removal keeps the for-each loop from going on over the changed
        // list, which would throw ConcurrentModificationException.
        for (GroupGroupingList dataList : dataList) {
            if (groupId == dataList.getId()) {
                this.dataList.remove(dataList);
                break;
            }
        }
    }

    /**
     * Makes leader the only member flagged as leader in that group, then re-sorts using the same
     * order as getGroupList. The group must have a non-null member list, and leader must not be
     * null.
     */
    public void updateGroupGrouper(long groupId, String leader) {
        for (GroupGroupingList dataList : dataList) {
            if (groupId == dataList.getId()) {
                List<GroupGroupingMemberList> memberList = dataList.getMemberList();
                for (GroupGroupingMemberList MemberList : memberList) {
                    if (leader.equals(MemberList.getUserId())) {
                        MemberList.setLeader(true);
                    } else {
                        MemberList.setLeader(false);
                    }
                }
                Collections.sort(memberList, (o1, o2) -> {
                    if (o1.getLeader() != o2.getLeader()) {
                        return Boolean.compare(o2.getLeader(), o1.getLeader());
                    } else {
                        double v = o2.getPointData().getExtra() - o1.getPointData().getExtra();
                        return (v > 0) ? 1 : (v == 0 ? 0 : -1);
                    }
                });
                break;
            }
        }
    }

    public void removeGroupGroupMembers(long groupId, List<String> removeData) {
        for (GroupGroupingList dataList : dataList) {
            if (groupId == dataList.getId()) {
                // Removes every member whose user id appears in removeData and then recomputes the
                // group's total; only the first group with this id is touched.
                dataList.getMemberList().removeIf(member -> removeData.contains(member.getUserId()));
                dataList.setPointTotal(getInstance().getGroupTotalPoint(dataList.getMemberList()));
                break;
            }
        }
    }

    /**
     * Returns the first cached group in which the current user is flagged as leader, or null if
     * there is none.
     */
    public GroupGroupingList haveGroupGrouper() {
        String userId = WeTalkCacheUtil.readPersonID();
        for (GroupGroupingList dataList : dataList) {
            if (dataList.getMemberList() == null) {
                continue;
            }
            for (GroupGroupingMemberList member : dataList.getMemberList()) {
                if (member.getLeader() && userId.equals(member.getUserId())) {
                    return dataList;
                }
            }
        }
        return null;
    }
}
