/*
 * Builds request parameter maps for the account, login, verification, settings, payment and VIP
 * endpoints, hands them to a UserApiService obtained from ApiManager, and returns that service's
 * Observable to the caller. A single eagerly created instance is reached through getInstance.
 * Every method calls service() afresh, so the class keeps no per-request state. Most methods send
 * a plain map and subscribe on RxSchedulers.io(). The SMS-sending, payment-password,
 * account-cancellation and Alipay-binding methods instead serialize the map to JSON, AES-encrypt
 * it and wrap it in a timestamped, signed envelope. The password, code and email login methods
 * also add the device model, manufacturer, a device type and the static gaid value as it stands at
 * call time.
 */
package rendatro.cn.model.api.user;

import com.belvelor.framework.lib.combinebitmap.helper.Utils;
import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.SecretUtils;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rendatro.cn.AppManager;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.ActivityBean;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.CheckTokenBean;
import rendatro.cn.model.bean.CommonResult;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.model.bean.LoginCodeOptBean;
import rendatro.cn.model.bean.MFontSettingBean;
import rendatro.cn.model.bean.MNewMsgSetting;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserQrBean;
import rendatro.cn.model.bean.NoContentResponseBean;
import rendatro.cn.model.bean.OssBean;
import rendatro.cn.model.bean.PCOnlineStatusResponse;
import rendatro.cn.model.bean.PayMoneyResponse;
import rendatro.cn.model.bean.PromoterBean;
import rendatro.cn.model.bean.QuestionBean;
import rendatro.cn.model.bean.RecallBean;
import rendatro.cn.model.bean.RegisterByEmailResponse;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.model.bean.SendTokenBean;
import rendatro.cn.model.bean.SetQuestionBean;
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.VipBean;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.bean.im.GroupCerChannelBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.AuxiliaryUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class UserApiFactory {
    /**
     * Created once when the class loads, so every caller of getInstance shares this object; it
     * holds no fields that change, so sharing it across threads keeps no request state between
     * calls.
     */
    private static final UserApiFactory instance = new UserApiFactory();

    /**
     * Private so that getInstance is the only way to reach the class.
     */
    private UserApiFactory(){
    }

    public static UserApiFactory getInstance() {
        return instance;
    }

    public Observable<MUserBean> register(String country,
                                                      String evidence,
                                                      String nickName,
                                                      String gender,
                                                      String isoTwo,
                                                      String passWord,
                                                      String phone,
                                                      String phoneCode,
                                                      String photoFileId,
                                                      String inviter,
                                                      String inviteMerchant,
                                                      String userQuestion) {
        // Null gender, inviter, passWord, photoFileId and inviteMerchant are replaced with an
        // empty string. Country, evidence, isoTwo, nickName, phone, phoneCode and userQuestion are
        // put as given, so a null there is stored as a null value in the HashMap.
        Map<String, String> params = new HashMap<>();
        params.put("country", country);
        // The map is typed String to String, so deviceType goes out as the text "2", while the
        // Object-typed login maps below send the Integer 2.
        params.put("deviceType", String.valueOf(2));
        params.put("evidence", evidence);
        params.put("gender", gender == null ? "" : gender);
        params.put("inviter", inviter == null ? "" : inviter);
        params.put("isoTwo", isoTwo);
        params.put("nickName", nickName);
        params.put("passWord", passWord == null ? "" : passWord);
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("photoFileId", photoFileId == null ? "" : photoFileId);
        params.put("inviteMerchant", inviteMerchant == null ? "" : inviteMerchant);
        params.put("userQuestion",userQuestion);
        return service().register(params).subscribeOn(RxSchedulers.io());
    }

    public Observable<MUserBean> pwdLogin(String phoneCode, String phone,
                                          final String password) {
        // Object-typed map, so deviceType below is sent as an Integer rather than a string.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("password", password);
        // Device model and manufacturer come from android.os.Build and are read on each call.
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceName", android.os.Build.MANUFACTURER);
        params.put("deviceType", 2);
        // The gaid is read from a static field when this method runs, not when the Observable is
        // subscribed, so whatever value the field holds at that moment is sent.
        params.put("gaid", AuxiliaryUtils.googleGaId);
        return service().pwdLogin(params).subscribeOn(RxSchedulers.io());
    }

    public Observable<MUserBean> login(String phoneCode, String phone,
                                       final String validationToken) {
        // Same device fields as pwdLogin, but the credential is a validation token instead of a
        // password.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneCode", phoneCode);
        params.put("phone", phone);
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceName", android.os.Build.MANUFACTURER);
        params.put("deviceType", 2);
        params.put("validationToken", validationToken);
        params.put("gaid", AuxiliaryUtils.googleGaId);
        return service().login(params).subscribeOn(RxSchedulers.io());
    }

    public Observable<LoginCodeOptBean> getPhoneVerifyCode(String isoCode, String phone) {
        // The analytics event is posted when this method is called, before any request exists, so
        // it is recorded even if the returned Observable is never subscribed.
        AnalysisEvent.post(AppUtils.getApplication(), "send_verification");
        // A TreeMap keeps its keys in sorted order, unlike the HashMap used by most other methods.
        Map<String, Object> params = new TreeMap<>();
        params.put("phone", isoCode);
        params.put("phoneCode", phone);
        return service().getPhoneVerifyCode(params)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<SendTokenBean> getSendPhoneVerifyCode(String isoCode, String phone,int type) {
        AnalysisEvent.post(AppUtils.getApplication(), "send_verification");
        // Raw TreeMap; the otpType, phone and phoneCode entries are serialized to JSON below and
        // are never sent as plain parameters.
        Map params = new TreeMap();
        params.put("otpType", type);
        params.put("phone", isoCode);
        params.put("phoneCode", phone);
        // Step one of the signed envelope: serialize the parameters to JSON, then AES-encrypt that
        // JSON with the key from AppManager.
        String params_send = JSONUtil.toJson(params);
        String params_send_AES = SecretUtils.encryptAES(params_send, AppManager.getAesKey());
        // The timestamp is taken once and used both in the signature input and in the envelope, so
        // the server can rebuild the same input; reading the time twice could make the two values
        // differ.
        long current = NetTimeUtil.currentTimeMillis();
        // The signature input is the timestamp, then the ciphertext, then the key from
        // AppManager.getSendSMSKey(), joined as text; for example timestamp 1000 and ciphertext
        // "Xy" give "1000Xy" followed by the key.
        String sign = current + params_send_AES + AppManager.getSendSMSKey();
        // The joined string is hashed by Utils.hashKeyFormUrl and lowercased, so any change to the
        // ciphertext or the timestamp after this point would no longer match the signature.
        String signature = Utils.hashKeyFormUrl(sign).toLowerCase();
        // The envelope holds only data, signature and timestamp, and the TreeMap orders them in
        // that alphabetical order.
        Map<String, Object> params_fin = new TreeMap<>();
        params_fin.put("timestamp", current);
        params_fin.put("data", params_send_AES);
        params_fin.put("signature", signature);
        return service().getSendPhoneVerifyCode(params_fin)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 绑定手机号码
     * @param country
     * @param isoTwo
     * @param phone
     * @param phoneCode
     * @param evidence
     * @return
     */
    public Observable<Map> bindPhone(String country, String isoTwo, String phone, String phoneCode, String evidence) {
        // All five values are put as given, so a null argument is stored as a null value.
        Map<String, Object> params = new HashMap<>();
        params.put("country", country);
        params.put("isoTwo", isoTwo);
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("evidence", evidence);
        return service().bindPhone(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 重设密码
     * @param phone
     * @param phoneCode
     * @param newPassword
     * @param evidence
     * @return
     */
    public Observable<MUserBean> resetPassword(String phone, String phoneCode, String newPassword, String evidence){
        // Sends the new password together with the evidence value supplied by the caller for that
        // phone and phone code.
        Map<String, Object> params = new HashMap<>();
        params.put("phone",phone);
        params.put("phoneCode",phoneCode);
        params.put("newPassword",newPassword);
        params.put("evidence",evidence);
        return service().resetPassword(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 绑定新电话
     * @param country   国家code
     * @param isoTwo    国家简写code
     * @param phone     电话号码
     * @param phoneCode phoneCode
     * @param validationToken   验证码
     * @return
     */
    public Observable<Map> changePhone(String country, String isoTwo, String phone, String phoneCode,String validationToken){
        // Unlike checkPhoneVerifyCode, the otpType here is fixed at 6 rather than taken from the
        // caller.
        Map<String,Object> params = new HashMap<>();
        params.put("country",country);
        params.put("isoTwo",isoTwo);
        params.put("phone",phone);
        params.put("phoneCode",phoneCode);
        params.put("validationToken",validationToken);
        params.put("otpType",6);
        return  service().changePhone(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 验证手机登录验证码
     * @param phone     电话号码
     * @param phoneCode phoneCode
     * @param code      验证码
     * @param type 类型
     * @return Observable<CheckCodeBean>
     */
    public Observable<CheckCodeBean> checkPhoneVerifyCode(String phone, String phoneCode, String code, int type) {
        // The code argument is sent under the key validationToken and the type argument under
        // otpType.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("validationToken", code);
        params.put("otpType", type);
        return service().checkPhoneVerifyCode(params)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取用户信息
     * @param userId    用户id
     * @return Observable<MUserBean>
     */
    public Observable<MUserBean> getUserInfo(String userId){
        // The user id goes to the service as a direct argument, not inside a map.
        return service().getUserInfo(userId).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改用户名字
     * @param firstName
     * @param lastName
     * @return
     */
    public Observable<MUserInfo> changeUsername(String firstName,String lastName){
        // Both name parts are sent as given, including null.
        Map<String,String> params = new HashMap<>();
        params.put("firstName",firstName);
        params.put("lastName",lastName);
        return service().changeUsername(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改bcID
     * @param userName
     * @return
     */
    public Observable<MUserInfo> changeBcID(String userName){
        // The value is sent under the key userName.
        Map<String,Object> params = new HashMap<>();
        params.put("userName",userName);
        return service().changeBcID(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 提交信息
     * @param name
     * @return
     */
    public Observable<MUserInfo> submitInfo(String name){
        // The single name argument is sent as firstName, with no lastName entry.
        Map<String, Object> params = new HashMap<>();
        params.put("firstName", name);
        return service().submitInfo(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改搜索
     * @param phone
     * @param username
     * @param nearby
     * @param email
     * @param notes
     * @param add
     * @param phoneBook
     * @param num
     * @return
     */
    public Observable<Map<String,String>> changeSearch(Boolean phone, Boolean username, Boolean nearby, Boolean email, Boolean notes, Boolean add, Boolean phoneBook, String num){
        // Each Boolean flag is optional: a null flag is left out, so only the flags the caller
        // sets are sent. For example, nearby true with every other flag null gives {findByNearby:
        // true, userId: num}.
        Map<String, Object> params = new HashMap<>();
        if(nearby!=null)
          params.put("findByNearby",nearby);
        if(email!=null)
          params.put("findByEmail",email);
        // The notes flag is sent as findByMoment, add as friendConfirmation and phoneBook as
        // recommendContacts; the other flags keep their own names.
        if(notes!=null)
           params.put("findByMoment",notes);
        if(phone!=null)
           params.put("findByPhone", phone);
        if(username!=null)
           params.put("findByUsername",username);
        if(add!=null)
          params.put("friendConfirmation",add);
        if(phoneBook!=null)
          params.put("recommendContacts",phoneBook);
        // The userId entry is always put, even when num is null.
        params.put("userId",num);
        return service().changeSearch(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取用户信息
     * @param userId
     * @return
     */
    public Observable<MUserInfo> checkUserChange(String userId) {
        // The user id goes to the service as a direct argument, not inside a map.
        return service().checkUserChange(userId).subscribeOn(RxSchedulers.io());
    }


    /**
     * 获取用户二维码信息
     * @param userID 用户id
     * @return Observable<MUserQrBean>
     */
    public Observable<MUserQrBean> getUserqr(String userID) {
        // The user id goes to the service as a direct argument, not inside a map.
        return service().getUserqr(userID)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     *  根据二维码扫描用户信息
     * @param userID
     * @return Observable<ScanUserInfo>
     */
    public Observable<ScanUserInfo> getUserInfoFormQrId(String userID) {
        return service().getUserInfoFormQrId(userID)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改新消息提醒设置
     * @param flag  提醒类型
     * @param open  是否开启
     * @return
     */
    public Observable<MNewMsgSetting> changeNewMsgSetting(int flag, boolean open)  {
        // The flag is sent as remindType and the switch as status.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("remindType", flag);
        params.put("status", open);
        return service().changeNewMsgSetting(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改聊天字体
     * @param fontSize
     * @return
     */
    public Observable<MFontSettingBean> changeFontSetting(float fontSize)  {
        Map<String, Object> params = new HashMap<String, Object>();
        // The float font size is boxed and sent as given, with no range check here.
        params.put("fontSize", fontSize);
        return service().changeFontSetting(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 更换头像
     * @param newPhotoId
     * @return
     */
    public Observable<MUserInfo> changePhoto(String newPhotoId) {
        Map<String, Object> params = new HashMap<>();
        params.put("newPhotoId", newPhotoId);
        return service().changePhoto(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改性别
     * @param gender
     * @return
     */
    public Observable<MUserInfo> changeGender(String gender){
        Map<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        return service().changeGender(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 修改昵称
     * @param nickName
     * @return
     */
    public Observable<MUserInfo> editNickName(String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickName);
        return service().editNickName(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 自动下载视频操作
     * @return
     */
    public Observable<NoContentResponseBean> setAutoVideoDownload(){
        // This no-argument overload calls a different service method from
        // setAutoVideoDownload(int) further down.
        return service().setAutoVideoDownload().subscribeOn(RxSchedulers.io());
    }

    /**
     * 隐藏或显示手机号
     * @param bool 是否显示
     * @return
     */
    public Observable<Map> phoneHidden(boolean bool)
    {
        // The boolean is sent under the key showPhone.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("showPhone", bool);
        return service().phoneHidden(params).subscribeOn(RxSchedulers.io());
    }


    /**
     * 检查token
     *
     * @return
     */
    public Observable<CheckTokenBean> checkToken() {
        // An empty map is sent as the request body.
        HashMap<String, Object> from = new HashMap<>();
        return service().checkToken(from)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 查找朋友
     * @param key
     * @param type 搜索类型，为空时不传
     * @return
     */
    public Observable<NewContactBean> searchUser(String key,Integer type){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keyword",key);
        // A null type leaves searchType out of the map entirely, while any non-null value,
        // including 0, is sent.
        if(type!=null){
            params.put("searchType",type);
        }
        return service().searchUser(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 邮件邀请
     * @param key
     * @return
     */
    public Observable<Map> inviteByEmail(List<String> key){
        // The list is passed straight to the service without a wrapping map.
        return service().inviteByEmail(key).subscribeOn(RxSchedulers.io());
    }

    /**
     * 扫描二维码后，确认登录
     * @param code 扫描码
     * @return
     */
    public Observable<Map> scanCode(String code) {
        // Sends the code under the key code, the same key qrLogin uses, but to a different service
        // method.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        return service().scanCode(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 扫码登录
     * @param code 扫描码
     * @return
     */
    public Observable<Map> qrLogin(String code){
        Map<String,Object> params = new HashMap<>();
        params.put("code",code);
        return service().qrLogin(params).subscribeOn(RxSchedulers.io());
    }

    /**
     *  获取PC登录扫码状态
     * @param code  code
     * @return
     */
    public Observable<Map> codeStatus(String code){
        // The code goes to the service as a direct argument, not inside a map.
        return service().codeStatus(code).subscribeOn(RxSchedulers.io());
    }

    /**
     *  退出pc登录
     * @return
     */
    public Observable<Map> pcOffline(){
        return service().pcOffline().subscribeOn(RxSchedulers.io());
    }

    /**
     *  查询是否在线
     * @return
     */
    public Observable<PCOnlineStatusResponse> pcOfflineStatus(){
        return service().pcOfflineStatus().subscribeOn(RxSchedulers.io());
    }

    /**
     *  设置静音推送
     * @return
     */
    public Observable<Map> changePhoneMute(boolean bool){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneMute",bool);
        return service().changePhoneMute(params).subscribeOn(RxSchedulers.io());
    }

    /**
     *  图片自动下载
     * @return
     */
    public Observable<Map> setAutoImageDownload(int num){
        // The number goes to the service as a direct argument; this method does no range check.
        return service().setAutoImageDownload(num).subscribeOn(RxSchedulers.io());
    }

    /**
     *  视频自动下载
     * @return
     */
    public Observable<Map> setAutoVideoDownload(int num){
        return service().setAutoVideoDownload(num).subscribeOn(RxSchedulers.io());
    }

    /**
     *  文件自动下载
     * @return
     */
    public Observable<Map> setAutoFileDownload(int num){
        return service().setAutoFileDownload(num).subscribeOn(RxSchedulers.io());
    }

    /**
     *  获取投诉原因
     * @return
     */
    public Observable<List<ComplaintTypeBean>> getComplaintTypes(){
        return service().getComplaintTypes().subscribeOn(RxSchedulers.io());
    }

    /**
     *  投诉
     * @return
     */
    public Observable<Map> complaintUser(String channelId,String images,int processMode,String remark,String respondentUserId,int subType,int type){
        // Images and remark are put as given, so null values are possible.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelId",channelId);
        params.put("images",images);
        params.put("processMode",processMode);
        params.put("respondentUserId",respondentUserId);
        params.put("remark",remark);
        params.put("type",type);
        // A subType of 0 leaves the key out, while every other field is always sent.
        if(subType!=0)
        params.put("subType",subType);

        return service().complaintUser(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置是否显示输入状态
     * @param status
     * @return
     */
    public Observable<Map> setShowInputState(boolean status){

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("showInputState", status);
        return  service().setShowInputState(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置其他人是否可见邮箱
     * @param status
     * @return
     */
    public Observable<Map> setEmailShow(boolean status){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("showEmail",status);
        return service().setEmailShow(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 是否设置其他人可显朋友圈
     * @param status
     * @return
     */
    public Observable<Map> setMomentShow(boolean status){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("showMoment",status);
        return service().setMomentShow(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 屏幕保护
     * @param status
     * @return
     */
    public Observable<Map> setScreenContentProtection(boolean status){
        Map<String, Object> params = new HashMap<String, Object>();
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        params.put("screenContentProtection",status?1:0);
        return service().setScreenContentProtection(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取附近朋友列表列表
     *
     * @param gender 性别
     * @param latitude 纬度
     * @param longitude 经度
     * @return Observable<UserLocationListBean>
     */
    public Observable<UserLocationListBean> getNearbyList(String gender, double latitude,double longitude,int size) {
        // Gender is put as given, so a null value is possible; size goes out as an Integer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gender",gender);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("size",size);
        return service().getNearbyList(params).subscribeOn(RxSchedulers.io());
    }

    /**
     *  保存当前位置
     *
     * @return Observable<Map>
     */
    public Observable<Map> saveCurrentLocation(double latitude, double longitude) {
        // Latitude and longitude are boxed doubles with no range check here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        return service().saveCurrentLocation(params).subscribeOn(RxSchedulers.io());
    }

    /**
     *  删除当前位置
     *
     * @return Observable<Map>
     */
    public Observable<Map> deleteCurrentLocation(){
        return service().deleteCurrentLocation().subscribeOn(RxSchedulers.io());
    }

    /**
     *  是否存在邮箱
     *
     * @param email 邮箱
     * @return Observable<Map>
     */
    public Observable<Map> checkExist(String email){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email",email);
        return service().checkExist(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  发送邮箱验证码
     *
     * @param email 邮箱
     * @return Observable<Map>
     */
    public Observable<Map> sendEmail(String email,int type){
        // The type argument is passed through unchanged; this method attaches no meaning to it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email",email);
        params.put("type",type);
        return service().sendEmail(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  验证邮箱验证码
     *
     * @param email 邮箱
     * @return Observable<Map>
     */
    public Observable<Map> checkValidationToken(String email,int type,String validationToken){
        // The email, type and token must match the ones used for the earlier sendEmail call for
        // the server to accept them, since all three are sent together.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email",email);
        params.put("type",type);
        params.put("validationToken",validationToken);
        return service().checkValidationToken(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  邮箱注册
     *
     * @param email 邮箱
     * @return Observable<RegisterByEmailResponse>
     */
    public Observable<RegisterByEmailResponse> registerByEmail(String email,String evidence,
                                         String nickName, String gender, String inviter,
                                         String photoFileId, String inviteMerchant){
        // Unlike register, no null is replaced with an empty string here, and deviceType is an
        // Integer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceType", 2);
        params.put("email",email);
        params.put("evidence",evidence);

        params.put("nickName",nickName);
        params.put("gender",gender);
        params.put("inviter",inviter);

        params.put("photoFileId",photoFileId);
        params.put("inviteMerchant",inviteMerchant);

        return service().registerByEmail(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  邮箱登录
     *
     * @param email 邮箱
     * @return Observable<MUserBean>
     */
    public Observable<MUserBean> loginByEmail(String email,String evidence){
        // Same device fields as the phone logins, with the email and evidence as the credentials.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceName", android.os.Build.MANUFACTURER);
        params.put("deviceType", 2);

        params.put("email",email);
        params.put("evidence",evidence);
        params.put("gaid", AuxiliaryUtils.googleGaId);
        return service().loginByEmail(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  修改邮箱
     *
     * @param email 邮箱
     * @return Observable<Map>
     */
    public Observable<Map> changeEmail(String email,String evidence){
        // Both values are sent as given.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("email",email);
        params.put("evidence",evidence);

        return service().changeEmail(params).subscribeOn(RxSchedulers.io());

    }

    /**
     *  绑定邮箱
     *
     * @param email 邮箱
     * @return Observable<Map>
     */
    public Observable<Map> bindEmail(String email,String evidence){
        Map<String, Object> params = new HashMap<String, Object>();

        // Same two keys as changeEmail, sent to a different service method.
        params.put("email",email);
        params.put("evidence",evidence);

        return service().bindEmail(params).subscribeOn(RxSchedulers.io());

    }

    /** 获取最新活动
     * @return
     */
    public Observable<ActivityBean> getActivityUrl() {
        return service().getActivityUrl().subscribeOn(RxSchedulers.io());
    }


    /**
     * 扫码邀请码
     * @param key
     * @return
     */
    public Observable<Map> scanCodePromoter(String key)
    {
        // Sends the key under the name code, the same as qrLoginPromoter but to a different
        // endpoint.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code",key);
        return service().scanCodePromoter(params).subscribeOn(RxSchedulers.io());

    }

    /**
     * 二维码登录
     * @param key
     * @return
     */
    public Observable<Map> qrLoginPromoter(String key)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code",key);
        return service().qrLoginPromoter(params).subscribeOn(RxSchedulers.io());

    }

    /** 查询是否绑定
     * @return
     */
    public Observable<PromoterBean> checkPromoter()
    {
        return service().checkPromoter().subscribeOn(RxSchedulers.io());

    }

    /**
     * 获取回流用户列表
     * @return
     */
    public Observable<List<RecallBean>> getReturnList(){
        return service().getReturnList().subscribeOn(RxSchedulers.io());
    }

    /**
     *  回流
     * @return
     */
    public Observable<Map> getReturnPoint(String id){
        // The id is sent under the key recallUserId.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("recallUserId",id);
        return service().getReturnPoint(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 设置密码
     * @param password
     * @return
     */
    public Observable<Map> setPassword(String password){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("password",password);
        // No scheduler is applied here, so threading depends on the returned Observable and on how
        // the caller subscribes; the same holds for the next six methods that return service()
        // results directly.
        return service().setPassword(params);
    }

    /***
     * 重置登录密码
     * @return
     */
    public Observable<Map> resetPasswordByPhone(String evidence,String newPassword,String phone, String phoneCode){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("evidence",evidence);
        params.put("newPassword",newPassword);
        params.put("phone",phone);
        params.put("phoneCode",phoneCode);

        return service().resetPasswordByPhone(params);
    }


    /***
     * 修改登录密码
     * @return
     */
    public Observable<Map> changePassword(String newPassword,String oldPassword,String userId){
        // The userId comes from the caller rather than from the cached person id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("newPassword",newPassword);
        params.put("oldPassword",oldPassword);
        params.put("userId",userId);
        return service().changePassword(params);
    }

    /***
     * 更新登录状态
     * @return
     */
    public Observable<Map> updateLoginStat(){
        return service().updateLoginStat();
    }

    /***
     * 更新注册状态
     * @return
     */
    public Observable<Map> updateRegisterStat(){
        return service().updateRegisterStat();
    }

    /***
     * 更新启动状态
     * @return
     */
    public Observable<Map> startUpDevice(){
        return service().startUpDevice();
    }

    /***
     * 上传错误日志
     * @return
     */
    public Observable<Map> addLogUploadRecord(String logPath){
        Map<String, Object> params = new HashMap<String, Object>();
        // The userId is read from WeTalkCacheUtil when this method runs.
        params.put("deviceType", 2);
        params.put("logPath",logPath);
        params.put("userId",WeTalkCacheUtil.readPersonID());
        // StringUtils.copyText is called with the log path as a side effect when this method is
        // called, before the upload record request is subscribed.
        StringUtils.copyText(AppUtils.getApplication(),logPath);
        return service().addLogUploadRecord(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 检查手机号是否存在
     * @return
     */
    public Observable<Map<String, Boolean>> checkPhoneExist(String phone,String phoneCode){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone",phone);
        params.put("phoneCode",phoneCode);
        // isEmulator is always sent as false.
        params.put("isEmulator",false);
        return service().checkPhoneExist(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 邮箱密码登录
     * @return
     */
    public Observable<MUserBean> emailPwdLogin(String email,String password){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("email",email);
        params.put("password",password);
        params.put("deviceModel", android.os.Build.MODEL);
        params.put("deviceName", android.os.Build.MANUFACTURER);
        // This login sends deviceType 0, where the phone and email-code logins send 2.
        params.put("deviceType", 0);
        params.put("gaid", AuxiliaryUtils.googleGaId);
        return service().emailLogin(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 获取安全问题
     * @return
     */
    public Observable<List<QuestionBean>> getSecurityQuestion(String phone, String phoneCode,int otpType){
        Map params = new TreeMap();
        params.put("otpType", otpType);
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        // otpType 2 picks getSecurityQuestionResetPsd and any other value picks
        // getSecurityQuestion; both receive the same map.
        if(otpType == 2){
            return service().getSecurityQuestionResetPsd(params).subscribeOn(RxSchedulers.io());

        }
        return service().getSecurityQuestion(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 设置安全问题
     * @return
     */
    public Observable<Map> setSecurityQuestion(String phone, String phoneCode,List<QuestionBean> list){

        // Each QuestionBean is copied into a SetQuestionBean with its code, title and answer. A
        // null list throws NullPointerException in the loop, and an empty list sends an empty
        // questionList.
        ArrayList<SetQuestionBean> questions = new ArrayList();
        for (QuestionBean q:list) {
            questions.add(new SetQuestionBean(q.getCode(),q.getTitle(),q.getAnswer()));
        }
        Map params = new TreeMap<>();
        params.put("phone", phone);
        params.put("phoneCode", phoneCode);
        params.put("questionList", questions);

        return service().setSecurityQuestion(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 获取vip 商品列表
     * @return
     */
    public Observable<CommonResult<List<VipBean>>> getVipGoodsList(){
        return service().getVipGoodsList().subscribeOn(RxSchedulers.io());
    }

    /***
     * 购买vip
     * @return
     */
    public Observable<CommonResult<PayMoneyResponse>> buyVip(String classificationKey,int days, int paymentMethod,String pwd){
        Map params = new HashMap();
        // describe is always an empty string, and userId is read from the cached person id when
        // the method runs.
        params.put("paymentMethod", paymentMethod);
        params.put("paymentPwd", pwd);
        params.put("describe", "");
        params.put("classificationKey",classificationKey);
        params.put("days",days);
        params.put("userId", WeTalkCacheUtil.readPersonID());
        return service().buyVip(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 修改安全码
     * @return
     */
    public Observable<Map> modifySecurityCode(String password,String securityCode,String userId){
        // The userId comes from the caller, unlike buyVip, which reads the cached id; no scheduler
        // is applied.
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("passWord", password);
        params.put("securityCode", securityCode);
        return service().modifySecurityCode(params);
    }


    /***
     * 管理员给用户充值
     * @return
     */
    public Observable<Map> adminBuyVip(String userId,int days,String classificationKey){
        // Takes the target user id from the caller, so it can act on a user other than the one
        // signed in.
        Map params = new HashMap();
        params.put("userId", userId);
        params.put("days", days);
        params.put("classificationKey", classificationKey);
        return service().adminBuyVip(params).subscribeOn(RxSchedulers.io());
    }

    /***
     * 查看Vip
     * @return
     */
    public Observable<UserVipBean> checkVip(String userId){
        // Once the response arrives, a bean with a non-blank id is saved through LocalRepository
        // before being re-emitted; a null bean or blank id skips the save, but the value still
        // goes through RxSchedulerUtils.createData.
        return service().checkVip(userId).flatMap(vipBean->{
            if(vipBean!=null && StringUtils.isNotBlank(vipBean.getId())){
                LocalRepository.getInstance().saveUerVip(vipBean);
            }
            return RxSchedulerUtils.createData(vipBean);
        })
                .subscribeOn(RxSchedulers.io());

    }

    public Observable<Boolean> verifyQuestion(String code, String phone, int type, String questionCode, String answer ){
        Map<String, Object> params = new HashMap<String, Object>();
        // The code argument is sent as phoneCode and type as otpType.
        params.put("phoneCode", code);
        params.put("phone", phone);
        params.put("otpType", type);
        params.put("questionCode", questionCode);
        params.put("questionAnswer", answer);
        return service().verifyQuestion(params).subscribeOn(RxSchedulers.io());
    }


    /**
     * 设置支付密码
     * @param newPwd
     * @param certificate
     * @return
     */
    public Observable<Map> setUserPaymentPwd(String newPwd, String certificate ){
        // The userId is read from the cached person id and the certificate is sent as evidence,
        // then the map gets the same JSON, AES and signature envelope as getSendPhoneVerifyCode.
        Map params = new HashMap();
        params.put("paymentPwd", newPwd);
        params.put("userId", WeTalkCacheUtil.readPersonID());
        params.put("evidence", certificate);
       // Serializing happens after all three entries are in place, so anything added to params
       // after this line would not reach the server.
       String params_send = JSONUtil.toJson(params);
        String params_send_AES = SecretUtils.encryptAES(params_send,
                AppManager.getAesKey());
        long current = NetTimeUtil.currentTimeMillis();
        String sign = current + params_send_AES + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(sign)
                .toLowerCase();
        Map<String, Object> params_fin = new TreeMap<>();
        params_fin.put("timestamp", current);
        params_fin.put("data", params_send_AES);
        params_fin.put("signature", signature);
        return service().setUserPaymentPwd(params_fin).subscribeOn(RxSchedulers.io());
    }




    /**
     * 忘记支付密码，问题列表为空时首次设置支付密码
     * @param newPwd
     * @param oldPwd 安全问题列表
     * @return
     */
    public Observable<Map> setUserPaymentPwd(String newPwd, List<QuestionBean> oldPwd ){
        // The question list is put as given, so a null list becomes a null questionList entry in
        // the JSON.
        Map params = new HashMap();
        params.put("paymentPwd", newPwd);
        params.put("questionList", oldPwd);

        // The envelope is built before the endpoint is chosen, so both endpoints below receive the
        // same encrypted and signed format.
        String params_send = JSONUtil.toJson(params);

        String params_send_AES = SecretUtils.encryptAES(params_send,
                AppManager.getAesKey());
        long current = NetTimeUtil.currentTimeMillis();
        String sign = current + params_send_AES + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(sign)
                .toLowerCase();
        Map<String, Object> params_fin = new TreeMap<>();
        params_fin.put("timestamp", current);
        params_fin.put("data", params_send_AES);
        params_fin.put("signature", signature);

        // Only a null list routes to setFirstUserPaymentPwd; an empty list is not null and goes to
        // setUserPaymentPwd.
        if(oldPwd == null){
            return service().setFirstUserPaymentPwd(params_fin).subscribeOn(RxSchedulers.io());
        }

        return service().setUserPaymentPwd(params_fin).subscribeOn(RxSchedulers.io());
    }


    /**
     * 注销账号
     * @param newPwd 凭证
     * @return
     */
    public Observable<Map> cancelAccount(String newPwd){
        // The cached person id and the evidence value are encrypted and signed the same way as the
        // payment-password requests.
        Map params = new HashMap();
        params.put("userId", WeTalkCacheUtil.readPersonID());
        params.put("evidence", newPwd);

        String params_send = JSONUtil.toJson(params);

        String params_send_AES = SecretUtils.encryptAES(params_send,
                AppManager.getAesKey());
        long current = NetTimeUtil.currentTimeMillis();
        String sign = current + params_send_AES + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(sign)
                .toLowerCase();
        Map<String, Object> params_fin = new TreeMap<>();
        params_fin.put("timestamp", current);
        params_fin.put("data", params_send_AES);
        params_fin.put("signature", signature);
        return service().cancelAccount(params_fin).subscribeOn(RxSchedulers.io());
    }

    /**
     * 封禁用户
     * @param userId
     * @return
     */
    public Observable<Map> prohibitUser(String userId){
        // The user id is taken from the caller and sent under the key userId.
        Map params = new HashMap();
        params.put("userId",userId);
        return  service().prohibitUser(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 解封用户
     * @param userId
     * @return
     */
    public Observable<Map> unProhibitUser(String userId){
        Map params = new HashMap();
        params.put("userId",userId);
        // Same single-key map as prohibitUser, sent to the unban endpoint.
        return  service().unProhibitUser(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置是否开启积分转账通知功能
     * @param status
     * @return
     */
    public Observable<Map> setOpenPointTransferNotice(int status){
        Map params = new HashMap();
        // The status is an int passed through unchanged; this method attaches no meaning to its
        // values.
        params.put("status",status);
        return  service().setOpenPointTransferNotice(params).subscribeOn(RxSchedulers.io());
    }


    /**
     * 设置是否接收语音通话
     * @param status
     * @return
     */
    public Observable<Map> setUserAcceptVoiceCalls(int status){
        Map params = new HashMap();
        // The int status is passed through unchanged, as in the other status setters here.
        params.put("status",status);
        return  service().setUserAcceptVoiceCalls(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 设置私聊禁止截图、录屏
     * @param status
     * @return
     */
    public Observable<Map> setUserPrivateChatCannotTakeScreenshots(int status){
        Map params = new HashMap();
        params.put("status",status);
        return  service().setUserPrivateChatCannotTakeScreenshots(params).subscribeOn(RxSchedulers.io());
    }

    /**
     *
     * 设置私聊不能加好友
     * @param status
     * @return
     */
    public Observable<Map> setUserCanAddFriends(int status){
        Map params = new HashMap();
        params.put("status",status);
        return  service().setUserCanAddFriends(params).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取支付宝授权连接
     * @return
     */
    public Observable<CommonResult<String>> getAliPayOauthUrl(){
        // No parameters; the result arrives wrapped in a CommonResult holding a String.
        return service().getAliPayOauthUrl().subscribeOn(RxSchedulers.io());
    }

    /**
     * 绑定支付宝
     * @param oldPwd 凭证
     * @param authCode
     * @param alipayUserName
     * @param alipayUserMobile
     * @return
     */
    public Observable<Map> bindingAliPay(String oldPwd,String authCode,String alipayUserName,String alipayUserMobile){
        Map params = new HashMap();
        // The evidence and Alipay account details are encrypted and signed the same way as the
        // payment-password requests, so none of them are sent as plain parameters.
        params.put("evidence", oldPwd);
        params.put("authCode", authCode);
        params.put("alipayUserName", alipayUserName);
        params.put("alipayUserMobile", alipayUserMobile);

        String params_send = JSONUtil.toJson(params);

        String params_send_AES = SecretUtils.encryptAES(params_send,
                AppManager.getAesKey());
        long current = NetTimeUtil.currentTimeMillis();
        String sign = current + params_send_AES + AppManager.getSendSMSKey();
        String signature = Utils.hashKeyFormUrl(sign)
                .toLowerCase();
        Map<String, Object> params_fin = new TreeMap<>();
        params_fin.put("timestamp", current);
        params_fin.put("data", params_send_AES);
        params_fin.put("signature", signature);
        return service().bindingAliPay(params_fin).subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取阿里云oss key
     * @return
     */
    public Observable<CommonResult<OssBean>> getOssKey(){
        Map<String, Object> params = new HashMap<String, Object>();
        // Both values are fixed in this method, so every call asks for the same entry.
        params.put("version",1.0);
        params.put("name", "jg-oss");
        return service().getOssKey(params)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 实名认证
     * @return
     */
    public Observable<CommonResult<Map>> userRealName(String realName, String idNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("realName",realName);
        // idType is always sent as 1 alongside the name and id number.
        params.put("idType", 1);
        params.put("idNumber",idNumber);
        return service().userRealName(params)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 获取认证群组列表
     * @return
     */
    public Observable<CommonResult<List<GroupCerChannelBean>>> getCerGroupList(){
        // No parameters; the list arrives wrapped in a CommonResult.
        return service().getCerGroupList()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * 禁用、启用群及母子频道认证功能
     * @return
     */
    public Observable<Map> setChatChannelCertificationStatus(String channelId, int v){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelId",channelId);
        // The int v is sent under the key value with the channel id.
        params.put("value",v);
        return service().setChatChannelCertificationStatus(params)
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Fetches the service from ApiManager on every call instead of caching it in a field, so this
     * class holds no service reference of its own.
     */
    private UserApiService service() {
        return ApiManager.getInstance().getApiService(UserApiService.class);
    }
}
