/*
 * Runs the phone-number sign-in, verification-code, registration, password-reset and
 * password-login requests for one view callback, and turns each asynchronous API result into calls
 * on that view. A typical method first shows a loading state, then subscribes to a UserApiFactory
 * stream composed with RxSchedulerUtils.toSimpleSingle. Its observer routes the returned bean to
 * view.onLoad or view.onLoadFail, a toast or an alert dialog. Two pieces of state are shared by
 * all methods: the inherited view field set in the constructor, and the progressHUD field.
 * Successful login, register, reset and password-login responses write the auth token, person ID
 * and user info to the local caches before the view is told.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.event.EventBusUtil;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.LoginCodeOptBean;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.bean.QuestionBean;
import rendatro.cn.model.bean.SendTokenBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.errorcode.ErrorCode;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.LoginActivity;
import rendatro.cn.ui.activity.SetSecurityQuestionActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;
import rendatro.cn.widget.TimerButton;

/**
 * Results reach the caller only through the view callback; every public method returns void and
 * starts its request as soon as it is called.
 */
public class LoginPresenter extends BasePresenter {

    /**
     * The HUD is shown by the non-LoginActivity branch of loginByPhone and loginByPhoneCode, and
     * always by register, resetPassword and pwdLogin. Only one reference is held, so a callback
     * dismisses whichever HUD was stored last.
     */
    private KProgressHUD progressHUD;

    /**
     * Several methods cast view to BaseActivity, LoginActivity or SetSecurityQuestionActivity, so
     * the concrete type passed here decides which methods can run without a ClassCastException.
     */
    public LoginPresenter(LoadCallBack view) {
        this.view = view;
    }

    /**
     * Checks whether the number is registered. Registered numbers are mapped locally to a sentinel
     * token, while unregistered ones cause a verification code to be requested. The single
     * resulting SendTokenBean is then dispatched by the private onComplete helper.
     */
    public void loginByPhone(String phone, String phoneCode) {
        // A LoginActivity shows a spinner on its next button, and any other view gets a HUD kept
        // in progressHUD so that onComplete and onError can remove it.
        if (view != null) {
            if (view instanceof LoginActivity)
                ((LoginActivity) view).showBtnNextLoading(true);
            else
                progressHUD = ProgressHUD.show(((BaseActivity) view));
        }

        // The flatMap merges both branches into one SendTokenBean stream, so a locally made
        // sentinel and a real server reply go through the same observer.
        UserApiFactory.getInstance().checkPhoneExist(phone, phoneCode)
                .flatMap((Map<String, Boolean> map) -> {
                    // Map.get returns null when the key is absent; the explicit null check treats
                    // a missing flag as false instead of failing on unboxing.
                    Boolean exist = map.get("exist");
                    if (null != exist && exist) {
                        // firstLogin is only looked at for registered numbers. For example,
                        // {exist:true, firstLogin:true} yields "1111111", while {exist:true} or
                        // {exist:true, firstLogin:false} yields "0000000" and {exist:false} goes
                        // to the server.
                        if (map.containsKey("firstLogin")) {
                            Boolean firstLogin = map.get("firstLogin");
                            if (null != firstLogin && firstLogin) {
                                // In onComplete, this sentinel sends a LoginActivity view to
                                // toVcodeLoginActivity.
                                return RxSchedulerUtils.createData(new SendTokenBean("1111111"));
                            }
                        }
                        // In onComplete, this sentinel becomes view.onLoad(true).
                        return RxSchedulerUtils.createData(new SendTokenBean("0000000"));
                    } else {
                        // Unregistered path: asks the server to send a code with type 1, and the
                        // code in its reply is branched on exactly like the sentinels.
                        return UserApiFactory.getInstance().getSendPhoneVerifyCode(phone, phoneCode, 1);
                    }
                }).compose(RxSchedulerUtils::<SendTokenBean>toSimpleSingle)
                .subscribe(new Observer<SendTokenBean>() {
                    // The Disposable is not kept, so this presenter has no handle to cancel the
                    // request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // The stream carries one bean, and all handling is delegated to the private
                    // onComplete(bean).
                    @Override
                    public void onNext(SendTokenBean bean) {
                        onComplete(bean);
                    }

                    // Error messages are parsed as JSON into a SendTokenBean, so an error body
                    // carried in the message gets the same code-based branching as a normal reply.
                    @Override
                    public void onError(Throwable e) {
                        // Because the try also wraps onComplete, an exception thrown while
                        // handling the parsed bean lands in the catch as well.
                        try {
                            onComplete(JSONUtil.toBean(e.getMessage(), SendTokenBean.class));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            if (view != null) {
                                if (view instanceof LoginActivity)
                                    ((LoginActivity) view).showBtnNextLoading(false);
                                else if (progressHUD != null)
                                    progressHUD.dismiss();
                            }
                            // The raw error text is shown only when the throwable has a message.
                            if (e.getMessage() != null)
                                ToastUtils.show(e.getMessage());
                        }
                    }

                    // A private overload taking the bean, separate from Observer.onComplete(). It
                    // clears the loading state first and then picks one branch by bean code.
                    private void onComplete(SendTokenBean bean) {
                        // The reset comes before the branching so that every code, including
                        // unknown ones, ends the spinner or HUD.
                        if (view != null) {
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).showBtnNextLoading(false);
                            else
                                progressHUD.dismiss();
                        }
                        // Branch order: "0000000", then "1111111", then "#9000051", then a null
                        // error text, and only after that the listed ErrorCode constants.
                        if ("0000000".equals(bean.getCode())) {
                            if (view != null)
                                view.onLoad(true);
                        } else if ("1111111".equals(bean.getCode())){
                            // For a view that is not a LoginActivity, this sentinel does nothing.
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).toVcodeLoginActivity();
                        } else {
                            // This code is reported with onLoadFail(""), which requires the view
                            // to be a LoginActivity because of the cast.
                            if ("#9000051".equals(bean.getCode())) {
                                if (view != null)
                                    ((LoginActivity) view).onLoadFail("");

                            } else {
                                // A bean with no sentinel code and no error text, such as a normal
                                // code-send reply, reports onLoad(false).
                                if (bean.getError() == null) {
                                    if (view != null)
                                        view.onLoad(false);
                                } else {
                                    // For ERROR_CODE_1000404, a toast appears only when phoneCode
                                    // is "86"; for any other phoneCode nothing is shown and the
                                    // view is not called.
                                    if (ErrorCode.ERROR_CODE_1000404.equals(bean.getCode())) {
                                        if ("86".equals(phoneCode)) {
                                            ToastUtils.show(((BaseActivity)view).getString(R.string.not_support_cn));
                                        }
                                    }else if(ErrorCode.ERROR_CODE_3000413.equals(bean.getCode())){
                                        // ERROR_CODE_3000413 shows the server's error text as a
                                        // toast.
                                        ToastUtils.show(bean.getError());
                                    }else if(ErrorCode.ERROR_CODE_9000050.equals(bean.getCode())){
                                        // ERROR_CODE_9000050 shows a modal alert with the server
                                        // text and a single OK button that only closes the dialog.
                                        IOSDialogUtil.showAlert(((BaseActivity)view), "", bean.getError(), null, null,
                                                AppUtils.getApplication().getResources().getString(R.string.ok),
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                }, false);
                                    }else {
                                        // Any other code is toasted only when it is non-null, so a
                                        // bean with error text but a null code produces no
                                        // feedback.
                                        if(bean.getCode()!=null)
                                            ToastUtils.show(bean.getError());
                                    }
                                }
                            }
                        }
                    }

                    // Left empty because all work happens in onNext and onError.
                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Same flow as loginByPhone, except any registered number maps straight to "1111111" and
     * firstLogin is ignored. Here "0000000" can only arrive from a server reply, never from the
     * local mapping.
     */
    public void loginByPhoneCode(String phone, String phoneCode) {
        if (view != null) {
            if (view instanceof LoginActivity)
                ((LoginActivity) view).showBtnNextLoading(true);
            else
                progressHUD = ProgressHUD.show(((BaseActivity) view));
        }
        UserApiFactory.getInstance().checkPhoneExist(phone, phoneCode)
                .flatMap((Map<String, Boolean> map) -> {
                    Boolean exist = map.get("exist");
                    // A missing or false "exist" flag is treated as an unregistered number.
                    if (null != exist && exist) {
                        // For a LoginActivity view, a registered number always leads to
                        // toVcodeLoginActivity.
                        return RxSchedulerUtils.createData(new SendTokenBean("1111111"));
                    } else {
                        // Uses type 1, the same as loginByPhone, and the reply goes through the
                        // same code branching.
                        return UserApiFactory.getInstance().getSendPhoneVerifyCode(phone, phoneCode, 1);
                    }
                }).compose(RxSchedulerUtils::<SendTokenBean>toSimpleSingle)
                .subscribe(new Observer<SendTokenBean>() {
                    // The Disposable is discarded, as in loginByPhone.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SendTokenBean bean) {
                        onComplete(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is parsed as a SendTokenBean so that server error codes
                        // reach the same branching; the catch also covers failures inside
                        // onComplete.
                        try {
                            onComplete(JSONUtil.toBean(e.getMessage(), SendTokenBean.class));
                        } catch (Exception e1) {
                            // Fallback path: ends the loading state here and shows the raw message
                            // if there is one.
                            e1.printStackTrace();
                            if (view != null) {
                                if (view instanceof LoginActivity)
                                    ((LoginActivity) view).showBtnNextLoading(false);
                                else if (progressHUD != null)
                                    progressHUD.dismiss();
                            }
                            if (e.getMessage() != null)
                                ToastUtils.show(e.getMessage());
                        }
                    }

                    // Same dispatch as in loginByPhone: clear loading, then branch on the bean
                    // code.
                    private void onComplete(SendTokenBean bean) {
                        if (view != null) {
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).showBtnNextLoading(false);
                            else
                                progressHUD.dismiss();
                        }
                        // Only a server reply can carry this code on this path.
                        if ("0000000".equals(bean.getCode())) {
                            if (view != null)
                                view.onLoad(true);
                        } else if ("1111111".equals(bean.getCode())){
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).toVcodeLoginActivity();
                        } else {
                            // Casts to LoginActivity, so a non-LoginActivity view cannot take this
                            // branch safely.
                            if ("#9000051".equals(bean.getCode())) {
                                if (view != null)
                                    ((LoginActivity) view).onLoadFail("");

                            } else {
                                // No error text means the code request went through normally, and
                                // the view gets onLoad(false).
                                if (bean.getError() == null) {
                                    if (view != null)
                                        view.onLoad(false);
                                } else {
                                    // Outside phoneCode "86", this code is silent here, unlike
                                    // getVerifyCode, which retries.
                                    if (ErrorCode.ERROR_CODE_1000404.equals(bean.getCode())) {
                                        if ("86".equals(phoneCode)) {
                                            ToastUtils.show(((BaseActivity)view).getString(R.string.not_support_cn));
                                        }
                                    }else if(ErrorCode.ERROR_CODE_3000413.equals(bean.getCode())){
                                        ToastUtils.show(bean.getError());
                                    }else if(ErrorCode.ERROR_CODE_9000050.equals(bean.getCode())){
                                        IOSDialogUtil.showAlert(((BaseActivity)view), "", bean.getError(), null, null,
                                                AppUtils.getApplication().getResources().getString(R.string.ok),
                                                (dialog, which) -> {
                                                    dialog.dismiss();
                                                }, false);
                                    }else {
                                        if(bean.getCode()!=null)
                                            ToastUtils.show(bean.getError());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Requests a login code for the number. Only a LoginActivity gets a loading indicator; other
     * views get none and no HUD is created.
     */
    public void getVerifyCode(String phone, String phoneCode) {
        if (view != null)
            if (view instanceof LoginActivity)
                ((LoginActivity) view).showBtnNextLoading(true);
        // ResponseSubscriber separates the outcomes into onSuccess and onFail, and onError is
        // overridden below to parse the error body first.
        UserApiFactory.getInstance().getPhoneVerifyCode(phone, phoneCode).compose(RxSchedulerUtils::<LoginCodeOptBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<LoginCodeOptBean>() {
                    @Override
                    protected void onSuccess(LoginCodeOptBean bean) {
                        // The spinner is cleared before any branching, so every success path ends
                        // it.
                        if (view != null)
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).showBtnNextLoading(false);
                        // A reply without error text reports onLoad(false) to the view.
                        if (bean.getError() == null) {
                            if (view != null)
                                view.onLoad(false);
                        } else {
                            // For ERROR_CODE_1000404 with a phoneCode other than "86", the method
                            // falls back to getSendPhoneVerifyCode with type 1. For example,
                            // phoneCode "1" leads to a second request whose success calls
                            // view.onLoad(true).
                            if(ErrorCode.ERROR_CODE_1000404.equals(bean.getCode())){
                                if("86".equals(phoneCode)){
                                    ToastUtils.show(((BaseActivity)view).getString(R.string.not_support_cn));
                                }else{
                                    getSendPhoneVerifyCode(phone,phoneCode,1);
                                }
                                }
                                else
                                   if(ErrorCode.ERROR_CODE_3000413.equals(bean.getCode())){
                                       // Shows the server text for ERROR_CODE_3000413.
                                       ToastUtils.show(bean.getError());
                                       // sent is a static field, so resetting it affects every
                                       // TimerButton, not only the one on this screen.
                                       TimerButton.sent = false;
                                   }else if(ErrorCode.ERROR_CODE_9000050.equals(bean.getCode())){
                                       // The alert's OK button just dismisses the dialog, and the
                                       // view callback is not called on this branch.
                                       IOSDialogUtil.showAlert(((BaseActivity)view), "", bean.getError(), null, null,
                                               AppUtils.getApplication().getResources().getString(R.string.ok),
                                               (dialog, which) -> {
                                                   dialog.dismiss();
                                               }, false);
                                   }else {
                                       // Unknown codes are toasted only when the code is non-null.
                                       if(bean.getCode()!=null)
                                       ToastUtils.show(bean.getError());
                                   }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A JSON error body becomes a LoginCodeOptBean and is handled by
                        // onSuccess, so coded server errors follow the same branches as replies.
                        LoginCodeOptBean bean = JSONUtil.toBean(e.getMessage(), LoginCodeOptBean.class);
                        if (null != bean) {
                            onSuccess(bean);
                        } else {
                            // When the message does not parse to a bean, ResponseSubscriber's own
                            // error handling takes over.
                            super.onError(e);
                        }
                    }

                    // Ends the LoginActivity spinner and shows the failure text.
                    @Override
                    protected void onFail(String message) {
                        if (view != null)
                            if (view instanceof LoginActivity)
                                ((LoginActivity) view).showBtnNextLoading(false);
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Any successful reply calls view.onLoad(true) without inspecting the bean. Failures only show
     * a toast, and no loading state is touched in either case.
     */
    public void getSendPhoneVerifyCode(String phone, String phoneCode, int type) {
        UserApiFactory.getInstance().getSendPhoneVerifyCode(phone, phoneCode, type).compose(RxSchedulerUtils::<SendTokenBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<SendTokenBean>() {
                    @Override
                    protected void onSuccess(SendTokenBean bean) {

                        if (view != null)
                            view.onLoad(true);
                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * The view must be a SetSecurityQuestionActivity, because the returned question list is handed
     * to its onLoadList.
     */
    public void getSecurityQuestion(String phone, String phoneCode, int type) {
        UserApiFactory.getInstance().getSecurityQuestion(phone, phoneCode, type).compose(RxSchedulerUtils::<List<QuestionBean>>toSimpleSingle).
                subscribe(new ResponseSubscriber<List<QuestionBean>>() {
                    @Override
                    protected void onSuccess(List<QuestionBean> list) {

                        if (view != null)
                            ((SetSecurityQuestionActivity) view).onLoadList(list);
                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Code login. Note that the argument order is phoneCode, phone, code, which differs from most
     * methods here, where phone comes first.
     */
    public void login(String phoneCode, String phone, String code) {
        UserApiFactory.getInstance().login(phoneCode, phone, code).compose(RxSchedulerUtils::<MUserBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {

                        // A reply counts as a login only when it carries a user with a non-blank
                        // authKey; anything else goes to the failure branch.
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo userInfo = bean.getUser();
                            // The vip flag and real name come on the outer bean, and they are
                            // copied onto the user info before it is cached.
                            userInfo.setVip(bean.getVip());
                            userInfo.setUserRealName(bean.getUserRealName());

                            // The token, person ID and user info are cached in that order.
                            WeTalkCacheUtil.keepToken(userInfo.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(userInfo.getId());
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            // Settings start from defaults, are filled from the reply, and are
                            // then cached.
                            MUserSetting userSetting = MUserSetting.createDefault();
                            userSetting.init(bean);
                            WeTalkCacheUtil.keepUserSetting(userSetting);
                            // Locally stored messages, conversations and channels are deleted
                            // before the login event is posted.
                            LocalRepository.getInstance().deleteAllMessageDB();
                            LocalRepository.getInstance().deleteAllConversationList();
                            LocalRepository.getInstance().deleteChannelAll();
                            // The entered phone is stored under the fixed key "LoginPhone" and
                            // also under a key equal to the server's phone value, and the stored
                            // login email is set to an empty string.
                            CacheAppData.keep(null, "LoginPhone", phone);
                            CacheAppData.keep(null, userInfo.getPhone(), phone);
                            CacheAppData.keep(null, "LoginPhoneCode", phoneCode);
                            CacheAppData.keep(null, "login_email", "");
                            // Posted only after all caches are written, so subscribers see the new
                            // session data.
                            EventBusUtil.post("user_login");
                            if (view != null)
                                view.onLoad(bean);
                        } else {
                            // Shows tips_login_fail, then reports onLoadFail("").
                            ToastUtils.show(((BaseActivity) view).getString(R.string.tips_login_fail));
                            if (view != null)
                                view.onLoadFail("");
                        }

                    }

                    @Override
                    protected void onFail(String message) {
                        // A transport or server failure shows its message and reports
                        // onLoadFail("").
                        ToastUtils.show(message);
                        if (view != null)
                            view.onLoadFail("");
                    }
                });
    }

    /**
     * Verifies a code. A non-null CheckCodeBean goes to onLoad, while a null bean shows code_fail
     * and calls onLoadFail.
     */
    public void checkPhoneVerifyCode(String phone, String phoneCode, String code, int type) {
        UserApiFactory.getInstance().checkPhoneVerifyCode(phone, phoneCode, code, type).compose(RxSchedulerUtils::<CheckCodeBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<CheckCodeBean>() {
                    @Override
                    protected void onSuccess(CheckCodeBean bean) {
                        if (bean != null) {
                            if (view != null)
                                view.onLoad(bean);
                        } else {
                            ToastUtils.show(((BaseActivity) view).getString(R.string.code_fail));
                            if (view != null)
                                view.onLoadFail("");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Only a toast is shown on failure, and the view is never told, so any
                        // waiting state in the view is not ended here.
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Registers an account. Because the HUD is shown unconditionally, view must be a BaseActivity.
     */
    public void register(String name, String password, String nickname, String gender, String birthday, String area, String phone, String phoneCode,
                         String email, String secret, String question, String answer) {
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        UserApiFactory.getInstance().register(name, password, nickname, gender, birthday, area, phone, phoneCode, email, secret, question, answer).compose(RxSchedulerUtils::<MUserBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        // The HUD is dismissed before branching, so both outcomes remove it.
                        progressHUD.dismiss();
                        // Same success test as login: a user with a non-blank authKey.
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo userInfo = bean.getUser();
                            userInfo.setVip(bean.getVip());
                            userInfo.setUserRealName(bean.getUserRealName());

                            // Caches the token, ID and user info and the phone keys. Unlike login,
                            // it does not reset settings, clear local messages or post
                            // "user_login".
                            WeTalkCacheUtil.keepToken(userInfo.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(userInfo.getId());
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            CacheAppData.keep(null, "LoginPhone", phone);
                            CacheAppData.keep(null, userInfo.getPhone(), phone);
                            CacheAppData.keep(null, "LoginPhoneCode", phoneCode);
                            CacheAppData.keep(null, "login_email", "");
                            if (view != null)
                                view.onLoad(bean);
                        } else {
                            // Shows register_fail and reports onLoadFail("").
                            ToastUtils.show(((BaseActivity) view).getString(R.string.register_fail));
                            if (view != null)
                                view.onLoadFail("");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Failure also dismisses the HUD before the toast and callback.
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                        if (view != null)
                            view.onLoadFail("");
                    }
                });
    }

    /**
     * Resets the password with a verification code, showing a HUD for the duration of the request.
     */
    public void resetPassword(String phone, String phoneCode, String password, String code) {
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        UserApiFactory.getInstance().resetPassword(phone,phoneCode,password,code).compose(RxSchedulerUtils::<MUserBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        progressHUD.dismiss();
                        // On success, the returned user is treated as logged in.
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo userInfo = bean.getUser();
                            userInfo.setVip(bean.getVip());
                            userInfo.setUserRealName(bean.getUserRealName());

                            // Only the token, person ID and user info are cached; the phone keys
                            // and settings are not touched.
                            WeTalkCacheUtil.keepToken(userInfo.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(userInfo.getId());
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            if (view != null)
                                view.onLoad(bean);
                        } else {
                            // A reply without a usable user shows mod_pw_fail.
                            ToastUtils.show(((BaseActivity) view).getString(R.string.mod_pw_fail));
                            if (view != null)
                                view.onLoadFail("");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Failure dismisses the HUD, shows the message and reports onLoadFail("").
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                        if (view != null)
                            view.onLoadFail("");
                    }
                });
    }

    /**
     * Logs in with a password, using the same phoneCode, phone order as login.
     */
    public void pwdLogin(String phoneCode, String phone, String password) {
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        UserApiFactory.getInstance().pwdLogin(phoneCode, phone, password).compose(RxSchedulerUtils::<MUserBean>toSimpleSingle).
                subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        // The HUD is dismissed before the success test, so it goes away on both
                        // branches.
                        progressHUD.dismiss();
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo userInfo = bean.getUser();
                            userInfo.setVip(bean.getVip());
                            userInfo.setUserRealName(bean.getUserRealName());

                            WeTalkCacheUtil.keepToken(userInfo.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(userInfo.getId());
                            WeTalkCacheUtil.keepUserInfo(userInfo);
                            // The password is set on the user info only after keepUserInfo has
                            // been called, right before keepMyUserInfoList.
                            userInfo.setUserPassword(password);
                            WeTalkCacheUtil.keepMyUserInfoList(userInfo);
                            // Stores the same phone keys as login. Local messages and settings are
                            // not cleared, but "user_login" is still posted.
                            CacheAppData.keep(null, "LoginPhone", phone);
                            CacheAppData.keep(null, userInfo.getPhone(), phone);
                            CacheAppData.keep(null, "LoginPhoneCode", phoneCode);
                            CacheAppData.keep(null, "login_email", "");
                            EventBusUtil.post("user_login");
                            if (view != null)
                                view.onLoad(bean);
                        } else {
                            // Shows tips_login_fail and reports onLoadFail("").
                            ToastUtils.show(((BaseActivity) view).getString(R.string.tips_login_fail));
                            if (view != null)
                                view.onLoadFail("");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Failure dismisses the HUD, shows the message and reports onLoadFail("").
                        progressHUD.dismiss();
                        ToastUtils.show(message);
                        if (view != null)
                            view.onLoadFail("");
                    }
                });
    }

    /**
     * Reports login statistics. The reply is ignored, and failures get only ResponseSubscriber's
     * default onFail.
     */
    public void updateLoginInfo(){
        UserApiFactory.getInstance().updateLoginStat().compose(RxSchedulerUtils::<Map>toSimpleSingle).
                subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    protected void onSuccess(Map map) {
                    }
                });
    }

    /**
     * Reports registration statistics in the same way, and nothing is sent to the view on either
     * outcome.
     */
    public void updateRegisterStat(){
        UserApiFactory.getInstance().updateRegisterStat().compose(RxSchedulerUtils::<Map>toSimpleSingle).
                subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    protected void onSuccess(Map map) {
                    }
                });
    }
}
