/*
 * Wraps MessageApiService so that most callers pass plain arguments instead of request maps. Each
 * such method packs its arguments into a fresh HashMap under the names the endpoint expects,
 * fetches the Retrofit service from ApiManager and returns the Observable with subscribeOn set.
 * Three of the paged fetches subscribe on RxSyncMsgSchedulers.io(), and the rest use
 * RxSchedulers.io(). uploadFile differs: it builds multipart parts, optionally wrapped for
 * progress reporting, and returns an unexecuted Retrofit Call. No observeOn is applied anywhere,
 * so callers choose the thread that handles results.
 */
package rendatro.cn.model.api.message;

import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.rx.RxSyncMsgSchedulers;
import com.belvelor.framework.utils.NetTimeUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.CheckTokenBean;
import rendatro.cn.model.bean.CollectItemBean;
import rendatro.cn.model.bean.CollectListBean;
import rendatro.cn.model.bean.HistoryChatBean;
import rendatro.cn.model.bean.ResponseResult;
import rendatro.cn.model.bean.im.ChatMessageList;
import rendatro.cn.model.bean.im.MyMessage;
import rendatro.cn.network.errorcode.HttpCodeResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/*
 * 消息接口工厂
 * */
public class MessageApiFactory {
    /**
     * This is an eager singleton, so it is built when the class is first used.
     */
    private static final MessageApiFactory instance = new MessageApiFactory();

    /**
     * Always returns the same instance. The class has no other fields, so there is nothing to
     * initialise before calling its methods.
     */
    public static MessageApiFactory getInstance() {
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the factory.
     */
    private MessageApiFactory() {
    }

    public Observable<HistoryChatBean> searchHistoryChat(String channelId, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("message", message);
        // subscribeOn moves the subscription, and with it the request, onto RxSchedulers.io().
        // Nothing is sent until a caller subscribes.
        return service().searchHistoryChat(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 拉频道列表
     * */
    public Observable<CheckTokenBean> getChannelList() {
        // The empty map is still passed because the service method declares a @Body, so the POST
        // always carries a body built from no entries.
        HashMap<String, String> map = new HashMap<>();
        return service().getChannelList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 发消息
     * */
    public Observable<MyMessage> sendMessage(Map<String, Object> map) {
        // The caller's map goes to the server unchanged, so the caller alone must supply every key
        // the endpoint needs.
        return service().sendMessage(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 编辑消息
     * */
    public Observable<MyMessage> editMessage(Map<String, Object> map) {
        return service().editMessage(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 最新消息列表
     * */
    public Observable<ChatMessageList> getMessageList(String channelId, int page, int size) {
        // These entries become URL query parameters through @QueryMap. HashMap order is
        // unspecified, so their order in the URL can vary between calls.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("page", page);
        map.put("size", size);
        // The sort value is sent literally as id,desc, while getMessageListAfterId sends id,asc.
        map.put("sort", "id,desc");
        return service().getMessageList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 获取比当前chatId更新的消息列表，由旧到新
     * */
    public Observable<ChatMessageList> getMessageListAfterId(String channelId, String id, int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("id", id);
        map.put("page", page);
        map.put("size", size);
        map.put("sort", "id,asc");    // 由旧到新
        // Subscribes on RxSyncMsgSchedulers.io(), as getMessageListBeforeId and
        // getNotifyMessageList do, instead of the RxSchedulers.io() used by the other calls in
        // this class. Changing it moves these fetches onto the other scheduler.
        return service().getMessageListAfterId(map)
                .subscribeOn(RxSyncMsgSchedulers.io());
    }

    /*
     * 获取比当前chatId更旧的消息列表，由新到旧
     * */
    public Observable<ChatMessageList> getMessageListBeforeId(String channelId, String id, int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("id", id);
        map.put("page", page);
        map.put("size", size);
        map.put("sort", "id,desc");    // 由新到旧
        return service().getMessageListBeforeId(map)
                .subscribeOn(RxSyncMsgSchedulers.io());
    }

    /*
     * 获取消息通知列表
     * */
    public Observable<ChatMessageList> getNotifyMessageList(String channelId, String messageId, int page, int size, boolean afterOrBefore) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("messageId", messageId);
        // afterOrBefore goes out as a query value that Retrofit writes as the text true or false.
        // Unlike the two id-based fetches, this call names its anchor messageId and sends no sort.
        map.put("afterOrBefore", afterOrBefore);
        map.put("page", page);
        map.put("size", size);

        return service().getNotifyMessageList(map)
                .subscribeOn(RxSyncMsgSchedulers.io());
    }

    /*
     * 删除消息，支持多个
     * */
    public Observable<HttpCodeResult> deleteMessage(String channelId, List<String> chatIds, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // The whole list sits under one key in the POST body, so one request covers several ids.
        // An empty list is still sent as-is.
        map.put("chatIds", chatIds);
        map.put("type", type);
        return service().deleteMessage(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 同步删除的消息
     * */
    public Observable<ResponseResult> syncDeletedMessage(String channelId, long chatId, int limit) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("chatId", chatId);
        map.put("limit", limit);
        return service().syncDeletedMessage(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 同步撤回的通知消息
     * */
    public Observable<ResponseResult> syncRecallNotifyList(long messageId) {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", messageId);
        // Page and size are fixed, so each call asks only for page 0 with size 60, and the caller
        // has no way to request further pages.
        map.put("page", 0);
        map.put("size", 60);
        return service().syncRecallNotifyList(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * （本人操作）清空指定频道消息
     * */
    public Observable<ResponseResult> clearMessageByChannelId(String channelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        return service().clearMessageByChannelId(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 撤回消息
     * */
    public Observable<HttpCodeResult> recallMessage(String id) {
        // The id is placed in the URL path of a GET, so no map, body or query is built.
        return service().recallMessage(id)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 获取被撤回、被编辑的消息列表
     * */
    public Observable<ResponseResult> syncRecallAndEditMessage(String channelId, long chatId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("chatId", chatId);
        return service().syncRecallAndEditMessage(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *设置某个msg id为已读，其之前的都为已读
     * */
    public Observable<Map> setReadBeforeMsgId(String channelId, String chatId, boolean notify) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("chatId", chatId);
        // The read time is taken when this method runs, not when the Observable is subscribed. A
        // delayed or repeated subscription therefore sends the same timestamp.
        map.put("readTime", NetTimeUtil.currentTimeMillis());
        // notify picks the endpoint: true posts the same map to the notification read path, and
        // false posts it to the chat read-before-id path.
        if (notify) {
            return service().setNotifyReadBeforeMsgId(map)
                    .subscribeOn(RxSchedulers.io());

        } else {
            return service().setReadBeforeMsgId(map)
                    .subscribeOn(RxSchedulers.io());

        }
    }


    /*
     *获取收藏列表
     * */
    public Observable<CollectListBean> getCollectionList() {
        // Calls the same list path as getCollectionLists but sends no page, size or sort.
        return service().getCollectionList()
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *分页获取收藏列表
     * */
    public Observable<CollectListBean> getCollectionLists(int page, int size) {
        Map<String, Object> map = new HashMap<>();
        // Uses the same page, size and id,desc sort shape as getMessageList, here sent as query
        // parameters for the favourites list.
        map.put("sort", "id,desc");
        map.put("page", page);
        map.put("size", size);

        return service().getCollectionLists(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *根据收藏id获取收藏详情
     * */
    public Observable<CollectItemBean> getCollectionById(String collectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("collectId", collectId);
        return service().getCollectionById(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *删除收藏，支持多个
     * */
    public Observable<Map> deleteCollection(List<String> ids) {
        Map<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        return service().deleteCollection(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *添加收藏，支持一次性收藏多个
     * */
    public Observable<CollectItemBean> collectionAddItem(String channelId, List<Long> chatIds, String sourceName, String sourceRemark) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        // chatIds is a list of Long here, unlike the String ids that deleteMessage takes, so
        // callers holding string ids must convert them first.
        map.put("chatIds", chatIds);
        map.put("sourceName", sourceName);
        map.put("sourceRemark", sourceRemark);
        return service().collectionAddItem(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *设置语音等消息已读
     * */

    public Observable<Map> setVoiceMagRead(String channelId, String chatId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("chatId", chatId);
        return service().setVoiceMagRead(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     *上报消息接收到
     * */
    public Observable<Map> setMsgReceived(String chatId) {
        // Only the chat id is reported; no channel id is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("chatId", chatId);
        return service().setMsgReceived(map)
                .subscribeOn(RxSchedulers.io());
    }

    /*
     * 上传图片文件
     * */
    public Call<Object> uploadFile(Map<String, String> params, Map<String, File> files, final UploadCallbacks callbacks) {
        Map<String, RequestBody> requestBodyMap = new HashMap<String, RequestBody>();

        // Each text parameter becomes its own text/plain part, and @PartMap uses the map key as
        // the part name.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBodyMap.put(entry.getKey(), convertToRequestBody(entry.getValue()));
        }
        MultipartBody.Part part = null;
        // At most one file is accepted. More than one throws before any request is built. An empty
        // map leaves part null, which Retrofit omits, so only the text parts are sent.
        if (files.size() > 1) {
            throw new RuntimeException("upload only need a file");
        } else {
            // Runs at most once, since the map has zero or one entry at this point. The entry key
            // becomes the form field name.
            for (Map.Entry<String, File> entry : files.entrySet()) {
                part = fileToMultipartBodyPart(entry.getKey(), entry.getValue(), callbacks);
            }
        }

        // Returns the Call without executing it, so the caller must execute or enqueue it. No
        // scheduler is applied here, unlike the Observable methods.
        return service().upload(requestBodyMap, part);
    }

    public RequestBody convertToRequestBody(String param) {
        // The media type has no charset, so OkHttp encodes the string as UTF-8.
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }


    public MultipartBody.Part fileToMultipartBodyPart(String key, File file, UploadCallbacks callbacks) {
        if (callbacks == null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
        } else {
            // The anonymous UploadCallbacks forwards each progress, error and finish event it
            // receives to the caller's callbacks unchanged.
            ProgressRequestBody requestBody = new ProgressRequestBody(file, "image/*", new UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage, long bytesWritten, long totalBytes) {
                    if (callbacks != null) {
                        callbacks.onProgressUpdate(percentage, bytesWritten, totalBytes);
                    }
                }

                @Override
                public void onError() {
                    if (callbacks != null) {
                        callbacks.onError();
                    }
                }

                @Override
                public void onFinish() {
                    if (callbacks != null) {
                        callbacks.onFinish();
                    }
                }
            });
            return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
        }
    }

    /**
     * Fetches the service from ApiManager on every call rather than holding it in a field, so each
     * request uses whatever instance ApiManager returns at that moment.
     */
    private MessageApiService service() {
        return ApiManager.getInstance().getApiService(MessageApiService.class);
    }
}
