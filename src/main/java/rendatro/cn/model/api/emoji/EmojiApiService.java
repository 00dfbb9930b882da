package rendatro.cn.model.api.emoji;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.emoji.EmojiPackageBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * emoji相关API
 * */

public interface EmojiApiService {
    /**
     * 拉取emoji
     * */

    @POST("/api/sticker-gallery/get")
    Observable<List<EmojiPackageBean>> getEmojiPackageList();

    /**
     * 获取emoji明细
     * */
    @POST("/api/sticker-gallery/getDetail")
    Observable<EmojiPackageBean> getEmojiPackageDetail(@Body Map<String, Object> reqBodyMap);

    /**
     *添加一个emoji包
     * */
    @POST("/api/sticker-gallery/add")
    Observable<Map<String,String>> addOneEmojiPackage(@Body Map<String, Object> reqBodyMap);

    /**
     *移除一个emoji包
     * */
    @POST("/api/sticker-gallery/remove")
    Observable<Map<String,String>> removeOneEmojiPackage(@Body Map<String, Object> reqBodyMap);

    /**
     * emoji 包列表
     * */
    @POST("/api/sticker-gallery/getMine")
    Observable<List<EmojiPackageBean>> getMineEmojiPackage(@Body Map<String, Object> reqBodyMap);

    /**
     * 是否有最新的包状态
     * */
    @POST("/api/sticker-gallery/isNewest")
    Observable<Map<String, Object>> getMineEmojiPackageRed(@Body Map<String, Object> reqBodyMap);
}
