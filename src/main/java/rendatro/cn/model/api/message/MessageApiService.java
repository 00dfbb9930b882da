/*
 * Declares the Retrofit endpoints behind MessageApiFactory for chat messages, notification
 * messages and favourites. Except for upload, each method returns an RxJava Observable that sends
 * its request when subscribed. Parameters are mostly passed as a Map, sent either as the POST body
 * (@Body) or as URL query parameters (@QueryMap). recallMessage puts its id in the path, and
 * getCollectionList takes nothing. upload is the only multipart method and returns a plain Call
 * that the caller must execute.
 */
package rendatro.cn.model.api.message;

import io.reactivex.Observable;

import java.util.Map;

import rendatro.cn.model.bean.CheckTokenBean;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectListBean;
import rendatro.cn.model.bean.HistoryChatBean;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.im.ChatMessageList;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.network.errorcode.HttpCodeResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Two paths are shared. /api/chat/chat/list-by-channel is a POST with a body for getChannelList
 * but a GET with query parameters for getMessageList. /api/chat/collect/list serves both
 * getCollectionList and getCollectionLists, the latter adding its query map. Each path starts with
 * a slash, so Retrofit resolves it from the host root of the base URL. Response types vary between
 * raw Map, ResponseResult, HttpCodeResult and specific beans, so callers must read each in the
 * shape its method declares.
 */
public interface MessageApiService {

    /*
     * 消息搜索
     */
    @POST("/api/chat/chat/history/search")
    Observable<HistoryChatBean> searchHistoryChat(@Body Map<String, Object> map);

    //拉取聊天频道列表
    @POST("/api/chat/chat/list-by-channel")
    Observable<CheckTokenBean> getChannelList(@Body Map<String, String> map);

    // 发送消息并且获取发送成功的消息
    @POST("/api/chat/chat/message")
    Observable<MyMessage> sendMessage(@Body Map<String, Object> map);

    // 编辑消息
    @POST("/api/chat/chat/edit")
    Observable<MyMessage> editMessage(@Body Map<String, Object> map);

    // 最新消息列表
    @GET("/api/chat/chat/list-by-channel")
    Observable<ChatMessageList> getMessageList(@QueryMap Map<String, Object> map);

    // 获取比当前chatId更新的消息列表
    @GET("/api/chat/chat/list-by-channel-after-id")
    Observable<ChatMessageList> getMessageListAfterId(@QueryMap Map<String, Object> map);

    // 获取比当前chatId更旧的消息列表
    @GET("/api/chat/chat/list-by-channel-before-id")
    Observable<ChatMessageList> getMessageListBeforeId(@QueryMap Map<String, Object> map);

    // 获取通知消息列表
    @GET("/api/notify/latestNotifyList")
    Observable<ChatMessageList> getNotifyMessageList(@QueryMap Map<String, Object> map);

    // 删除消息，支持多个
    @POST("/api/chat/chat/delete")
    Observable<HttpCodeResult> deleteMessage(@Body Map<String, Object> map);

    // 同步删除的消息
    @GET("/api/chat/chat/deleted")
    Observable<ResponseResult> syncDeletedMessage(@QueryMap Map<String, Object> map);

    // 同步撤回的通知消息
    @GET("/api/notify/recallNotifyList")
    Observable<ResponseResult> syncRecallNotifyList(@QueryMap Map<String, Object> map);

    // （本人操作）清空指定频道消息
    @POST("/api/chat/head/clear-message")
    Observable<ResponseResult> clearMessageByChannelId(@Body Map<String, Object> map);

    // 撤回消息
    @GET("/api/chat/chat/recall/{id}")
    Observable<HttpCodeResult> recallMessage(@Path("id") String id);

    // 获取被撤回、被编辑的消息列表
    @GET("/api/chat/chat/recalled-and-edited")
    Observable<ResponseResult> syncRecallAndEditMessage(@QueryMap Map<String, Object> map);

    // 设置某个msg id为已读，其之前的都为已读
    @POST("/api/chat/chat/read-before-id")
    Observable<Map> setReadBeforeMsgId(@Body Map<String, Object> map);

    // 设置某个msg id为已读，其之前的都为已读(通知消息)
    @POST("/api/notify/readNotifyMessage")
    Observable<Map> setNotifyReadBeforeMsgId(@Body Map<String, Object> map);

    // 获取收藏列表
    @GET("/api/chat/collect/list")
    Observable<CollectListBean> getCollectionList();

    // 分页获取收藏列表
    @GET("/api/chat/collect/list")
    Observable<CollectListBean> getCollectionLists(@QueryMap Map<String, Object> map);

    // 根据收藏id获取收藏详情
    @GET("/api/chat/collect/getById")
    Observable<CollectItemBean> getCollectionById(@QueryMap Map<String, Object> map);

    // 删除收藏，支持多个
    @POST("/api/chat/collect/delete")
    Observable<Map> deleteCollection(@Body Map<String, Object> map);

    // 添加收藏，支持一次性收藏多个
    @POST("/api/chat/collect/add")
    Observable<CollectItemBean> collectionAddItem(@Body Map<String, Object> map);

    // 设置语音消息已读
    @POST("/api/chat/chat/clicked")
    Observable<Map> setVoiceMagRead(@Body Map<String, Object> map);

    // 上报消息已接收
    @POST("/api/chat/chat/received-ack")
    Observable<Map> setMsgReceived(@Body Map<String, Object> map);

    // 上传图片文件
    @Multipart
    @POST("/super/sftp/upFile")
    Call<Object> upload(@PartMap Map<String, RequestBody> requestBodyMap,
                        @Part MultipartBody.Part file);
}
