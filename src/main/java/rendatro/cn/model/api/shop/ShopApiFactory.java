/*
 * Wraps the shop endpoints for cart, goods, addresses, orders, payment and refunds. Each method
 * builds a parameter map, adds the user id cached by WeTalkCacheUtil where the body needs it, and
 * calls the ShopApiService from ApiManager on RxSchedulers.io(). Paged lists use a fixed size of
 * 20. balancePayment, applyRefund and applyAliRefund share one signing scheme. The JSON of the
 * real parameters is AES-encrypted, a signature is hashed over timestamp, ciphertext and an
 * AppManager key, and only timestamp, data and signature are sent. No state is kept besides the
 * singleton.
 */
package rendatro.cn.model.api.shop;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.SecretUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rendatro.cn.AppManager;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.shop.GoodsCategory;
import rendatro.cn.model.bean.shop.MyOrderListBean;
import rendatro.cn.model.bean.shop.MyOrderWrapperContent;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.shop.ShopCarBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.model.bean.shop.ShopWrapperContent;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.model.bean.wallet.RefundListWrapper;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.utils.WeTalkCacheUtil;

public class ShopApiFactory {

    /**
     * Eager singleton, created at class initialisation.
     */
    private static final ShopApiFactory instance = new ShopApiFactory();

    private ShopApiFactory() {
    }

    public static ShopApiFactory getInstance() {
        return instance;
    }

    /**
     * 获取购物车列表
     */
    public Observable<ShopResultData<List<ShopCarBean>>> getCarList() {
        return service().getCarList().subscribeOn(RxSchedulers.io());
    }

    /**
     * 添加购物车
     */
    public Observable<Map<String,Object>> addCar(String goodsId,String shopId,int quantity){
        Map<String, Object> map = new HashMap<>();
        // New cart entries are sent with checked 0. The user id is read from WeTalkCacheUtil each
        // time this runs, not stored in the factory.
        map.put("checked", 0);
        map.put("goodsId", goodsId);
        map.put("shopId", shopId);
        map.put("quantity", quantity);
        map.put("userId", WeTalkCacheUtil.readPersonID());
        return service().addCar(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 将商品从购物车删除
     */
    public Observable<Map<String,Object>> deleteCar(String id){
        // The id fills the {carId} path segment, and the request has no body.
        return service().deleteCar(id).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map<String,Object>> deleteAllCar(){
        // Takes no arguments, and the request carries no user id, cart id or body.
        return service().deleteAllCar().subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取商品类型
     */
    public Observable<ShopResultData<List<GoodsCategory>>> getGoodsType(){
        HashMap<String, Object> map = new HashMap<>();
        // The empty map adds no query parameters, so the request is the bare category-list path.
        return service().getGoodsType(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取商品列表
     */
    public Observable<ShopResultData<ShopWrapperContent>> getGoodsList(int page,String svrTypeId){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Pages are fixed at 20 items. page is passed through unchecked, so its starting value is
        // whatever the endpoint expects.
        map.put("size", 20);
        map.put("svrTypeId", svrTypeId);
        return service().getGoodsList(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取商品详情
     */
    public Observable<ShopResultData<ShopListBean>> getGoodsDetail(String id){
        return service().getGoodsDetail(id).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取收货地址列表
     */
    public Observable<ShopResultData<List<ShopAddressBean>>> getAddressList(){
        return service().getAddressList().subscribeOn(RxSchedulers.io());
    }
    /**
     * 添加收货地址
     */
    public Observable<Map<String,Object>> addAddress(ShopAddressBean shopAddressBean){
        Map<String, Object> map = new HashMap<>();
        map.put("recipientName", shopAddressBean.getRecipientName());
        map.put("contactNumber", shopAddressBean.getContactNumber());
        map.put("address", shopAddressBean.getAddress());
        map.put("state", shopAddressBean.getState());
        map.put("city", shopAddressBean.getCity());
        map.put("county", shopAddressBean.getCounty());
        // New addresses are always sent with isDefaultAddress 0 and postalCode "0", whatever the
        // bean holds.
        map.put("isDefaultAddress", 0);
        map.put("postalCode", "0");
        map.put("userId", WeTalkCacheUtil.readPersonID());
        return service().addAddress(map).subscribeOn(RxSchedulers.io());
    }
    /**
     * 修改收货地址
     */
    public Observable<Map<String,Object>> modifyAddress(ShopAddressBean shopAddressBean){
        Map<String, Object> map = new HashMap<>();
        map.put("recipientName", shopAddressBean.getRecipientName());
        map.put("contactNumber", shopAddressBean.getContactNumber());
        map.put("address", shopAddressBean.getAddress());
        map.put("state", shopAddressBean.getState());
        map.put("city", shopAddressBean.getCity());
        map.put("county", shopAddressBean.getCounty());
        map.put("isDefaultAddress", 0);
        // Unlike addAddress, this body carries the bean's id and has no postalCode key.
        // isDefaultAddress is again forced to 0.
        map.put("id", shopAddressBean.getId());
        map.put("userId", WeTalkCacheUtil.readPersonID());
        return service().modifyAddress(map).subscribeOn(RxSchedulers.io());
    }
    /**
     * 删除收货地址
     */
    public Observable<Map<String,Object>> deleteAddress(String id){
        // The id goes only in the path of a POST request.
        return service().deleteAddress(id).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取订单列表
     */
    public Observable<ShopResultData<MyOrderWrapperContent>> getMyOrderList(int page){
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Same fixed page size of 20 as the goods list. No user id is sent here, unlike
        // getRefundList.
        map.put("size", 20);
        return service().getMyOrderList(map).subscribeOn(RxSchedulers.io());
    }
    /**
     * 获取订单详情
     */
    public Observable<ShopResultData<MyOrderListBean>> getMyOrderDetail(String orderNo){
        // orderNo fills the {id} path segment of the detail endpoint.
        return service().getMyOrderDetail(orderNo).subscribeOn(RxSchedulers.io());
    }

    /**
     * 删除订单
     */
    public Observable<Map<String,Object>> deleteOrder(String orderNo){
       // The service issues this removal as a GET request with orderNo in the path.
       return service().deleteOrder(orderNo).subscribeOn(RxSchedulers.io());
    }

    /**
     * 提交订单
     */
    public Observable<CommonResult<String>> submitOrder(String addressId,int buyQuantity,String goodsId){
        Map<String, Object> map = new HashMap<>();
        map.put("addressId", addressId);
        map.put("buyQuantity", buyQuantity);
        map.put("goodsId", goodsId);
        // remark is always an empty string and userId comes from the cache, so the caller chooses
        // only the address, goods and quantity.
        map.put("remark", "");
        map.put("userId", WeTalkCacheUtil.readPersonID());
        return service().submitOrder(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 余额支付
     * value1:订单编号
     * value2:支付密码
     * amount:支付金额
     */
    public Observable<CommonResult<Object>> balancePayment(String value1,String value2,double amount){
        Map<String, Object> map = new HashMap<>();
        // value1 becomes orderId, value2 becomes paymentPwd and amount becomes payAmount. These
        // travel only inside the encrypted data field.
        map.put("userId", WeTalkCacheUtil.readPersonID());
        map.put("paymentPwd", value2);
        map.put("orderId", value1);
        map.put("payAmount", amount);
        // The JSON is built from a HashMap, so its key order follows hash iteration rather than a
        // sorted order.
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());

        // Taken once from NetTimeUtil and used both in the signed text and in the timestamp field,
        // so the two always agree.
        long timestamp = NetTimeUtil.currentTimeMillis();
        // The signed text is timestamp, then ciphertext, then AppManager.getSendSMSKey(), with no
        // separators. For timestamp 1000 and data "abc" it is "1000abc" followed by the key. The
        // result is lower-cased after hashing.
        String body = timestamp + data + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(body).toLowerCase();
        // A TreeMap iterates its keys in sorted order: data, signature, timestamp.
        Map<String, Object> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        params.put("data", data);
        params.put("signature", signature);

        return service().balancePayment(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 支付我的订单
     * @param id 订单编号
     * @param paymentMethod 支付方式
     */
    public Observable<CommonResult<String>> payMyOrder(String id,int paymentMethod){
        Map<String, Object> map = new TreeMap<>();
        // Only the payment method goes in the query map. The order id fills the {id} path segment.
        map.put("paymentMethod",paymentMethod);
        return service().payMyOrder(id,map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 退款列表
     */
    public Observable<CommonResult<RefundListWrapper>> getRefundList(int page){
        Map<String,Object> map = new HashMap<>();
        // Unlike getMyOrderList, this request sends userId along with page and the fixed size of
        // 20.
        map.put("userId", WeTalkCacheUtil.readPersonID());
        map.put("page", page);
        map.put("size", 20);
        return service().getRefundList(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * 申请退款(银行卡)
     */
    public Observable<CommonResult<String>> applyRefund(String orderId, BankCardBean bankCardBean,String mobileNo){
        // The TreeMap iterates keys in sorted order, accountCode first and userId last, unlike the
        // HashMap used in balancePayment.
        Map<String,Object> map = new TreeMap<>();
        map.put("accountCode",bankCardBean.getAccountCode());
        // Bank-card refunds use refundMethod 0, put "-" in accountName and carry the phone number
        // in remark.
        map.put("accountName","-");
        map.put("bankName",bankCardBean.getBankName());
        map.put("refundMethod",0);
        map.put("orderId",orderId);
        map.put("remark",mobileNo);
        map.put("userId",WeTalkCacheUtil.readPersonID());
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());

        // Uses the same timestamp, ciphertext and key signing as balancePayment.
        long timestamp = NetTimeUtil.currentTimeMillis();
        String body = timestamp + data + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(body).toLowerCase();
        Map<String, Object> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        params.put("data", data);
        params.put("signature", signature);

        return service().applyRefund(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 申请退款(支付宝)
     */
    public Observable<CommonResult<String>> applyAliRefund(String orderId, String name , String account, String mobileNo){
        Map<String,Object> map = new TreeMap<>();
        map.put("accountCode",account);
        // This refund kind puts the caller's name and account in accountName and accountCode, "-"
        // in bankName, and refundMethod 1.
        map.put("accountName",name);
        map.put("bankName","-");
        map.put("refundMethod",1);
        map.put("orderId",orderId);
        map.put("remark",mobileNo);
        map.put("userId",WeTalkCacheUtil.readPersonID());
        String data = SecretUtils.encryptAES(JSONUtil.toJson(map), AppManager.getAesKey());

        long timestamp = NetTimeUtil.currentTimeMillis();
        String body = timestamp + data + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(body).toLowerCase();
        Map<String, Object> params = new TreeMap<>();
        params.put("timestamp", timestamp);
        params.put("data", data);
        params.put("signature", signature);

        // Both refund builders call the same service method. The refundMethod value inside the
        // encrypted data is what marks which kind of refund this is.
        return service().applyRefund(params).subscribeOn(RxSchedulers.io());
    }

    private ShopApiService service() {
        // The service is fetched from ApiManager on every call.
        return ApiManager.getInstance().getApiService(ShopApiService.class);
    }
}
