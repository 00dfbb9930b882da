/*
 * Wraps the sticker-gallery endpoints of EmojiApiService as Observables. It can list all packages,
 * fetch one package's detail, add a package to or remove it from the user's own set, list that
 * set, and check whether a newer state exists. Each call posts a fresh HashMap body (or no body
 * for the full list) and subscribes on RxSchedulers.io(), leaving the observe scheduler to the
 * caller.
 */
package rendatro.cn.model.api.emoji;

import com.belvelor.framework.rx.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.emoji.EmojiPackageBean;

/**
 * emoji相关API
 */

public class EmojiApiFactory {
    /**
     * Eagerly created single shared instance; the private constructor prevents others.
     */
    private static final EmojiApiFactory instance = new EmojiApiFactory();

    private EmojiApiFactory() {
    }

    public static EmojiApiFactory getInstance() {
        return instance;
    }


    /**
     * 拉取emoji
     * */
    public Observable<List<EmojiPackageBean>> getEmojiPackageList() {
        return service().getEmojiPackageList()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取emoji明细
     * */
    public Observable<EmojiPackageBean> getEmojiPackageDetail(String id) {
        // Detail, add and remove all send the same one-key body {id: id}; only the endpoint
        // differs.
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", id);
        return service().getEmojiPackageDetail(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 添加一个emoji
     * */
    public Observable<Map<String,String>> addOneEmojiPackage(String id) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", id);
        return service().addOneEmojiPackage(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 移除一个emoji
     * */
    public Observable<Map<String,String>> removeOneEmojiPackage(String id) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        reqBodyMap.put("id", id);
        return service().removeOneEmojiPackage(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 自己的包列表
     * */
    public Observable<List<EmojiPackageBean>> getMineEmojiPackage(String updatedAt) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        // updatedAt is passed on exactly as the String the caller gives, without parsing.
        reqBodyMap.put("updatedAt", updatedAt);
        return service().getMineEmojiPackage(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }


    /**
     * 是否有最新的包状态
     * */
    public Observable<Map<String, Object>> getMineEmojiPackageRed(long updatedAt) {
        Map<String, Object> reqBodyMap = new HashMap<>();
        // The long argument is named updatedAt but is sent under the key createdAt.
        reqBodyMap.put("createdAt", updatedAt);
        return service().getMineEmojiPackageRed(reqBodyMap)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Looked up from ApiManager on each call rather than cached in this class.
     */
    private EmojiApiService service() {
        return ApiManager.getInstance().getApiService(EmojiApiService.class);
    }
}
