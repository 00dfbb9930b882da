/*
 * Retrofit interface declaring the wallet and bank-card endpoints, each returning an Observable of
 * CommonResult. On GET calls the @QueryMap entries become URL query parameters, while @Body maps
 * are serialized as the POST body by the converter set on the Retrofit instance.
 */
package rendatro.cn.model.api.wallet;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.model.bean.wallet.WalletAccountSerialWrapper;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Every path starts with '/', so Retrofit resolves it against the host of the base URL and drops
 * any path the base URL carries.
 */
public interface WalletApiService {
    //获取余额列表
    @GET("/api/user/tran-account/get-my-account-serial-list")
    Observable<CommonResult<WalletAccountSerialWrapper>> getWalletSerialList(@QueryMap Map<String, Object> params);

    //充值
    @GET("/api/user/tran-account/recharge")
    Observable<CommonResult<String>> rechargeWallet(@QueryMap Map<String, Object> params);

    //获取我的钱包余额详情
    @GET("/api/user/tran-account/get-my-account")
    Observable<CommonResult<MyWalletAccount>> getWalletInfo();


    /**
     * Sends its map as the request body, unlike the GET endpoints, which put parameters in the
     * query string.
     */
    @POST("/api/user/tran-account/bank-card/add")
    Observable<CommonResult<String>> addBankCard(@Body Map<String, Object> params);


    @GET("/api/user/tran-account/bank-card/list")
    Observable<CommonResult<List<BankCardBean>>> getBankCardList();

    @POST("/api/user/tran-account/bank-card/modify")
    Observable<CommonResult<String>> modifyBankCard(@Body Map<String, Object> params);


    /**
     * The id replaces the {id} path segment, and Retrofit URL-encodes it by default.
     */
    @GET("/api/user/tran-account/bank-card/get/{id}")
    Observable<CommonResult<BankCardBean>> getBankCardInfo(@Path("id") String id);

    /**
     * Removal is a POST with no body; only the path id identifies the card.
     */
    @POST("/api/user/tran-account/bank-card/remove/{id}")
    Observable<CommonResult<String>> deleteBankCard(@Path("id") String id);

}
