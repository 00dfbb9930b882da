/*
 * Builds request bodies for the point-account, group-coin, red-packet and group-setting endpoints
 * of RedApiService, and returns Retrofit's Observables with subscribeOn(RxSchedulers.io()). Most
 * methods just put their arguments into a HashMap under the key names the server reads.
 * giveGroupPoint, recycleGroupPoint, transferGroupPoint and transfer instead encrypt the JSON of
 * that map with AppManager.getAesKey() and send it in a signed envelope of timestamp, data and
 * signature. The singleton keeps no state, and every method fetches the client again through
 * service().
 */
package rendatro.cn.model.api.red;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.Md5Utils;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.RSAUtil;
import com.belvelor.framework.utils.SecretUtils;
import com.belvelor.imui.messages.bean.UnclaimedRedResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import rendatro.cn.AppManager;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.red.RedDetailResponse;
import rendatro.cn.model.bean.red.UserPointAccount;
import rendatro.cn.model.bean.red.UserPointSerialResponse;
import rendatro.cn.utils.WeTalkCacheUtil;

public class RedApiFactory {

    /**
     * Set once in the static block at class load; the private constructor keeps any other instance
     * from being created.
     */
    private static final RedApiFactory instance;

    static {
        instance = new RedApiFactory();
    }

    private RedApiFactory() {
    }

    public static RedApiFactory getInstance() {
        return instance;
    }

    /**
     * A type of -1 means no source filter: with type 3 the body gains "source": 3, and with -1 the
     * key is left out. Page and size go as query parameters, not in the body.
     */
    public Observable<CommonResult<UserPointSerialResponse>> getMyPointSerialAccount(String channelId, long startTime, long endTime, int type, int page, int size) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelId", channelId);
        if (type != -1) {
            map.put("source", type);
        }
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        return service().getMyPointSerialAccount(map, page, size)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The receiveUserIds list is put into the map as is, so it becomes a JSON array inside the
     * encrypted payload. The password travels under the key "payPwd" here, while the recycle and
     * transfer calls use "paymentPwd".
     */
    public Observable<Map<String, Object>> giveGroupPoint(String channelId, String payPwd, double giveAmount, List<String> receiveUserIds) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelId", channelId);
        map.put("payPwd", payPwd);
        map.put("giveAmount", giveAmount);
        map.put("receiveUserIds", receiveUserIds);
        map.put("remark", "");
        // The whole map becomes one AES-encrypted string, so the server only sees the fields after
        // it decrypts with the same key.
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());
        StringBuilder sb = new StringBuilder();
        // The same timestamp is signed and sent, so the server can rebuild the signed string from
        // the body it receives.
        long timestamp = NetTimeUtil.currentTimeMillis();
        sb.append(timestamp);
        sb.append(data);
        sb.append(AppManager.getSendSMSKey());
        // The signed string is timestamp, then ciphertext, then AppManager.getSendSMSKey(). For
        // example, timestamp 1000 and data "abc" give "1000abc" followed by the key, which is
        // hashed and lower-cased.
        String sign = Utils.hashKeyFormUrl(sb.toString()).toLowerCase();
        // A TreeMap keeps the keys sorted as data, signature, timestamp, so the envelope fields
        // come out in a fixed order if the converter writes them in iteration order.
        Map<String, Object> map0 = new TreeMap<>();
        map0.put("timestamp", timestamp);
        map0.put("data", data);
        map0.put("signature", sign);
        return service().giveGroupPoint(map0)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Moves points from fromUserId to the current user: toUserId is read from WeTalkCacheUtil, not
     * taken from the caller. The body is encrypted and signed the same way as in giveGroupPoint.
     */
    public Observable<Map<String, Object>> recycleGroupPoint(String channelId, String payPwd, double amount, String fromUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("channelId", channelId);
        map.put("fromUserId", fromUserId);
        map.put("paymentPwd", payPwd);
        map.put("remark", "");
        map.put("toUserId", WeTalkCacheUtil.readPersonID());
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());
        StringBuilder sb = new StringBuilder();
        long timestamp = NetTimeUtil.currentTimeMillis();
        sb.append(timestamp);
        sb.append(data);
        sb.append(AppManager.getSendSMSKey());
        String sign = Utils.hashKeyFormUrl(sb.toString()).toLowerCase();
        Map<String, Object> map0 = new TreeMap<>();
        map0.put("timestamp", timestamp);
        map0.put("data", data);
        map0.put("signature", sign);
        return service().recycleGroupPoint(map0)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The mirror of recycleGroupPoint: the current user from WeTalkCacheUtil is the sender and the
     * caller picks the receiver. Encryption and signing match giveGroupPoint.
     */
    public Observable<Map<String, Object>> transferGroupPoint(String channelId, String payPwd, double amount, String toUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount", amount);
        map.put("channelId", channelId);
        map.put("fromUserId", WeTalkCacheUtil.readPersonID());
        map.put("paymentPwd", payPwd);
        map.put("remark", "");
        map.put("toUserId", toUserId);
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());
        StringBuilder sb = new StringBuilder();
        long timestamp = NetTimeUtil.currentTimeMillis();
        sb.append(timestamp);
        sb.append(data);
        sb.append(AppManager.getSendSMSKey());
        String sign = Utils.hashKeyFormUrl(sb.toString()).toLowerCase();
        Map<String, Object> map0 = new TreeMap<>();
        map0.put("timestamp", timestamp);
        map0.put("data", data);
        map0.put("signature", sign);
        return service().transferGroupPoint(map0)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Same filter rules as getMyPointSerialAccount, with -1 leaving out "source", but the list is
     * scoped to the user passed as fromUserId, sent under the key "userId".
     */
    public Observable<CommonResult<UserPointSerialResponse>> getGroupAccountSerialList(String channelId, String fromUserId, long startTime, long endTime, int type, int page, int size) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelId", channelId);
        map.put("userId", fromUserId);
        if (type != -1) {
            map.put("source", type);
        }
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        return service().getGroupAccountSerialList(map, page, size)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<Map<Object, Object>> getGroupTotalPoint(String channelId) {
        return service().getGroupTotalPoint(channelId).subscribeOn(RxSchedulers.io());
    }

    /**
     * Red packet for a group chat. The body is sent unencrypted, so paymentPwd goes as given.
     */
    public Observable<Map<String, Object>> sendRedPacket(String channelId, String paymentPwd, int redType, String blessing, int totalPacket, double totalAmount, String exclusiveUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("paymentPwd", paymentPwd);
        map.put("redType", redType);
        map.put("blessing", blessing);
        map.put("totalPacket", totalPacket);
        map.put("totalAmount", totalAmount);
        map.put("exclusiveUserId", exclusiveUserId);
        return service().sendRedPacket(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * For a private chat, privateChatChannelId is sent as "privateChannelId" and channelPrivateId
     * as "exclusiveUserId".
     */
    public Observable<Map<String, Object>> sendSingleRedPacket(String channelId, String paymentPwd, String blessing, double totalAmount, String privateChatChannelId, String channelPrivateId) {
        Map<String, Object> map = new HashMap<>();
        map.put("blessing", blessing);
        map.put("channelId", channelId);
        map.put("privateChannelId", privateChatChannelId);
        map.put("exclusiveUserId", channelPrivateId);
        map.put("paymentPwd", paymentPwd);
        map.put("totalAmount", totalAmount);

        return service().sendSingleRedPacket(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Builds exactly the same body as sendSingleRedPacket; only the endpoint differs.
     */
    public Observable<Map<String, Object>> redPacketTransfer(String channelId, String paymentPwd, String blessing, double totalAmount, String privateChatChannelId, String channelPrivateId) {
        Map<String, Object> map = new HashMap<>();
        map.put("blessing", blessing);
        map.put("channelId", channelId);
        map.put("privateChannelId", privateChatChannelId);
        map.put("exclusiveUserId", channelPrivateId);
        map.put("paymentPwd", paymentPwd);
        map.put("totalAmount", totalAmount);

        return service().redPacketTransfer(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<Map<String, Object>> withdrawal(String payPwd, double amount) {
        Map<String, Object> map = new HashMap<>();
        map.put("paymentPwd", payPwd);
        // Always sends paymentMethod 1; callers cannot choose another method.
        map.put("paymentMethod", 1);
        map.put("amount", amount);
        map.put("remark", "");
        // A fresh random UUID is made each time withdrawal runs, so two calls never share an
        // identifier.
        map.put("identifier", UUID.randomUUID().toString());

        return service().withdrawal(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<List<UserPointAccount>>> getAccountList(String channelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);

        return service().getAccountList(map)
                .subscribeOn(RxSchedulers.io());
    }


    public Observable<CommonResult<UserPointAccount>> getMyAccount(String channelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);

        return service().getMyAccount(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * The red packet id goes in the URL path, so no body is built.
     */
    public Observable<CommonResult<Integer>> checkGiftStatus(String redPacket) {
        return service().checkGiftStatus(redPacket)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Integer>> checkSkStatus(String redPacket) {
        Map<String, Object> map = new HashMap<>();
        // The caller's id is sent under the key "refId", the name this order-status endpoint
        // reads.
        map.put("refId", redPacket);
        return service().checkSkStatus(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * Group-chat claim; receivePrivateRed adds privateChannelId for the private-chat endpoint.
     */
    public Observable<CommonResult<Integer>> receiveRed(String channelId, String redPacket) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("redPacket", redPacket);
        return service().receiveRed(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Integer>> receivePrivateRed(String channelId, String privateChannelId, String redPacket) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("privateChannelId", privateChannelId);
        map.put("redPacket", redPacket);
        return service().receivePrivateRed(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<RedDetailResponse>> getRedDetail(String redPacket) {
        return service().getRedDetail(redPacket)
                .subscribeOn(RxSchedulers.io());
    }



    /**
     * Unlike the group setters below, which all send "value", this one sends the threshold under
     * "maxPoint".
     */
    public Observable<CommonResult<Object>> setMaxPoint(String channelId, int maxPoint) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("maxPoint", maxPoint);

        return service().setMaxPoint(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Each setter from here on posts channelId plus one "value"; the int is sent as whatever flag
     * or limit the endpoint expects.
     */
    public Observable<CommonResult<Object>> setIsPushRandomGift(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsPushRandomGift(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setIsAdminGetExclusiveGift(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsAdminGetExclusiveGift(map)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * The value is a String here, so it is sent as a JSON string rather than a number like the
     * other setters' values.
     */
    public Observable<CommonResult<Object>> setMaxGiftMoney(String channelId, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setMaxGiftMoney(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setIsShowGiftPrice(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsShowGiftPrice(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<List<UnclaimedRedResponse>>> getChannelAllUnclaimedRedPack(String channelId) {
        return service().getChannelAllUnclaimedRedPack(channelId)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setIsMsgChangeColor(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsMsgChangeColor(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setIsBanGift(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsBanGift(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setIsDisableQRCode(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setIsDisableQRCode(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setGetGiftLimitTime(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setGetGiftLimitTime(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> setGetGiftLimitNumber(String channelId, int value) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("value", value);

        return service().setGetGiftLimitNumber(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<Object>> transfer(String channelId, String toUserId, String paymentPwd, String amount, String remark) {
        // The password is passed through Md5Utils.md5_2 and then RSAUtil.encryptByPublicKey2, and
        // trim strips surrounding whitespace from the result before it is placed in the body that
        // gets AES-encrypted.
        String mPaymentPwd = RSAUtil.encryptByPublicKey2(Md5Utils.md5_2(paymentPwd)).trim();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("toUserId", toUserId);
        map.put("channelId", channelId);
        map.put("paymentPwd", mPaymentPwd);
        map.put("amount", amount);
        map.put("remark", remark);
        // The same envelope as giveGroupPoint: AES data, a timestamp and a lower-cased hash over
        // timestamp, data and getSendSMSKey(), in a sorted TreeMap.
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());
        StringBuilder sb = new StringBuilder();
        long timestamp = NetTimeUtil.currentTimeMillis();
        sb.append(timestamp);
        sb.append(data);
        sb.append(AppManager.getSendSMSKey());
        String sign = Utils.hashKeyFormUrl(sb.toString()).toLowerCase();
        Map<String, Object> map0 = new TreeMap<>();
        map0.put("timestamp", timestamp);
        map0.put("data", data);
        map0.put("signature", sign);
        return service().transfer(map0)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * accessoryFile is passed through as given, and remark is always sent as an empty string.
     */
    public Observable<CommonResult<Object>> applyForChatChannelCertification(String channelId, String accessoryFile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channelId", channelId);
        map.put("accessoryFile", accessoryFile);
        map.put("remark", "");
        return service().applyForChatChannelCertification(map)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * Fetched from ApiManager on every call; this class keeps no reference to the client.
     */
    private RedApiService service() {
        return ApiManager.getInstance().getApiService(RedApiService.class);
    }
}
