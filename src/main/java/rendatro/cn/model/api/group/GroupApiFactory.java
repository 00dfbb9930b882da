/*
 * Builds request parameter maps for group-chat server calls and passes them to GroupApiService,
 * which is fetched from ApiManager on every call. Each public method fills a new HashMap with
 * fixed keys, calls one service method and returns its Observable, so nothing runs until the
 * caller subscribes. Most methods add subscribeOn(RxSchedulers.io()), but
 * queryGroupMembers(String) uses RxSyncGrupUserSchedulers instead. addAdmin and removeAdmin add no
 * scheduler at all. The only shared state is the singleton, which is created once when the class
 * is initialized.
 */
package rendatro.cn.model.api.group;

import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.RxSyncGrupUserSchedulers;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.InviteApplyResponse;
import rendatro.cn.model.bean.InviteQueryResponse;
import rendatro.cn.model.bean.MUserQrBean;
import rendatro.cn.model.bean.OwnerGroupChannelDto;
import rendatro.cn.model.bean.ParticipantListDto;
import rendatro.cn.model.bean.UrlBean;
import rendatro.cn.model.bean.contact.ParticipantChannel;
import rendatro.cn.model.bean.group.CreateGroupGameBean;
import rendatro.cn.model.bean.group.GroupGameDetailsData;
import rendatro.cn.model.bean.group.GroupGroupingList;
import rendatro.cn.model.bean.group.GroupInAndOutBean;
import rendatro.cn.model.bean.group.JoinGroupGameData;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * Holds no fields except the instance, so no request data is shared between calls. Each method's
 * map lives only for that one request.
 */
public class GroupApiFactory {

    /** Every caller shares this one instance. */
    private static final GroupApiFactory instance = new GroupApiFactory();

    /**
     * A private constructor makes getInstance the only way to obtain an object.
     */
    private GroupApiFactory() {
    }

    /**
     * Returns the instance created eagerly during class initialization, so every call gets the
     * same object and no null check or locking is needed.
     */
    public static GroupApiFactory getInstance() {
        return instance;
    }

    /**
     * Takes no parameters, and the service result comes wrapped in CommonResult, unlike the bare
     * beans returned by most methods here.
     */
    public Observable<CommonResult<List<ChannelBean>>> getAllChannelAdmin() {
        return service().getAllChannelAdmin()
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 获取 玩家关注的担保群列表
     * @param type
     * @param userId
     * @return
     */
    public Observable<OwnerGroupChannelDto> getMyChannel(int type, String userId) {

        // The int type is boxed to Integer in the map. userId is stored as given, and HashMap
        // accepts a null value, so a null id still reaches the service call.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", userId);
        return service().getMyChannel(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取 玩家关注自己担保群的列表
     * @param type
     * @param userId
     * @return
     */
    public Observable<CommonResult<OwnerGroupChannelDto>> getMyPointChannel(int type, String userId) {

        // Builds the same two keys as getMyChannel but calls a different endpoint, and the result
        // is wrapped in CommonResult.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", userId);
        return service().getMyPointChannel(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 获取群信息
     * 群id
     */
    public Observable<ChannelBean> getGroupInfo(String id) {
        // The id is sent under the key "id". getGroupInfo2 builds an identical map and differs
        // only in the service method it calls.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().getGroupInfo(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取群信息
     * 群id
     */
    public Observable<ChannelBean> getGroupInfo2(String id) {
        // Same single-key map as getGroupInfo, routed to getGroupInfo2 on the service.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().getGroupInfo2(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改群简介
     */
    public Observable<ChannelBean> editChannelDescription(String channelId, String description) {
        // Both values go into the map unchanged; an empty description is still sent as a key.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("description", description);

        return service().editChannelDescription(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 创建群
     */
    public Observable<ChannelBean> createGroup(String description, String groupName, String thumbnailId, List<String> userIds) {
        // The userIds list is stored in the map by reference, not copied, so it is sent as a
        // single array-valued field.
        Map<String, Object> map = new HashMap<>();
        map.put("description", description);
        map.put("groupName", groupName);
        map.put("thumbnailId", thumbnailId);
        map.put("userIds", userIds);

        return service().createGroup(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 隐藏个人信息
     */
    public Observable<Map> hidePersonalInfo(String channelId, boolean hide) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // The boolean becomes an int flag. For example, hide=true sends hidePersonalInfo=1 and
        // hide=false sends 0.
        map.put("hidePersonalInfo", hide ? 1 : 0);

        return service().hidePersonalInfo(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 隐藏群成员昵称
     * @param channelId
     * @param value
     * @return
     */
    public Observable<Map> hidePersonalNickname(String channelId, boolean value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // The flag is sent under the generic key "value" as 1 or 0, not under a setting-specific
        // name.
        map.put("value", value ? 1 : 0);

        return service().hidePersonalNickname(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 允许群号被搜索
     */
    public Observable<Map> setFindByGroupId(String id) {
        // Only the group id is sent; no on/off flag goes with it.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().setFindByGroupId(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 禁止指定成员发言
     *
     * @param disableSendMsgSetting
     * @return
     */
    public Observable<Map> disableSendMsgSetting(boolean disableSendMsgSetting, String channelId, int type, List<String> listUserId) {
        Map<String, Object> map = new HashMap<>();
        // The boolean is sent as 1 or 0 under "disableSendMsg", and the channel id goes under "id"
        // rather than "channelId". type and the user list are passed through unchanged.
        map.put("disableSendMsg", disableSendMsgSetting ? 1 : 0);
        map.put("id", channelId);
        map.put("type", type);
        map.put("userIds", listUserId);

        return service().disableSendMsgSetting(map)
                .subscribeOn(RxSchedulers.io());
    }




    /**
     * 被禁止指定成员发言的列表
     *
     * @return
     */
    public Observable<ParticipantListDto> getDisableSendMsgList(String id) {
        // The channel id is sent under "id", matching disableSendMsgSetting.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        return service().getDisableSendMsgList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 解散群
     */
    public Observable<Map> disbandGroup(String id, String ownerId) {

        // The owner's id is sent under the key "userId".
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", ownerId);

        return service().disbandGroup(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 删除(退出)该群信息
     */
    public Observable<ChannelBean> deleteLeaveGroup(String id) {

        Map<String, Object> map = new HashMap<>();
        // The parameter named id is sent under "channelId".
        map.put("channelId", id);

        return service().deleteLeaveGroup(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 群缩略图设置
     */
    public Observable<ChannelBean> editChannelThumbnail(String channelId, String thumbnailId) {

        Map<String, Object> map = new HashMap<>();
        // Sends the channel id and the new thumbnail id as two keys.
        map.put("channelId", channelId);
        map.put("thumbnailId", thumbnailId);

        return service().editChannelThumbnail(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 群名称设置
     */
    public Observable<ChannelBean> editChannelName(String channelId, String name) {

        Map<String, Object> map = new HashMap<>();
        // The new name goes under "name"; no length or blank check is made here.
        map.put("channelId", channelId);
        map.put("name", name);

        return service().editChannelName(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 退出群
     */
    public Observable<Map> leaveGroup(String id) {

        // Builds the same map as deleteLeaveGroup but calls leaveGroup, and the result is a raw
        // Map instead of ChannelBean.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", id);

        return service().leaveGroup(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 批量确认入群
     * @param listBatchNo
     * @param channelId
     * @return
     */
    public Observable<Map> batchInviteConfirm(List<String> listBatchNo, String channelId) {
        Map<String, Object> map = new HashMap<>();
        // The whole batch-number list goes under "batchNos", so several invites are confirmed in
        // one request.
        map.put("batchNos", listBatchNo);
        map.put("channelId", channelId);

        return service().batchInviteConfirm(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 拒绝入群
     * @param listBatchNo
     * @param channelId
     * @return
     */
    public Observable<Map> inviteReject(List<String> listBatchNo, String channelId) {

        Map<String, Object> map = new HashMap<>();
        // Same shape as batchInviteConfirm; only the endpoint differs.
        map.put("batchNos", listBatchNo);
        map.put("channelId", channelId);

        return service().inviteReject(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 确认入群
     * @param batchNo
     * @param channelId
     * @return
     */
    public Observable<Map> inviteConfirm(String batchNo,String channelId) {

        Map<String, Object> map = new HashMap<>();
        // The single-invite form uses the singular key "batchNo" instead of the list key
        // "batchNos".
        map.put("batchNo", batchNo);
        map.put("channelId", channelId);

        return service().inviteConfirm(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 进群免审核
     * @param id
     * @return
     */
    public Observable<Map> setInviteAudit(String id) {
        // Only the id is sent; the request carries no flag value.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().setInviteAudit(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 通知邀请状态
     * @param batchNo
     * @param channelId
     * @return
     */
    public Observable<InviteQueryResponse> inviteQuery(String batchNo,String channelId,String userId) {
        // Sends all three identifiers, with the queried user under "userId".
        Map<String, Object> map = new HashMap<>();
        map.put("batchNo", batchNo);
        map.put("channelId", channelId);
        map.put("userId", userId);

        return service().inviteQuery(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 踢人
     *
     * @param listId
     * @return
     */
    public Observable<Map> removeGroupParticipants(String channelId, List<String> listId) {
        // The ids of the members to remove go under "userIds".
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("userIds", listId);

        return service().removeGroupParticipants(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 邀请加入群聊
     *
     * @param channelId
     * @param inviteDesc
     * @param inviteType
     * @param listId
     * @return
     */
    public Observable<InviteApplyResponse> addGroupParticipants(String channelId,
                                                                String inviteDesc,
                                                                int inviteType, List<String> listId,
                                                                String userId) {
        // The invitee list is sent as "invitee" and the inviting user as "inviter". inviteType is
        // boxed and passed through unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("inviteDesc", inviteDesc);
        map.put("inviteType", inviteType);
        map.put("invitee", listId);
        map.put("inviter", userId);

        return service().addGroupParticipants(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 转让群
     *
     * @param channelId
     * @param userId
     * @return
     */
    public Observable<Map> transferGroupOwner(String channelId, String userId) {

        // The target member's id is sent under "newOwnerId".
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("newOwnerId", userId);

        return service().transferGroupOwner(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取群成员（单线程调度）
     *
     * @param channelId
     * @return
     */
    public Observable<ParticipantListDto> queryGroupMembers(String channelId) {

        // The only method here that subscribes on RxSyncGrupUserSchedulers.io() rather than
        // RxSchedulers.io().
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);

        return service().getGroupMemberList(map)
                .subscribeOn(RxSyncGrupUserSchedulers.io());
    }


    /**
     * 批量获取多个群的群成员
     */
    public Observable<List<ParticipantListDto>> queryGroupMembers(List<String> channelIds) {

        // Overload taking a list: all ids go under "channelIds" in one request, and one
        // ParticipantListDto comes back per group in the result list.
        Map<String, Object> map = new HashMap<>();
        map.put("channelIds", channelIds);

        return service().getAllGroupMemberList(map)
                .subscribeOn(RxSchedulers.io());
    }



    /**
     * 获取入群是否需要审核
     *
     * @param id
     * @return
     */
    public Observable<Map<String, Integer>> getGroupInviteAudit(String id) {

        // The id is sent under "id", and the reply is typed as a map of String to Integer.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().getGroupInviteAudit(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 群聊备注
     *
     * @return
     */
    public Observable<Map> editGroupNickName(String channelId, String username) {

        Map<String, Object> map = new HashMap<>();
        // The nickname is sent under "username".
        map.put("channelId", channelId);
        map.put("username", username);

        return service().editGroupNickName(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 创建者给其他群成员添加备注
     *
     * @return
     */
    public Observable<Map> modifyGroupNameNotes(String channelId, String nickName,String userId) {
        Map<String, Object> map = new HashMap<>();
        // The nickName parameter is sent under "groupNameNotes", and userId names the member who
        // receives the note.
        map.put("channelId", channelId);
        map.put("groupNameNotes", nickName);
        map.put("userId", userId);

        return service().modifyGroupNameNotes(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 保存群到通信录
     *
     * @return
     */
    public Observable<Map> setSaveAddressBook(String id) {
        // Only the id is sent, under "id".
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        return service().setSaveAddressBook(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取群二维码
     *
     * @return
     */
    public Observable<MUserQrBean> getGroupQr(String id) {
        Map<String, Object> map = new HashMap<>();
        // The id goes under "channelId", and type is fixed to "GROUP", so this method can only
        // request a group code.
        map.put("channelId", id);
        map.put("type", "GROUP");

        return service().getGroupQr(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 根据群号查询群信息
     *
     * @param groupNum
     * @return
     */
    public Observable<ChannelBean> searchGroupByGroupNum(String groupNum) {

        // The group number is passed straight to the service with no map.
        return service().getByGroupNum(groupNum)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Takes no parameters; it returns the list of complaint types.
     */
    public Observable<List<ComplaintTypeBean>> getComplaintGroupTypes() {
        return service().getComplaintGroupTypes()
                .subscribeOn(RxSchedulers.io());
    }


    public Observable<Map> postComplaintGroup(String channelId, String images, String remark, int subType, int type) {
        // Only the mandatory complaint fields are always present in the map.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // images and remark are added only when StringUtils.isNotBlank accepts them. For example,
        // images="" and remark="spam" sends a map with no "images" key but with "remark".
        if (StringUtils.isNotBlank(images))
            map.put("images", images);
        if (StringUtils.isNotBlank(remark))
            map.put("remark", remark);
        // subType and type are always sent, including when they are 0.
        map.put("subType", subType);
        map.put("type", type);

        return service().postComplaintGroup(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * No subscribeOn is applied here, so scheduling is left to the caller or the service's call
     * adapter.
     */
    public Observable<Map> addAdmin(String id, List<String> userIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userIds", userIds);

        // Returns the service Observable without a scheduler, unlike most methods here.
        return service().addAdmin(map);
    }

    /**
     * Same map shape as addAdmin, and likewise no scheduler is applied.
     */
    public Observable<Map> removeAdmin(String id, List<String> userIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userIds", userIds);

        return service().removeAdmin(map);
    }

    public Observable<JoinGroupGameData> joinGroupGame(String channelId, String gameId) {

        Map<String, Object> map = new HashMap<>();
        // The channel id is sent under "id", not "channelId".
        map.put("id", channelId);
        map.put("gameId", gameId);

        return service().joinGroupGame(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<GroupGameDetailsData> queryGroupGameDetails(String channelId, String gameId) {

        Map<String, Object> map = new HashMap<>();
        // Uses the same "id" and "gameId" keys as joinGroupGame.
        map.put("id", channelId);
        map.put("gameId", gameId);

        return service().queryGroupGameDetails(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<CreateGroupGameBean> createGroupGame(String description, int durationTime, String channelId, String subType, String gameType) {

        // durationTime is boxed as an Integer, the channel id goes under "id", and gameType is
        // sent as "type".
        Map<String, Object> map = new HashMap<>();
        map.put("description", description);
        map.put("durationTime", durationTime);
        map.put("id", channelId);
        map.put("subType", subType);
        map.put("type", gameType);

        return service().createGroupGame(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<UrlBean> getShortUrl(String url) {

        // The URL string is handed directly to the service, with no map.
        return service().getShortUrl(url).subscribeOn(RxSchedulers.io());
    }

    public Observable<UrlBean> getLongUrl(String url) {

        // Same pattern as getShortUrl; only the service method differs.
        return service().getLongUrl(url).subscribeOn(RxSchedulers.io());
    }

    /**
     * 查询群成员
     *
     * @param channelId
     * @param sourceUserId
     * @param targetUserId
     * @return
     */
    public Observable<ParticipantChannel> queryParticipant(String channelId, String sourceUserId, String targetUserId) {
        // Both user ids are sent alongside the channel id under separate keys.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("sourceUserId", sourceUserId);
        map.put("targetUserId", targetUserId);

        return service().queryParticipant(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 群加群信息
     *
     * @param channelId
     * @param operationType
     * @return
     */
    public Observable<CommonResult<List<GroupInAndOutBean>>> getInAndOut(String channelId, int operationType) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // operationType is passed through as given; getInGroupByMethod below fixes it to 0.
        map.put("operationType", operationType);

        return service().getInAndOut(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<GroupInAndOutBean>> getInGroupByMethod(String channelId, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // operationType is hardcoded to 0 here; it also takes a userId that getInAndOut does not
        // send.
        map.put("operationType", 0);
        map.put("userId", userId);

        return service().getInGroupByMethod(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 设置群成员是否允许接收礼品
     *
     * @param channelId
     * @param participantId
     * @param disableReceiveGift
     * @return
     */
    public Observable<CommonResult<Object>> setParticipantDisableReceiveGift(String channelId, String participantId, int disableReceiveGift) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("disableReceiveGift", disableReceiveGift);
        map.put("participantId", participantId);
        // The acting user is not a parameter. It is read from WeTalkCacheUtil.readPersonID() each
        // time this method runs.
        map.put("userId", WeTalkCacheUtil.readPersonID());

        return service().setParticipantDisableReceiveGift(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 创建群聊分组
     *
     * @param channelId
     * @param userId
     * @param name
     * @return
     */
    public Observable<CommonResult<Object>> createGroupGrouping(String channelId, String userId, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("name", name);
        // remark is always sent as an empty string, so callers cannot set it through this method.
        map.put("remark", "");
        map.put("userId", userId);

        return service().createGroupGrouping(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 删除群聊分组
     *
     * @param id
     * @return
     */
    public Observable<CommonResult<Object>> deleteGroupGrouping(long id) {
        Map<String, Object> map = new HashMap<>();
        // The long id is boxed to Long in the map.
        map.put("id", id);

        return service().deleteGroupGrouping(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改群聊分组名称
     *
     * @param id
     * @param name
     * @return
     */
    public Observable<CommonResult<Object>> modifyGrouping(long id, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The grouping id is a long here, and the new name goes under "name".
        map.put("name", name);

        return service().modifyGrouping(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取群聊分组列表
     *
     * @param channelId
     * @return
     */
    public Observable<CommonResult<List<GroupGroupingList>>> getGroupGroupingList(String channelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // child is always true; no parameter can turn it off.
        map.put("child", true);

        return service().getGroupGroupingList(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 增加群聊分组成员
     *
     * @param channelId
     * @param groupingId
     * @param users
     * @return
     */
    public Observable<CommonResult<Object>> addGroupMemberToGrouping(String channelId, long groupingId, List<String> users) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // groupingId is a long and is boxed as Long; the users list is stored by reference.
        map.put("groupingId", groupingId);
        map.put("userIds", users);

        return service().addGroupMemberToGrouping(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 移除群聊分组成员
     *
     * @param channelId
     * @param groupingId
     * @param users
     * @return
     */
    public Observable<CommonResult<Object>> removeGroupMemberInGrouping(String channelId, long groupingId, List<String> users) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // Same map shape as addGroupMemberToGrouping; only the endpoint differs.
        map.put("groupingId", groupingId);
        map.put("userIds", users);

        return service().removeGroupMemberInGrouping(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置群组分组分组队长
     *
     * @param groupingId
     * @param userId
     * @return
     */
    public Observable<CommonResult<Object>> setGroupingLeader(long groupingId, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupingId", groupingId);
        map.put("userId", userId);
        // leader is fixed to true, so this method can only assign a leader and never clear one.
        map.put("leader", true);

        return service().setGroupingLeader(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取群组分组详细成员列表
     *
     * @param groupingId
     * @return
     */
    public Observable<CommonResult<Object>> getGroupingGroupMemberList(String groupingId) {
        Map<String, Object> map = new HashMap<>();
        // groupingId is a String here, while the other grouping methods take a long.
        map.put("groupingId", groupingId);

        return service().getGroupingGroupMemberList(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 禁用或启用群聊
     *
     * @param id
     * @param status
     * @return
     */
    public Observable<CommonResult<Object>> setChatChannelStatus(String id, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        // status is passed as the caller's int, with no range check.
        map.put("status", status);

        return service().setChatChannelStatus(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 禁用或启用截屏
     *
     * @param channelId
     * @param value
     * @return
     */
    public Observable<CommonResult<Object>> setChatChannelCanScreenshot(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // value is passed through as an int, not converted from a boolean like the hide flags
        // above.
        map.put("value", value);

        return service().setChatChannelCanScreenshot(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 禁用或启用加群好友
     *
     * @param channelId
     * @param value
     * @return
     */
    public Observable<CommonResult<Object>> setChatChannelCanAddMemberFriend(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // Same map shape as setChatChannelCanScreenshot; only the endpoint differs.
        map.put("value", value);

        return service().setChatChannelCanAddMemberFriend(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * Looks up the service from ApiManager on every call instead of caching it in a field, so each
     * request uses whatever ApiManager currently returns.
     */
    private GroupApiService service() {
        return ApiManager.getInstance().getApiService(GroupApiService.class);
    }
}
