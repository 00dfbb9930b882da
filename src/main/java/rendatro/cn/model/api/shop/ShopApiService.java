/*
 * Declares the Retrofit endpoints behind ShopApiFactory for cart, goods, addresses, orders,
 * payment and refunds. GET methods carry their inputs in @Path segments or in @QueryMap entries,
 * which Retrofit adds as query parameters. POST methods send a @Body map through the configured
 * converter or take only a path id. Every method returns an RxJava Observable of ShopResultData,
 * CommonResult or a map. Paths start with "/", so Retrofit resolves them from the root of the base
 * URL's host.
 */
package rendatro.cn.model.api.shop;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.shop.GoodsCategory;
import rendatro.cn.model.bean.shop.MyOrderListBean;
import rendatro.cn.model.bean.shop.MyOrderWrapperContent;
import rendatro.cn.model.bean.shop.ShopAddressBean;
import rendatro.cn.model.bean.shop.ShopCarBean;
import rendatro.cn.model.bean.shop.ShopListBean;
import rendatro.cn.model.bean.shop.ShopWrapperContent;
import rendatro.cn.model.bean.wallet.RefundListWrapper;
import rendatro.cn.network.data.ShopResultData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ShopApiService {

    /**
     * 获取购物车列表
     */
    @GET("/api/shopping/car/query")
    Observable<ShopResultData<List<ShopCarBean>>> getCarList();

    /**
     * 添加购物车
     */
    @POST("/api/shopping/car/add")
    Observable<Map<String,Object>> addCar(@Body Map<String,Object> map);

    /**
     * 将商品从购物车删除
     */
    @POST("/api/shopping/car/remove/{carId}")
    Observable<Map<String,Object>> deleteCar(@Path("carId") String id);

    /**
     * 将商品从购物车全部删除
     */
    @POST("/api/shopping/car/clear")
    Observable<Map<String,Object>> deleteAllCar();

    /**
     * 获取商品类型
     */
    @GET("/api/shopping/category/list")
    Observable<ShopResultData<List<GoodsCategory>>> getGoodsType(@QueryMap Map<String,Object> map);

    /**
     * 获取商品列表
     */
    @GET("/api/shopping/goods/list")
    Observable<ShopResultData<ShopWrapperContent>> getGoodsList(@QueryMap Map<String,Object> map);

    /**
     * 获取商品详情
     */
    @GET("/api/shopping/goods/get/{goodsId}")
    Observable<ShopResultData<ShopListBean>> getGoodsDetail(@Path("goodsId") String id);

    /**
     * 获取收货地址列表
     */
    @GET("/api/shopping/address/query")
    Observable<ShopResultData<List<ShopAddressBean>>> getAddressList();

    /**
     * 添加收货地址
     */
    @POST("/api/shopping/address/add")
    Observable<Map<String,Object>> addAddress(@Body Map<String,Object> map);

    /**
     * 修改收货地址
     */
    @POST("/api/shopping/address/modify")
    Observable<Map<String,Object>> modifyAddress(@Body Map<String,Object> map);

    /**
     * 删除收货地址
     */
    @POST("/api/shopping/address/remove/{id}")
    Observable<Map<String,Object>> deleteAddress(@Path("id") String id);

    /**
     * 删除收货地址(GET)
     */
    @GET("/api/shopping/address/remove/{id}")
    Observable<Map<String,Object>> removeAddress(@Path("id") String id);

    /**
     * 获取订单列表
     */
    @GET("/api/shopping/order-info/query")
    Observable<ShopResultData<MyOrderWrapperContent>> getMyOrderList(@QueryMap Map<String,Object> map);

    /**
     * 获取订单详情
     */
    @GET("/api/shopping/order-info/detail/{id}")
    Observable<ShopResultData<MyOrderListBean>> getMyOrderDetail(@Path("id") String id);

    /**
     * 删除订单
     */
    @GET("/api/shopping/order-info/remove/{id}")
    Observable<Map<String,Object>> deleteOrder(@Path("id") String id);

    /**
     * 提交订单
     */
    @POST("/api/shopping/order-info/submit")
    Observable<CommonResult<String>> submitOrder(@Body Map<String, Object> map);

    /**
     * 余额支付
     */
    @POST("/api/shopping/order-info/balancePayment")
    Observable<CommonResult<Object>> balancePayment(@Body Map<String,Object> map);

    /**
     * 支付我的订单
     */
    @GET("/api/shopping/order-info/getOrderPayStr/{id}")
    Observable<CommonResult<String>> payMyOrder(@Path("id") String id,@QueryMap Map<String, Object> map);

    /**
     * 退款列表
     */
    @GET("/api/shopping/order-info/refundList")
    Observable<CommonResult<RefundListWrapper>> getRefundList(@QueryMap Map<String, Object> map);

    /**
     * 申请退款
     */
    @POST("/api/shopping/order-info/applyRefund")
    Observable<CommonResult<String>> applyRefund(@Body Map<String,Object> map);
}
