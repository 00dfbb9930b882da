/*
 * Declares the Retrofit endpoints for group chat channels: creating, disbanding and leaving
 * groups, invitations and invite audit, member lists, secondary groupings, admins and ownership,
 * group settings, group games, short URLs, QR codes and complaints. Each method returns an RxJava
 * Observable that sends its HTTP request only when subscribed, and each new subscription sends it
 * again. Most methods take an untyped Map whose keys the caller must match to the server. For
 * @Body the map is sent as the request body, and for @QueryMap it is sent as URL query parameters.
 */
package rendatro.cn.model.api.group;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GroupApiService {

    /**
     * 创建群聊
     * @param map
     * @return
     */
    @POST("/api/chat/channel/group/create")
    Observable<ChannelBean> createGroup(@Body Map<String, Object> map);

    /**
     * 解散频道
     * @param map
     * @return
     */
    @POST("/api/chat/channel/disbandGroup")
    Observable<Map> disbandGroup(@Body Map<String, Object> map);

    /**
     * 退出群组
     * @param map
     * @return
     */
    @POST("/api/chat/channel/leave")
    Observable<Map> leaveGroup(@Body Map<String, Object> map);

    /**
     * 邀请成员
     * @param map
     * @return
     */
    @POST("/api/chat/channel/inviteApply")
    Observable<InviteApplyResponse> addGroupParticipants(@Body Map<String, Object> map);

    /**
     * 查询邀请记录
     * @param map
     * @return
     */
    @POST("/api/chat/channel/inviteQuery")
    Observable<InviteQueryResponse> inviteQuery(@Body Map<String, Object> map);

    /**
     * 邀请确认
     * @param map
     * @return
     */
    @POST("/api/chat/channel/inviteConfirm")
    Observable<Map> inviteConfirm(@Body Map<String, Object> map);

    /**
     * 批量邀请确认
     * @param map
     * @return
     */
    @POST("/api/chat/channel/batchInviteConfirm")
    Observable<Map> batchInviteConfirm(@Body Map<String, Object> map);

    /**
     * 邀请拒绝
     * @param map
     * @return
     */
    @POST("/api/chat/channel/inviteReject")
    Observable<Map> inviteReject(@Body Map<String, Object> map);

    /**
     * 移除多个用户
     * @param map
     * @return
     */
    @POST("/api/chat/channel/participants/remove")
    Observable<Map> removeGroupParticipants(@Body Map<String, Object> map);


    /**
     * 搜索查找群信息map
     * @param map
     * @return
     */
    @GET("/api/chat/channel/get")
    Observable<ChannelBean> getGroupInfo(@QueryMap Map<String, Object> map);

    /**
     * 搜索查找群信息
     * @param map
     * @return
     */
    @POST("/api/chat/public-channel/public/getChannelInfo")
    Observable<ChannelBean> getGroupInfo2(@Body Map<String, Object> map);

    /**
     * 获取群成员列表
     * @param map
     * @return
     */
    @GET("/api/chat/participant/list-by-channel")
    Observable<ParticipantListDto> getGroupMemberList(@QueryMap Map<String, Object> map);

    /**
     * 动态分组 添加成员
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/member-add")
    Observable<CommonResult<Object>> addGroupMemberToGrouping(@Body Map<String, Object> map);

    /**
     * 创建分组
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/create")
    Observable<CommonResult<Object>> createGroupGrouping(@Body Map<String, Object> map);

    /**
     * 分组列表
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/list")
    Observable<CommonResult<List<GroupGroupingList>>> getGroupGroupingList(@Body Map<String, Object> map);

    /**
     * 修改分组
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/modify")
    Observable<CommonResult<Object>> modifyGrouping(@Body Map<String, Object> map);

    /**
     * 动态分组 动态分组删除成员
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/member-del")
    Observable<CommonResult<Object>> removeGroupMemberInGrouping(@Body Map<String, Object> map);

    /**
     * 动态分组 获取分组成员列表
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/member-list")
    Observable<CommonResult<Object>> getGroupingGroupMemberList(@QueryMap Map<String, Object> map);

    /**
     * 删除分组
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/del")
    Observable<CommonResult<Object>> deleteGroupGrouping(@QueryMap Map<String, Object> map);

    /**
     * 设置分组组长
     *
     * @return
     */
    @POST("/api/chat/channel-secondary-grouping/member-set-leader")
    Observable<CommonResult<Object>> setGroupingLeader(@Body Map<String, Object> map);

    /**
     * 设置频道状态 0 正常；1禁用； 2已删除
     *
     * @return
     */
    @POST("/api/chat/channel/setChatChannelStatus")
    Observable<CommonResult<Object>> setChatChannelStatus(@Body Map<String, Object> map);

    /**
     * 设置群是否可以截屏
     *
     * @return
     */
    @POST("/api/chat/channel/group/setChatChannelCanScreenshot")
    Observable<CommonResult<Object>> setChatChannelCanScreenshot(@Body Map<String, Object> map);

    /***
     * 设置群内主动加好友
     ***/
    @POST("/api/chat/channel/group/setChatChannelCanAddMemberFriend")
    Observable<CommonResult<Object>> setChatChannelCanAddMemberFriend(@Body Map<String, Object> map);

    /**
     * 设置成员是否支持接收礼物 0 支持；1 不支持
     *
     * @return
     */
    @POST("/api/chat/participant/setParticipantDisableReceiveGift")
    Observable<CommonResult<Object>> setParticipantDisableReceiveGift(@Body Map<String, Object> map);

    /**
     * 获取被禁言成员列表
     *
     * @return
     */
    @POST("/api/chat/channel/getDisableSendMsgList")
    Observable<ParticipantListDto> getDisableSendMsgList(@Body Map<String, Object> map);

    /**
     * 查询我管理的群组
     *
     * @return
     */
    @POST("/api/chat/channel/searchMyChannel")
    Observable<OwnerGroupChannelDto> getMyChannel(@Body Map<String, Object> map);

    /**
     * 创建游戏群
     * @param map
     * @return
     */
    @POST("/api/chat/group-games/create")
    Observable<CreateGroupGameBean> createGroupGame(@Body Map<String, Object> map);

    /**
     * 加入游戏
     * @param map
     * @return
     */
    @POST("/api/chat/group-games/join")
    Observable<JoinGroupGameData> joinGroupGame(@Body Map<String, Object> map);

    /**
     * 查询游戏加入情况
     * @param map
     * @return
     */
    @POST("/api/chat/group-games/getJoinDetail")
    Observable<GroupGameDetailsData> queryGroupGameDetails(@Body Map<String, Object> map);

    /**
     * 查询我的频道
     *
     * @return
     */
    @POST("/api/channel/point/searchMyChannel")
    Observable<CommonResult<OwnerGroupChannelDto>> getMyPointChannel(@Body Map<String, Object> map);

    /**
     * 访问邀请短地址
     * msg: param= {
     * "surl": shortUrl
     * }
     *
     * @return
     */
    @GET("/shortUrl/long")
    Observable<UrlBean> getLongUrl(@Query("surl") String longUrl);

    /**
     * 分享邀请地址
     * msg: param= {
     * "url": shareUrl
     * }
     *
     * @return
     */
    @GET("/shortUrl/short")
    Observable<UrlBean> getShortUrl(@Query("url") String shareUrl);


    /**
     * 设置群中隐藏个人信息
     *
     * @return
     */
    @POST("/api/chat/channel/hidePersonalInfo")
    Observable<Map> hidePersonalInfo(@Body Map<String, Object> map);

    /**
     * 修改用户禁言状态
     *
     * @return
     */
    @POST("/api/chat/channel/disableSendMsgSetting")
    Observable<Map> disableSendMsgSetting(@Body Map<String, Object> map);

    /**
     * 修改成员名称
     *
     * @return
     */
    @POST("/api/chat/participant/edit-username")
    Observable<Map> editGroupNickName(@Body Map<String, Object> map);

    /**
     * 修改隐藏个人昵称
     *
     * @return
     */
    @POST("/api/chat/channel/group/setHidePersonalNickname")
    Observable<Map> hidePersonalNickname(@Body Map<String, Object> map);

    /**
     * 根据群号查询群组
     *
     * @return
     */
    @GET("/api/chat/channel/getByGroupNum/{groupNum}")
    Observable<ChannelBean> getByGroupNum(@Path("groupNum") String id);

    /**
     * 设置允许通过群号或二维码查看到该群
     *
     * @return
     */
    @POST("/api/chat/channel/setFindByGroupNum")
    Observable<Map> setFindByGroupId(@Body Map<String, Object> map);


    /**
     * 设置群邀请审核
     *
     * @return
     */
    @POST("/api/chat/channel/setInviteAudit")
    Observable<Map> setInviteAudit(@Body Map<String, Object> map);

    /**
     * Posts the body map to the getInviteAudit path, a sibling of the setInviteAudit path above.
     * The response is decoded into a Map of String to Integer rather than the raw Map most calls
     * here use. Callers read the values by key. A key the response lacks comes back as null from
     * get, and unboxing that null into an int throws.
     */
    @POST("/api/chat/channel/getInviteAudit")
    Observable<Map<String, Integer>> getGroupInviteAudit(@Body Map<String, Object> map);

    /**
     * 设置是否允许保存到通讯录
     *
     * @return
     */
    @POST("/api/chat/participant/setSaveAddressBook")
    Observable<Map> setSaveAddressBook(@Body Map<String, Object> map);

    /**
     * 获取群二维码
     *
     * @return
     */
    @POST("/api/qr-code/channel")
    Observable<MUserQrBean>
    getGroupQr(@Body Map<String, Object> map);

    /**
     * 修改群备注名称
     *
     * @return
     */
    @POST("/api/chat/participant/modifyGroupNameNotes")
    Observable<Map> modifyGroupNameNotes(@Body Map<String, Object> map);

    /**
     * 删除并且退出群聊
     *
     * @return
     */
    @POST("/api/chat/channel/delete-leave")
    Observable<ChannelBean> deleteLeaveGroup(@Body Map<String, Object> map);

    /**
     * 获取群组列表
     *
     * @return
     */
    @GET("/api/chat/channel/group/list")
    Observable<CommonResult<List<ChannelBean>>> getAllChannelAdmin();

    /**
     * 群管理-设置管理员
     *
     * @return
     */
    @POST("/api/chat/groupAdmin/addAdmin")
    Observable<Map> addAdmin(@Body Map<String, Object> map);

    /**
     * 群管理-移除管理员
     *
     * @return
     */
    @POST("/api/chat/groupAdmin/removeAdmin")
    Observable<Map> removeAdmin(@Body Map<String, Object> map);

    /**
     * 转让群主
     *
     * @return
     */
    @POST("/api/chat/channel/transfer-ownership")
    Observable<Map> transferGroupOwner(@Body Map<String, Object> map);

    /**
     * 查询最近一条入群退群记录
     *
     * @return
     */
    @POST("/api/chat/channel/group/getLastOneGroupMemberEntryExitRecord")
    Observable<CommonResult<GroupInAndOutBean>> getInGroupByMethod(@Body Map<String, Object> map);

    /**
     * 入群退群记录
     *
     * @return
     */
    @POST("/api/chat/channel/group/getGroupMemberEntryExitRecords")
    Observable<CommonResult<List<GroupInAndOutBean>>> getInAndOut(@Body Map<String, Object> map);

    /**
     * 改变群头像
     *
     * @return
     */
    @POST("/api/chat/channel/editChannelThumbnail")
    Observable<ChannelBean> editChannelThumbnail(@Body Map<String, Object> map);

    /**
     * 改变群公告
     *
     * @return
     */
    @POST("/api/chat/channel/editChannelDescription")
    Observable<ChannelBean> editChannelDescription(@Body Map<String, Object> map);

    /**
     * 改变群名称
     *
     * @return
     */
    @POST("/api/chat/channel/editChannelName")
    Observable<ChannelBean> editChannelName(@Body Map<String, Object> map);

    /**
     * 投诉群类型
     *
     * @return
     */
    @GET("/api/group/complaint/getComplaintTypes")
    Observable<List<ComplaintTypeBean>> getComplaintGroupTypes();

    /**
     * 投诉群
     *
     * @return
     */
    @POST("/api/group/complaint/addComplaint")
    Observable<Map> postComplaintGroup(@Body Map<String, Object> map);

    /**
     * 批量获取群成员
     *
     * @return
     */
    @POST("/api/chat/participant/batchGetParticipant")
    Observable<List<ParticipantListDto>> getAllGroupMemberList(@Body Map<String, Object> map);

    /**
     * 查询用户在群聊中的信息
     *
     * @return
     */
    @GET("/api/chat/participant/queryParticipant")
    Observable<ParticipantChannel> queryParticipant(@QueryMap Map<String, Object> map);
}
