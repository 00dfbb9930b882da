package rendatro.cn.model.api.user;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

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
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.bean.VipBean;
import rendatro.cn.model.bean.contact.NewContactBean;
import rendatro.cn.model.bean.im.GroupCerChannelBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <p>
 * 用户模块接口列表。
 */

public interface UserApiService {

    /**
     * 上传日志文件的信息
     *
     * @param params {
     *               timestamp：时间戳,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               filePath：文件名,
     *               size：文件大小(单位: kb)
     *               }
     * @return 暂时没用。
     */
    @POST("api/user/user/addAppLogUploadRecord")
    Observable<Map> addLogUploadRecord(@Body Map<String, Object> params);

    /**
     * 推广管理员购买Vip
     *
     * @param params {
     *               userId：用户id,
     *               hyType：vip 类型( V1，V2，V3, , ),
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/hy/buy")
    Observable<Map> adminBuyVip(@Body Map<String, Object> params);

    /**
     * 绑定邮箱
     *
     * @param map {
     *            bindType：绑定目标("phone"|"email")绑定手机传 "phone",邮箱传 "email",
     *            status：绑定类型(0:绑定, 1:修改)),
     *            emailLink：邮箱链接，邮箱绑定使用,
     *            account：账号，手机::国码+手机号码,邮箱::邮箱地址,
     *            password：密码,
     *            validateCode：验证码,
     *            token：验证码接口获取的sign,
     *            newEmailSign：验证码接口获取的sign,
     *            newEmailLink：邮箱链接，邮箱绑定使用
     *            }
     */
    @POST("/api/user-email/bindEmail")
    Observable<Map> bindEmail(@Body Map<String, Object> map);

    /**
     * 绑定手机。绑定手机号可直接根据验证码和验证码合适的签名直接登录到app
     *
     * @param map {
     *            account：账号，手机::国码+手机号码,
     *            password：密码,
     *            validateCode：验证码,
     *            token：验证码接口获取的sign,有的话就传。,
     *            newPhoneToken：新手机的签名。用户修改手机号的时候要传的字段。
     *            bindType：绑定目标(绑定手机传 "phone",) 暂时只有这一个参数。,
     *            }
     * @return 绑定结果
     */
    @POST("/api/user/phone/bindPhone")
    Observable<Map> bindPhone(@Body Map<String, Object> map);

    /**
     * 绑定支付宝
     *
     * @param params{
     *               userId：用户id,
     *               password：支付宝密码,
     *               validateCode：验证码,
     *               type：类型(1支付宝2微信),
     *               account：账号,
     *               token：验证码获取的sign,
     *               userName：用户名
     *               }
     */
    @POST("/api/user/user/bind-alipay-account")
    Observable<Map> bindingAliPay(@Body Map<String, Object> params);

    /**
     * Purchase call whose reply is wrapped in CommonResult, so the PayMoneyResponse is read from
     * the wrapper's payload, unlike adminBuyVip, which returns a raw Map. The path starts with
     * "/", so Retrofit resolves it against the host root and drops any path in the base URL; the
     * same holds for every path here that starts with "/".
     */
    @POST("/api/user/hy/purchase2")
    Observable<CommonResult<PayMoneyResponse>> buyVip(@Body Map<String, Object> map);

    /**
     * /system/admin/delete-talk-account
     * 注销账号
     *
     * @param params { password：登录密码密码,    分加密
     *               timestamp：时间戳,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)    }
     * @return 不用返回值
     */
    @POST("/system/admin/delete-talk-account")
    Observable<Map> cancelAccount(@Body Map<String, Object> params);

    /**
     * 修改bcNumber
     *
     * @param params { bcNumber：新的bcNumber}
     * @return 最新的用户信息
     */
    @POST("/api/user/user/change-bcid")
    Observable<MUserInfo> changeBcID(@Body Map<String, Object> params);


    /**
     * 修改邮箱
     *
     * @param params {
     *               bindType：绑定目标("phone"|"email")绑定手机传 "phone",邮箱传 "email",
     *               status：绑定类型(0:绑定, 1:修改)),
     *               emailLink：邮箱链接，邮箱绑定使用,
     *               account：账号，手机::国码+手机号码,邮箱::邮箱地址,
     *               password：密码,
     *               validateCode：验证码,
     *               token：验证码接口获取的sign,
     *               newEmailSign：验证码接口获取的sign,
     *               newEmailLink：邮箱链接，邮箱绑定使用
     *               }
     * @return 暂时没有返回值
     */
    @POST("/api/user-email/changeEmail")
    Observable<Map> changeEmail(@Body Map<String, Object> params);

    /**
     * 修改字体大小
     *
     * @param params{
     *               size: 24,
     *               fontId：1
     *               }
     * @return 修改字体参数
     */
    @POST("/api/user/font/sizeSetting")
    Observable<MFontSettingBean> changeFontSetting(@Body Map<String, Object> params);

    /**
     * 修改性别
     *
     * @param params {    sex：0 男,1 女 }
     * @return 最新的用户信息
     */
    @POST("/api/user/user/change-gender")
    Observable<MUserInfo> changeGender(@Body Map<String, Object> params);

    /**
     * 修改新消息提醒
     *
     * @param params{
     *               "isRemindMe": "true",
     *               "notDisturb": "false",
     *               "openShock": "false",
     *               "openVoice": "true",
     *               "openHide": "false"
     *               }
     * @return 提醒设置信息。
     */
    @POST("/api/user/remind/setting")
    Observable<MNewMsgSetting> changeNewMsgSetting(@Body Map<String, Object> params);

    /**
     * 修改密码
     *
     * @param params {
     *               oldPassword：frontEndCheckDesEncrypt(chat,旧密码),
     *               newPassword：frontEndCheckDesEncrypt(chat,新密码),
     *               newPaymentPwd：frontEndCheckDesEncrypt(chat,新支付密码),
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)
     *               }
     */
    @POST("/api/user/user/change-password")
    Observable<Map> changePassword(@Body Map<String, Object> params);

    /**
     * 修改手机
     *
     * @param params {
     *               account：新手机号,
     *               oldToken：旧手机号的token,
     *               token：新手机号的token,
     *               validateCode：验证码,
     *               }
     * @return 修改手机的结果
     */
    @POST("/api/user/phone/change")
    Observable<Map> changePhone(@Body Map<String, Object> params);

    /**
     * 设置陌生人来电静音
     * @param params{
     *               open：1，0
     *               }
     */
    @POST("/api/user/user/change-phone-mute")
    Observable<Map> changePhoneMute(@Body Map<String, Object> params);

    /**
     * 修改用户头像
     *
     * @param params {    photo：头像地址 } */
    @POST("/api/user/user/change-photo")
    Observable<MUserInfo> changePhoto(@Body Map<String, Object> params);

    /**
     * 改变用户是否允许手机号，邮箱，bcNumber被搜索，单一修改
     *
     * @param params {
     *               type：1-phone,2-email,3-bcNumber
     *               isSearch:int? 0不允许 1允许本参数优先级高于其他3个,
     *               }
     */
    @POST("/api/user/user/change-serach")
    Observable<Map<String,String>> changeSearch(@Body Map<String, Object> params);

    /**
     * 修改昵称和别名
     *
     * @return 最新的用户信息
     */
    @POST("/api/user/user/change")
    Observable<MUserInfo> changeUsername(@Body Map<String, String> map);

    /**
     * 检查邮箱是否注册
     *
     * @param params{email：邮箱地址,
     *               visitType：1=注册，2=忘记密码
     *               }
     */
    @POST("/api/user-email/public/checkExist")
    Observable<Map> checkExist(@Body Map<String, Object> params);

    /**
     * Phone counterpart of checkExist, which takes an email instead. The reply is an untyped Map,
     * so callers read fields by key and a renamed server field shows up only at runtime, not at
     * compile time.
     */
    @POST("/api/user/phone/public/checkExist")
    Observable<Map<String, Boolean>> checkPhoneExist(@Body Map<String, Object> params);

    /**
     * 重设密码发送验证码前，列出用户绑定的手机号与邮箱.
     *
     * @param params 请求参数
     * @return 角标为1是手机号，2是邮箱。具体账号在accounts里面。
     */
    @POST("/api/user/phone/public/check-code")
    Observable<CheckCodeBean> checkPhoneVerifyCode(@Body Map<String, Object> params);

    /**
     * Sends no parameters at all, not even a user id, and returns a typed PromoterBean rather than
     * a Map.
     */
    @GET("/api/merchant/promoter/get")
    Observable<PromoterBean> checkPromoter();

    /**
     * 校验token
     *
     * @param params {
     *               deviceType：设备类型 WEB = 1, APP = 0,
     *               deviceId：设备号 后台使用,
     *               token：删除好友用 token校验
     *               }
     * @return 校验结果
     */
    @POST("/api/user/user/check-token")
    Observable<CheckTokenBean> checkToken(@Body Map<String, Object> params);

    /**
     * 根据用户ID获取用户信息
     *
     * @param id(路径上)用户id
     * @return 用户信息
     */
    @GET("/api/user/user/get-by-id/{id}")
    Observable<MUserInfo> checkUserChange(@Path("id") String id);

    /**
     * 校验邮箱验证码
     * <p>
     * params
     * {
     * account：账号（邮箱）
     * visitType：1=注册，2=忘记密码
     * validationToken：验证码
     * }
     *
     * @param params
     */
    @POST("/api/user-email/public/checkValidationToken")
    Observable<Map> checkValidationToken(@Body Map<String, Object> params);

    /**
     * 查询个人是否购买Vip
     *
     * @param userId
     */
    @GET("/api/user/hy/get/{userId}")
    Observable<UserVipBean> checkVip(@Path("userId") String userId);

    /**
     * 检查一个码的有效性。1 有效 2 已使用 3 过期、 4 不存在
     *
     * @param code 要检查的码
     */
    @GET("/api/user/user/public/code-status/{code}")
    Observable<Map> codeStatus(@Path("code") String code);

    /**
     * 用户投诉
     *
     * @param params { targetId：对象ID(user_id_xx,chat_id_xx,chat_id_xx_message_id_xx),
     *               matterId：投诉事项ID,
     *               tuoguan：是否托管(1 = true, 0 = false),
     *               evidence：投诉证据,
     *               type：类型(0 群聊 1 私聊 2 聊天消息对象 3 聊天消息事件 4 地址 5 用户 6 蓝票)
     *               }
     */
    @POST("/api/user/complaint/addComplaint")
    Observable<Map> complaintUser(@Body Map<String, Object> params);

    /**
     * 此处为个人关闭地理位置功能。
     * 快速关闭地理功能方式：登出，将该用户同步信息全部清除，包括地理位置。
     *
     * @return c端现在不走这个接口。
     */
    @GET("/api/user/location/remove")
    Observable<Map> deleteCurrentLocation();

    /**
     * 修改名称
     *
     * @param params {nickname：昵称}
     * @return 最新的用户信息。
     */
    @POST("/api/user/user/editNickName")
    Observable<MUserInfo> editNickName(@Body Map<String, String> params);

    /**
     * 邮箱密码登录
     *
     * @param map{account：邮箱地址
     *               password：密码
     *               }
     */
    @POST("/api/user-email/public/loginByPwd")
    Observable<MUserBean> emailLogin(@Body Map<String, Object> map);

    /**
     * 获取活动链接
     *
     * @return 活动状态和活动链接
     */
    @GET("/api/promote-activity/query-activity-entrance-icon")
    Observable<ActivityBean> getActivityUrl();

    /**
     * 获取授权地址
     */
    @GET("/api/user/user/get-alipay-account-auth-sign")
    Observable<CommonResult<String>> getAliPayOauthUrl();

    /**
     * 获取群认证列表
     * 通过GroupCerChannelBean  type 判断当前状态
     */
    @GET("/api/chat/channel/group/getChatChannelListByCertificationStatus-1")
    Observable<CommonResult<List<GroupCerChannelBean>>> getCerGroupList();

    /**
     * 获取投诉类型
     */
    @POST("/api/user/complaint/getComplaintTypes")
    Observable<List<ComplaintTypeBean>> getComplaintTypes();

    /**
     * 获取附近的人列表
     *
     * @param params{
     *               min_lat：int,
     *               max_lat：int,
     *               min_lng：int,
     *               max_lng：int,
     *               加密
     *               }
     */
    @GET("/api/user/location/search")
    Observable<UserLocationListBean> getNearbyList(@QueryMap Map<String, Object> params);

    /**
     * 获取OSS 配置
     *
     * @return 通过CommonResult 的obj 参数内容转换为实体类。
     */
    @POST("/system/admin/public/get-config")
    Observable<CommonResult<OssBean>> getOssKey(@Body Map<String, Object> params);

    /**
     * 获取图形验证码
     *
     * @param params {
     *               account：手机号,
     *               visitType：1 注册 2 登录 3 密码
     *               }
     */
    @POST("/api/user/phone/public/send-otp")
    Observable<LoginCodeOptBean> getPhoneVerifyCode(@Body Map<String, Object> params);

    /**
     * 获取可领取返点和用户已领手机号
     */
    @GET("/api/promote-activity/query-return-list")
    Observable<List<RecallBean>> getReturnList();

    /**
     * 推广奖励记录领取
     *
     * @param params{
     *               id:推广奖励记录主键id
     *               }
     * @return 领取成功返回状态码200,领取失败则返回非200状态码并携带失败信息
     */
    @POST("/api/user-point-task/get-return-point")
    Observable<Map> getReturnPoint(@Body Map<String, Object> params);

    /**
     * 获取注册时安全问题
     *
     * @param params{account：用户名}
     * @return 获取安全问题
     */
    @POST("/api/user/question/reg/questions")
    Observable<List<QuestionBean>> getSecurityQuestion(@Body Map<String, Object> params);

    /**
     * 获取安全问题重置密码
     *
     * @param params {
     *               account：用户名,
     *               userName：用户名
     *               }
     */
    @POST("/api/user/question/user/questions")
    Observable<List<QuestionBean>> getSecurityQuestionResetPsd(@Body Map<String, Object> params);

    /**
     * 发送手机验证码
     *
     * @param params { * account：手机号,
     *               * code：用户验证码,
     *               * captchaToken：验证码token
     * @return 注册的验证码信息
     */
    @POST("/api/user/phone/public/send-token")
    Observable<SendTokenBean> getSendPhoneVerifyCode(@Body Map<String, Object> params);

    /**
     * 获取用户信息
     */
    @GET("/api/user/user/get")
    Observable<MUserBean> getUserInfo(@Query("deviceType") String type);

    /**
     * 根据qrid ，获取用户的信息 。app自己解析会员数据
     *
     * @param qrId
     * @return app 使用ScanUserInfo
     */
    @GET("/api/qr-code/info/{qrId}")
    Observable<ScanUserInfo> getUserInfoFormQrId(@Path("qrId") String qrId);

    /**
     * 获取用户二维码
     */
    @POST("/api/qr-code/user/{qrType}")
    Observable<MUserQrBean> getUserqr(@Path("qrType") String qrType);

    /**
     * 查询vip列表
     */
    @GET("/api/user/hy/classify")
    Observable<CommonResult<List<VipBean>>> getVipGoodsList();

    /**
     * 发送邮件邀请
     *
     * @param list 接收邀请的邮箱列表
     */
    @POST("/api/user/user/sendInviteEmail")
    Observable<Map> inviteByEmail(@Body List<String> list);

    /**
     * 用户登入，通过token校验,
     *
     * @param map 直接调接口同类型下面的login
     *            {
     *            account：手机号,
     *            password：密码,
     *            rememberSig：1 =保持登陆
     *            validateCode：验证码,
     *            token：根据验证码接口获取的token,
     *            deviceType：设备类型 WEB = 1, APP = 0,
     *            deviceId：设备号
     *            }
     * @return 合成类MUserBean
     */
    @POST("/api/user/phone/public/login")
    Observable<MUserBean> login(@Body Map<String, Object> map);

    /**
     * 邮箱注册,登录
     *
     * @param params{
     *               needValidCode：false(聊天首页为 false，其他为true 具体值看接口文档),
     *               account：账号（邮箱地址）,
     *               deviceType：0
     *               clientId:1
     *               }
     */
    @POST("/api/user-email/public/login")
    Observable<MUserBean> loginByEmail(@Body Map<String, Object> params);

    /**
     * 修改密保信息和密保问题
     *
     * @param params {
     *               inf:123 旧密保答案
     *               inf1:***** 新密保问题
     *               inf2:123 新密保答案
     *               inf3:2 新密保问题
     *               sign:签名
     *               timestamp:时间戳
     *               }
     */
    @POST("/api/user/user/modifySecurityCode")
    Observable<Map> modifySecurityCode(@Body Map<String, Object> params);

    /***********************************************************************************************
     *                                       设置
     ***********************************************************************************************/

    /**
     * pc退出
     */
    @POST("/api/user/user/pc-offline")
    Observable<Map> pcOffline();

    /**
     * Despite the name, this posts to pc-online-status and returns PCOnlineStatusResponse; it is a
     * separate endpoint from pcOffline above, which posts to pc-offline. It takes no arguments, so
     * Retrofit sends the POST without a request body.
     */
    @POST("/api/user/user/pc-online-status")
    Observable<PCOnlineStatusResponse> pcOfflineStatus();

    /**
     * 是否隐藏个人手机号码
     *
     * @param params{
     *               state：状态
     *               sign：签名
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/user/showPhoneState")
    Observable<Map> phoneHidden(@Body Map<String, Object> params);

    /**
     * 封禁用户
     *
     * @param params{
     *               targetId：被封禁用户id,
     *               prohibitType：封禁类型,
     *               reason，
     *               flag：0,
     *               evidence
     *               }
     */
    @POST("/api/user/user/prohibitUser")
    Observable<Map> prohibitUser(@Body Map<String, Object> params);

    /**
     * 密码登录
     *
     * @param params { account：手机号,
     *               password：密码,
     *               rememberSig：1 =保持登陆  , 现在此项服务器是返回多少的，当前登录的设备都是30天才会过期。
     *               token：人机验证的签名,
     *               validateCode：验证码,
     *               deviceType：1,
     *               deviceId：新设备不存在传null}
     * @return 合成类MUserBean
     */
    @POST("/api/user/phone/public/loginByPassword")
    Observable<MUserBean> pwdLogin(@Body Map<String, Object> params);

    /**
     * 扫码登录
     *
     * @param params
     */
    @POST("/api/user/user/qrLogin")
    Observable<Map> qrLogin(@Body Map<String, Object> params);

    /**
     * 推广员PC 确认登录
     *
     * @param qrId
     */
    @POST("/api/merchant/promoter/qrLogin")
    Observable<Map> qrLoginPromoter(@Body Map<String, Object> qrId);

    /**
     * 用户注册
     *
     * @param mParams {
     *                pwd：登入密码,
     *                nickName：昵称
     *                }
     * @return 合成类MUserBean
     */
    @POST("/api/user/phone/public/register")
    Observable<MUserBean> register(@Body Map<String, String> mParams);

    /**
     * 邮箱注册
     *
     * @param map {
     *               account：邮箱地址,
     *               needValidCode：是否校验验证token,
     *               password：密码,
     *               validationToken：验证码
     *               }
     */
    @POST("/api/user-email/public/register")
    Observable<RegisterByEmailResponse> registerByEmail(@Body Map<String, Object> map);

    /**
     * 用户重置密码
     *
     * @param params { verifyToken：安全校验token,
     *               password：登入密码,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)
     *               token：用下面接口token验证接口为下面缺的新参数。
     *               }
     * @return 合成类MUserBean
     */
    @POST("/api/user/phone/public/reset-userPassword")
    Observable<MUserBean> resetPassword(@Body Map<String, Object> params);

    /**
     * 重设密码，通过验证码，分别传。
     *
     * @param params{account：账号,
     *               password：密码,
     *               validateCode：验证码,
     *               token：人机验证token
     *               bindType：绑定类型(1:手机,2:邮箱),
     *               }
     * @return resetToken  设置时效性
     */
    @POST("/api/user/phone/public/reset-password")
    Observable<Map> resetPasswordByPhone(@Body Map<String, Object> params);

    /**
     * 上传位置信息
     *
     * @return c端现在不走这个接口。
     */
    @POST("/api/user/location/save")
    Observable<Map> saveCurrentLocation(@Body Map<String, Object> param);

    /**
     * 扫码查询用户信息
     *
     * @param params {
     *               type：二维码类型,
     *               qrId：二维码id,
     *               timestamp：时间戳,
     *               encryptCode：秘钥,
     *               sign：签名
     *               }
     * @return 根据二维码加密的返回值。
     */
    @POST("/api/user/user/scan-code")
    Observable<Map> scanCode(@Body Map<String, Object> params);

    /**
     * Same shape as scanCode (Map in, Map out) but under the merchant promoter path, next to
     * qrLoginPromoter. It does not share scanCode's documented parameter list, so build its body
     * separately.
     */
    @POST("/api/merchant/promoter/scan-code")
    Observable<Map> scanCodePromoter(@Body Map<String, Object> params);

    /**
     * 搜索用户列表
     *
     * @param mParams {
     *                timestamp：时间戳,
     *                sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)
     *                keyword：搜索关键词('phone'|'nickname'|'bcid'|'email'),
     *                type：搜索类型() ,
     *                }
     */
    @POST("/api/user/user/list-by-keyword")
    Observable<NewContactBean> searchUser(@Body Map<String, Object> mParams);

    /**
     * 发送邮箱
     *
     * @param params{
     *               account：账号（邮箱地址）,
     *               visitType：1注册，2登录，3密码找回；,
     *               needValidCode：是否校验验证token
     *               }
     */
    @POST("/api/user-email/public/sendEmail")
    Observable<Map> sendEmail(@Body Map<String, Object> params);

    /**
     * 设置自动下载文件
     *
     * @param autoDownloadType 1-WiFi
     *                         2-蜂窝移动
     *                         3-漫游
     */
    @POST("/api/user/user/setAutoFileDownload")
    Observable<Map> setAutoFileDownload(@Query("autoDownloadType") int autoDownloadType);

    /**
     * autoDownloadType goes in the URL query, not the body, e.g. 3 becomes "?autoDownloadType=3".
     * Being a primitive int, it can never be null, so the parameter is always sent, and 0 goes out
     * as "autoDownloadType=0". The video variant documents an additive encoding (empty 0, wifi 1,
     * cellular 2, roaming 4, so 3 = wifi + cellular), while the file variant lists 1, 2 and 3 as
     * separate choices; nothing here shows which one this endpoint uses.
     */
    @POST("/api/user/user/setAutoImageDownload")
    Observable<Map> setAutoImageDownload(@Query("autoDownloadType") int autoDownloadType);

    /**
     * 设置自动下载视频
     */
    @POST("/api/user/user/setAutoVideoDownload")
    Observable<NoContentResponseBean> setAutoVideoDownload();

    /**
     * 设置自动下载视频
     *
     * @param autoDownloadType 多个值之间是相加，例如empty-0,wifi-1，蜂窝移动-2，漫游-4
     *                         比如可以是1，也可以是3（1+2）
     */
    @POST("/api/user/user/setAutoVideoDownload")
    Observable<Map> setAutoVideoDownload(@Query("autoDownloadType") int autoDownloadType);

    /**
     * 群组认证
     *
     * @param params {    chatChannelId：群id,
     *               remark：申请信息,
     *               certificationResourcesId：认证资源id
     *               }
     */
    @POST("/api/chat/channel/group/setChatChannelCertificationStatus")
    Observable<Map> setChatChannelCertificationStatus(@Body Map<String, Object> params);

    /**
     * 是否隐藏个人邮箱
     */
    @POST("/api/user/user/emailHidden")
    Observable<Map> setEmailHidden(@Body Map<String, Object> params);

    /**
     * 设置是否允许好友访问邮箱
     *
     * @param params{
     *               state：0,1 0允许好友访问，1不允许
     *               sign：,
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/user/showEmailState")
    Observable<Map> setEmailShow(@Body Map<String, Object> params);

    /**
     * 设置支付密码
     *
     * @param params{
     *               account：注册/重置流程使用,
     *               paymentPwd：支付密码,(登录密码)
     *               }
     */
    @POST("api/user/user/setFirstUserPaymentPwd")
    Observable<Map> setFirstUserPaymentPwd(@Body Map<String, Object> params);

    /**
     * 设置是否允许好友访问朋友圈
     *
     * @param params{
     *               state：0,1 0允许好友查看，1不允许
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/user/showMomentState")
    Observable<Map> setMomentShow(@Body Map<String, Object> params);

    /**
     * 设置转账到账提醒
     *
     * @param params{
     *               token：验证码接口获取的sign,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)
     *               }
     */
    @POST("/api/user/user/setOpenPointTransferNotice")
    Observable<Map> setOpenPointTransferNotice(@QueryMap Map<String, Object> params);

    /**
     * 设置(修改)登录密码
     *
     * @param params{
     *               oldPassword：加密后的旧密码,加密传输。
     *               newPassword：加密后的新密码,加密传输。
     *               }
     */
    @POST("/api/user/user/setPassword")
    Observable<Map> setPassword(@Body Map<String, Object> params);

    /**
     * 设置屏幕内容保护
     *
     * @param params {
     *               timestamp：时间戳,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>)
     *               open：0打开屏幕内容保护 1关闭屏幕内容保护 (后台逻辑反), -1取消
     *               }
     */
    @POST("/api/user/user/setScreenContentProtection")
    Observable<Map> setScreenContentProtection(@Body Map<String, Object> params);

    /**
     * 设置密保答案,作用： 1.账号登录验证 2.密保验证 3.找回密码(用户未登录时使用)
     *
     * @param params{
     *               inf：答案,
     *               inf1：问题
     *               }
     */
    @POST("/api/user/question/add")
    Observable<Map> setSecurityQuestion(@Body Map<String, Object> params);

    /**
     * 设置是否显示输入状态
     * 0不显示，1显示
     *
     * @param params { openInputState：状态值}
     */
    @POST("/api/user/user/inputState")
    Observable<Map> setShowInputState(@Body Map<String, Object> params);

    /**
     * 设置是否允许音视频通话  (后台逻辑混淆，目前是开关同一个按钮控制)
     *
     * @param params{
     *               open：是否允许音视频通话 1 等于 0 不等于
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/user/setUserAcceptVoiceCalls")
    Observable<Map> setUserAcceptVoiceCalls(@QueryMap Map<String, Object> params);

    /**
     * 设置是否允许群聊添加好友
     *
     * @param params{
     *               open：是否允许用户添加好友( 1允许，0不允许)
     *               }
     */
    @POST("/api/user/user/setUserCanAddFriends")
    Observable<Map> setUserCanAddFriends(@QueryMap Map<String, Object> params);

    /**
     * 设置支付密码
     *
     * @param params{
     *               isForgotten true=取回密码 false=设置支付密码
     *               isReset true=重置密码
     *               newPaymentPwd
     *               }
     */
    @POST("/api/user/user/setPaymentPwd")
    Observable<Map> setUserPaymentPwd(@Body Map<String, Object> params);

    /**
     * 设置是否群里、私聊禁止截图
     *
     * @param params{
     *               open：是否开启禁止截图 1等于 0 不等于
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               timestamp：时间戳
     *               }
     */
    @POST("/api/user/user/setUserPrivateChatCannotTakeScreenshots")
    Observable<Map> setUserPrivateChatCannotTakeScreenshots(@QueryMap Map<String, Object> params);

    /***********************************************************************************************
     *                                       设置完毕
     ***********************************************************************************************/


    /**
     * 获取启软/开机配置
     * 目前BC页面使用
     */
    @GET("/api/user/user/startUpDevice")
    Observable<Map> startUpDevice();

    /**
     * 完成用户信息
     *
     * @param params { nickName：昵称（初始昵称为：用户xxxxxx）,
     *               emailCode：邮箱验证码,
     *               paymentPwd：支付密码,
     *               email：邮箱地址
     *               }
     * @return 最新的用户信息
     */
    @POST("/api/user/user/submit-info")
    Observable<MUserInfo> submitInfo(@Body Map<String, Object> params);

    /**
     * 解封用户
     *
     * @param params { targetId：被解封用户id,
     *               flag：0,
     *               reason：解封原因,
     *               evidence},
     */
    @POST("/api/user/user/unProhibitUser")
    Observable<Map> unProhibitUser(@Body Map<String, Object> params);

    /**
     * 更新登录设备的参数
     */
    @POST("/api/user/phone/loginStat")
    Observable<Map> updateLoginStat();

    /**
     * true = 受邀注册
     */
    @POST("/api/user/phone/registerStat")
    Observable<Map> updateRegisterStat();

    /**
     * 修改用户信息(目前仅格式化群人数),新修改成修改邮箱和修改手机使用，废弃
     *
     * @param params {
     *               * account：旧邮箱/手机号,
     *               * sign：签名
     *               * newAccount：新邮箱/手机号
     *               }
     */
    @POST("/v1/user/updateUserInfo")
    Observable<MUserInfo> updateUserInfo(@Body Map<String, Object> params);

    /**
     * 用户实名购买Vip
     *
     * @param params{
     *               userId：用户id,
     *               name：真实姓名,
     *               idCard：身份证,
     *               phone：手机号,
     *               sign：签名(跟其他接口一样，sign的生成逻辑，见<a herf="请求参数通用之一个示例"/>),
     *               timestamp：时间戳,
     *               token：token
     *               }
     */
    @POST("/api/user/user/setUserRealName")
    Observable<CommonResult<Map>> userRealName(@Body Map<String, Object> params);

    /**
     * 校验安全问题
     *
     * @param params {
     *               account：手机号,
     *               code：验证码,
     *               token：信任令牌
     *               }
     * @return result: true 有效 false 无效
     */
    @POST("/api/user/question/verify")
    Observable<Boolean> verifyQuestion(@Body Map<String, Object> params);
}
