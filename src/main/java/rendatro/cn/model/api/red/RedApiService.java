/*
 * Retrofit interface for the wallet, group-coin, red-packet and group-setting endpoints, built
 * into a client by ApiManager.getApiService and called only through RedApiFactory here. Every POST
 * takes its payload as a Map body, filled with the key names each endpoint reads or with the
 * timestamp, data and signature envelope for the encrypted coin calls. Every GET method carries
 * its id in the URL path instead. The two serial-list queries add page and size as query
 * parameters next to the body.
 */
package rendatro.cn.model.api.red;

import com.belvelor.imui.messages.bean.UnclaimedRedResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.red.RedDetailResponse;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.bean.red.UserPointSerialResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Response shapes differ: the group-coin give, recycle and transfer calls, the red-packet sends
 * and withdrawal return a raw Map<String, Object>, and getGroupTotalPoint returns Map<Object,
 * Object>. The other methods wrap their payload in CommonResult, so callers must read each
 * response in its own shape.
 */
public interface RedApiService {

    /**
     * 我的收支
     * @param data
     * @param page
     * @param size
     * @return
     */
    @POST("/api/user/point/account/getSerialList")
    Observable<CommonResult<UserPointSerialResponse>> getMyPointSerialAccount(@Body Map<String, Object> data, @Query("page") int page, @Query("size") int size);

    /**
     * 用户群币打赏接口
     * @param data
     * @return
     */
    @POST("/api/channel/point/give-point")
    Observable<Map<String, Object>> giveGroupPoint(@Body Map<String, Object> data);

    /**
     * 回收群币
     * @param data
     * @return
     */
    @POST("/api/channel/point/group-leader-recycling-point")
    Observable<Map<String, Object>> recycleGroupPoint(@Body Map<String, Object> data);


    /**
     * 群币转让
     * @param data
     * @return
     */
    @POST("/api/channel/point/transfer-point")
    Observable<Map<String, Object>> transferGroupPoint(@Body Map<String, Object> data);

    /**
     * 获取群币明细
     * @param data
     * @param page
     * @param size
     * @return
     */
    @POST("/api/user/point/account/getAccountSerialList")
    Observable<CommonResult<UserPointSerialResponse>> getGroupAccountSerialList(@Body Map<String, Object> data, @Query("page") int page, @Query("size") int size);


    /**
     * 查询群币总数
     * @param channelId
     * @return
     */
    @GET("/api/channel/point/get-total/{channelId}")
    Observable<Map<Object, Object>> getGroupTotalPoint(@Path("channelId") String channelId);

    /**
     * 群聊发红包
     */
    @POST("/api/channel/red-packet/sendRedPacket")
    Observable<Map<String, Object>> sendRedPacket(@Body Map<String, Object> data);

    /**
     * 单聊发红包
     */
    @POST("/api/channel/red-packet/privateSendRedPacket")
    Observable<Map<String, Object>> sendSingleRedPacket(@Body Map<String, Object> data);

    /**
     * 单聊红包转账
     */
    @POST("/api/channel/red-packet/redPacketTransfer")
    Observable<Map<String, Object>> redPacketTransfer(@Body Map<String, Object> data);


    /**
     * 提现
     */
    @POST("/api/user/tran-account/fund-trans-uni-transfer")
    Observable<Map<String, Object>> withdrawal(@Body Map<String, Object> data);


    /**
     *
     * 账户列表
     */
    @POST("/api/user/point/account/getAccountList")
    Observable<CommonResult<List<UserPointAccount>>> getAccountList(@Body Map<String, Object> data);

    /**
     * 当前用户的账户
     * @return
     */
    @POST("/api/user/point/account/getAccount")
    Observable<CommonResult<UserPointAccount>> getMyAccount(@Body Map<String, Object> data);

    /**
     * 查询红包状态
     * @param redPacketId
     * @return
     */
    @GET("/api/channel/red-packet/getRedPacketActive/{redPacket}")
    Observable<CommonResult<Integer>> checkGiftStatus(@Path("redPacket") String redPacketId);

    /**
     * 查询充值订单状态
     * @return
     */
    @POST("/api/user/tran-account/get-recharge-order-info-pay-status")
    Observable<CommonResult<Integer>> checkSkStatus(@Body Map<String, Object> data);

    /**
     * 领取红包，群聊天
     * @return
     */
    @POST("/api/channel/red-packet/grabRedPacket")
    Observable<CommonResult<Integer>> receiveRed(@Body Map<String, Object> data);

    /**
     * 领取红包，单聊天
     * @return
     */
    @POST("/api/channel/red-packet/receivePrivateSendRedPacket")
    Observable<CommonResult<Integer>> receivePrivateRed(@Body Map<String, Object> data);

    /**
     * 红包详情
     * @param packetId
     * @return
     */
    @GET("/api/channel/red-packet/getRedPacketDetail/{redPacket}")
    Observable<CommonResult<RedDetailResponse>> getRedDetail(@Path("redPacket") String packetId);

    /**
     * 设置免输入支付密码群币阈值
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setMaxPoint")
    Observable<CommonResult<Object>> setMaxPoint(@Body Map<String, Object> data);

    /**
     * 开启/关闭 不定时投放幸运礼物
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsPushRandomGift")
    Observable<CommonResult<Object>> setIsPushRandomGift(@Body Map<String, Object> data);

    /**
     * 开启/关闭 允许管理员领取指定专属礼物
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsAdminGetExclusiveGift")
    Observable<CommonResult<Object>> setIsAdminGetExclusiveGift(@Body Map<String, Object> data);

    /**
     * 设置最大礼物金额数
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setMaxGiftMoney")
    Observable<CommonResult<Object>> setMaxGiftMoney(@Body Map<String, Object> data);

    /**
     * 开启/关闭 发送礼物消息时在群聊中显示金额
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsShowGiftPrice")
    Observable<CommonResult<Object>> setIsShowGiftPrice(@Body Map<String, Object> data);

    /**
     * 获取群组全部未领取的红包
     * @param channelId
     * @return
     */
    @GET("/api/channel/red-packet/getChannelAllUnclaimedRedPack/{channelId}")
    Observable<CommonResult<List<UnclaimedRedResponse>>> getChannelAllUnclaimedRedPack(@Path("channelId") String channelId);


    /**
     * 开启/关闭 回复消息是否允许改变颜色
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsMsgChangeColor")
    Observable<CommonResult<Object>> setIsMsgChangeColor(@Body Map<String, Object> data);

    /**
     * 开启/关闭 禁止礼物功能
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsBanGift")
    Observable<CommonResult<Object>> setIsBanGift(@Body Map<String, Object> data);


    /**
     * 开启/关闭 禁用群二维码功能
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setIsDisableQRCode")
    Observable<CommonResult<Object>> setIsDisableQRCode(@Body Map<String, Object> data);

    /**
     * 设置重复领取时间限制
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setGetGiftLimitTime")
    Observable<CommonResult<Object>> setGetGiftLimitTime(@Body Map<String, Object> data);

    /**
     * 设置重复领取数量限制
     * @param data
     * @return
     */
    @POST("/api/chat/channel/group/setGetGiftLimitNumber")
    Observable<CommonResult<Object>> setGetGiftLimitNumber(@Body Map<String, Object> data);


    /**
     * 转账
     */
    @POST("/api/user/tran-account/transfer")
    Observable<CommonResult<Object>> transfer(@Body Map<String, Object> data);


    /**
     * 申请群聊天认证
     */
    @POST("/api/chat/channel/group/applyForChatChannelCertification")
    Observable<CommonResult<Object>> applyForChatChannelCertification(@Body Map<String, Object> data);

}
