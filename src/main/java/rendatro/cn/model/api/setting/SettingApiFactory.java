/*
 * Builds request bodies for the settings, push-token, version, health, feedback, reminder and
 * system-message endpoints. Each public method fills a fresh HashMap and calls the matching
 * SettingApiService method. It then subscribes that call on RxSchedulers.io() and leaves the
 * observer thread to the caller. The class holds no state besides its eagerly created singleton,
 * so its methods can be called in any order. sendSystemMsg is the one method that encrypts and
 * signs its payload. getS3Token returns an unscheduled Call instead of an Observable.
 */
package rendatro.cn.model.api.setting;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.SecretUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.AppManager;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.model.bean.NotifyMessageRequest;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.network.maps.ForMapRetrofitManager;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SettingApiFactory {

    /**
     * Created when the class is initialised, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final SettingApiFactory instance = new SettingApiFactory();

    private SettingApiFactory() {
    }

    public static SettingApiFactory getInstance() {
        return instance;
    }

    public Observable<Map<String, Object>> registerPushy(String deviceToken) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", deviceToken);
        // deviceType goes out as the string "2" in this body, while commitFeedback,
        // updateUserRemindSetting and resetSettings put the integer 2.
        map.put("deviceType", "2");
        return service().registerPushy(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map<String, Object>> logoutPushy(String deviceToken) {
        Map<String, Object> map = new HashMap<>();
        // Only the token is sent here; there is no deviceType, unlike registerPushy.
        map.put("deviceToken", deviceToken);
        return service().logoutPushy(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<AppVersionBean> checkVersion(String versionNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("sysType", "android");
        map.put("versionNo", versionNo);
        return service().checkVersion(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Object> setCustomerNumber(int number) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        return service().setCustomerNumber(map).subscribeOn(RxSchedulers.io());
    }

    /**
     * Returns the same AppVersionBean type as checkVersion, so a caller can use either one.
     */
    public Observable<AppVersionBean> checkVersionQuick(String versionNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("sysType", "android");
        map.put("versionNo", versionNo);
        // Same body as checkVersion, but it goes through ForMapRetrofitManager's request service
        // instead of service().
        return ForMapRetrofitManager.getInstance().getRequestService().checkVersion(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Object> checkHealth(String url) {
        // The argument is joined to the path with no separator added, so it must end with "/":
        // "X/" gives "X/system/admin/public/health". The service marks this parameter @Url, so
        // Retrofit uses the whole string as the request address, and an absolute address replaces
        // the configured base URL.
        String baseUrl = url + "system/admin/public/health";
        return service().checkHealth(baseUrl).subscribeOn(RxSchedulers.io());
    }

    public Observable<List<FeedbackBean>> getFeedbackList(String parentLevel) {
        Map<String, Object> map = new HashMap<>();
        map.put("parentLevel", parentLevel);
        return service().getFeedbackList(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> commitFeedback(String id, String feedbackContent, String feedbackFile) {
        Map<String, Object> map = new HashMap<>();
        map.put("feedbackContent", feedbackContent);
        map.put("feedbackFile", feedbackFile);
        // Version and model details are read from AppUtils at call time and sent with the user's
        // text and file reference. The id is passed through unchanged.
        map.put("appVersion", AppUtils.getAppVersion());
        map.put("deviceModel", AppUtils.getModel());
        map.put("deviceVersion", AppUtils.getVersion());
        map.put("deviceType", 2);
        map.put("id", id);
        return service().commitFeedback(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> updateUserRemindSetting(int newMsgRemind, String newMsgSound, int acCallRemind,
                                                   String avCallSound, int appSurviveMsgRemind,
                                                   int appSurviveMsgShake, int appSurviveSoundEffect) {
        // Each argument maps to the body key of the same name, and deviceType is fixed at 2. No
        // range checks are done here, so callers must pass values the endpoint accepts.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceType", 2);
        map.put("newMsgRemind", newMsgRemind);
        map.put("newMsgSound", newMsgSound);
        map.put("acCallRemind", acCallRemind);
        map.put("avCallSound", avCallSound);
        map.put("appSurviveMsgRemind", appSurviveMsgRemind);
        map.put("appSurviveMsgShake", appSurviveMsgShake);
        map.put("appSurviveSoundEffect", appSurviveSoundEffect);
        return service().updateUserRemindSetting(map).subscribeOn(RxSchedulers.io());
    }

    public Observable<Map> resetSettings() {
        Map<String, Object> map = new HashMap<>();
        // The body carries nothing but deviceType.
        map.put("deviceType", 2);
        return service().resetSettings(map).subscribeOn(RxSchedulers.io());
    }

    public Call<ResponseBody> getS3Token() {
        // The request runs only when the caller executes or enqueues this raw Call. Call.execute()
        // blocks the thread it runs on.
        return service().getS3Token();
    }

    public Observable<ChannelBean> sendSystemMsg(NotifyMessageRequest notifyMessageRequest) {
        // The request is turned into JSON and AES-encrypted with AppManager's key. Only this
        // ciphertext travels in the data field.
        String data = SecretUtils.encryptAES(JSONUtil.toJson(notifyMessageRequest), AppManager.getAesKey());
        String body = data + AppManager.getSendSMSKey();
        // The sign is hashed over the ciphertext followed by AppManager.getSendSMSKey(), then
        // lower-cased. For data "abc" the hashed text is "abc" plus that key. Changing data after
        // this line leaves the sign not matching it.
        String sign = Utils.hashKeyFormUrl(body).toLowerCase();
        Map<String, Object> map = new HashMap<>();
        map.put("version", AppUtils.getAppVersion());
        map.put("sign", sign);
        map.put("data", data);
        return service().sendSystemMsg(map).subscribeOn(RxSchedulers.io());
    }

    private SettingApiService service() {
        // The service is looked up from ApiManager on every call rather than kept in a field.
        return ApiManager.getInstance().getApiService(SettingApiService.class);
    }
}
