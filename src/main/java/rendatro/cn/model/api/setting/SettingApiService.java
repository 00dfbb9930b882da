/*
 * Declares the Retrofit endpoints that SettingApiFactory calls. Most methods take a map as @Body
 * and return RxJava Observables. checkHealth takes its whole address through @Url, and getS3Token
 * returns a plain Call. Paths begin with "/", so Retrofit resolves them from the root of the base
 * URL's host and does not append them to its path.
 */
package rendatro.cn.model.api.setting;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.model.bean.im.ChannelBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SettingApiService {

    /**
     * app客户端登陆后的device-token注册
     */
    @POST("/api/chat/pushy/register")
    Observable<Map<String, Object>> registerPushy(
            @Body Map<String, Object> map
    );

    /**
     * app客户端退出登陆或在其他设备登陆时解注册pushy
     */
    @POST("/api/chat/pushy/logout")
    Observable<Map<String, Object>> logoutPushy(
            @Body Map<String, Object> map
    );

    /**
     * 版本检测接口
     */
    @POST("/api/version/public/getVersion")
    Observable<AppVersionBean> checkVersion(
            @Body Map<String, Object> map
    );

    /**
     * 设置客服人数
     */
    @POST("/api/version/public/set-customer-service-number")
    Observable<Object> setCustomerNumber(
            @Body Map<String, Object> map
    );

    /**
     * 健康检查
     */
    @GET
    Observable<Object> checkHealth(
            @Url String url
    );

    /**
     * 意见反馈入口
     * /api/userfeedback/getFeedbackTypeList
     */
    @POST("/api/userfeedback/getFeedbackTypeList")
    Observable<List<FeedbackBean>> getFeedbackList(
            @Body Map<String, Object> map
    );

    /**
     * 提交意见反馈
     */
    @POST("/api/userfeedback/feedback")
    Observable<Map> commitFeedback(
            @Body Map<String, Object> map
    );

    /**
     * 消息通知设置：更新用户通知设置
     */
    @POST("/api/userRemindSettingNew/updateUserRemindSetting")
    Observable<Map> updateUserRemindSetting(
            @Body Map<String, Object> map
    );

    /**
     * 消息通知设置：恢复通知设置
     */
    @POST("/api/userRemindSettingNew/resetSettings")
    Observable<Map> resetSettings(
            @Body Map<String, Object> map
    );

    /**
     * Unlike the other methods, this one returns a Call, so no request is made until the caller
     * executes or enqueues it.
     */
    @GET("/aws/getToken")
    Call<ResponseBody> getS3Token();
    /**
     * 客服发送系统消息
     */
    @POST("/api/notify/public/sendNotify")
    Observable<ChannelBean> sendSystemMsg(@Body Map<String, Object> notifyMessageRequest);
}
