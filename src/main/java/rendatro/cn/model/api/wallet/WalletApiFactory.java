/*
 * Wraps the wallet HTTP endpoints as RxJava Observables. Each public method builds a parameter map
 * where one is needed, calls the matching WalletApiService method looked up through ApiManager,
 * and moves subscription onto RxSchedulers.io(). The single shared instance keeps no state of its
 * own, and callers choose their own observe thread when they subscribe.
 */
package rendatro.cn.model.api.wallet;

import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.wallet.BankCardBean;
import rendatro.cn.model.bean.wallet.MyWalletAccount;
import rendatro.cn.model.bean.wallet.WalletAccountSerialWrapper;
import rendatro.cn.utils.WeTalkCacheUtil;

public class WalletApiFactory {
    /**
     * Eagerly created singleton; the private constructor stops other code from making more
     * instances.
     */
    private static final WalletApiFactory instance = new WalletApiFactory();

    public static WalletApiFactory getInstance() {
        return instance;
    }

    private WalletApiFactory() {
    }


    //获取余额列表
    public Observable<CommonResult<WalletAccountSerialWrapper>> getWalletSerialList(int pageNumber,long startTime,long endTime) {
        // Page size is fixed at 20 per request, and startTime and endTime are passed through
        // unchanged as longs.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", pageNumber);
        paramsMap.put("size", 20);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        // subscribeOn moves the subscription, and so the network call, onto the IO scheduler;
        // callers add their own observeOn if they need results on another thread.
        return service().getWalletSerialList(paramsMap)
                .subscribeOn(RxSchedulers.io());
    }

    //充值
    public Observable<CommonResult<String>> rechargeWallet(double amount, int paymentMethod) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("amount", amount);
        paramsMap.put("paymentMethod", paymentMethod);
        return service().rechargeWallet(paramsMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Hits the same recharge endpoint as rechargeWallet, with toUserId and refId added as extra
     * query keys in the same map.
     */
    public Observable<CommonResult<String>> rechargeWalletSk(double amount, int paymentMethod,String toUserId,String refId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("amount", amount);
        paramsMap.put("paymentMethod", paymentMethod);
        paramsMap.put("toUserId", toUserId);
        paramsMap.put("refId", refId);
        return service().rechargeWallet(paramsMap)
                .subscribeOn(RxSchedulers.io());
    }

    //获取钱包详情
    public Observable<CommonResult<MyWalletAccount>> getWalletInfo() {
        return service().getWalletInfo()
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<String>> addBankCard(BankCardBean bankCardBean) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("accountCode", bankCardBean.getAccountCode());
        paramsMap.put("accountName", bankCardBean.getAccountName());
        paramsMap.put("bankName", bankCardBean.getBankName());
        // userId is read from the local cache, not taken from the bean.
        paramsMap.put("userId", WeTalkCacheUtil.readPersonID());
        return service().addBankCard(paramsMap)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<List<BankCardBean>>> getBankCardList() {
        return service().getBankCardList()
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<CommonResult<String>> deleteBankCard(String id) {
        return service().deleteBankCard(id)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Looked up again on every call rather than kept in a field.
     */
    private WalletApiService service() {
        return ApiManager.getInstance().getApiService(WalletApiService.class);
    }
}
