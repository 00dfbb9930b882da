/*
 * Handles password login for the login activity, by phone number in pwdLogin and by email in
 * emailPwdLogin. Each login method shows the button spinner, calls the user API through
 * RxSchedulerUtils.toSimpleSingle, and reports back through the activity's onLoad or onLoadFail.
 * On success, both store the auth key, user id and profile through WeTalkCacheUtil and record in
 * CacheAppData which identifier was used, so later screens can read the signed-in user from cache.
 * Only the phone path also resets user settings and clears local message, conversation and channel
 * data. updateLoginInfo sends a separate login-state update whose result is not used.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.R;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.MUserSetting;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.LoginByPasswordActivity;
import rendatro.cn.utils.WeTalkCacheUtil;
import rendatro.cn.widget.ProgressHUD;

public class LoginByPasswordPresenter extends BasePresenter<LoginByPasswordActivity> {
    /**
     * Holds the HUD shown when a request starts so that the response callbacks can dismiss the
     * same instance.
     */
    private KProgressHUD progressHUD;

    public LoginByPasswordPresenter(LoginByPasswordActivity view) {
        this.view = view;
    }

    public void pwdLogin(String phoneCode, String phone, String password) {

        if (view != null) {
            if (view instanceof LoginByPasswordActivity) {
                view.showBtnNextLoading(true);
            } else {
                progressHUD = ProgressHUD.show((BaseActivity) view);
            }
        }
        UserApiFactory.getInstance().pwdLogin(phoneCode, phone, password)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        if (view != null) {
                            if (view instanceof LoginByPasswordActivity) {
                                view.showBtnNextLoading(false);
                            } else {
                                progressHUD.dismiss();
                            }
                        }
                        // A response counts as a login only when it carries a user whose auth key
                        // is not blank; any other response shows the login-fail toast and calls
                        // onLoadFail instead.
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo user = bean.getUser();
                            // Copies the VIP and real-name values from the top level of the
                            // response onto the user before it is cached, so the stored MUserInfo
                            // includes them.
                            user.setVip(bean.getVip());
                            user.setUserRealName(bean.getUserRealName());
                            WeTalkCacheUtil.keepToken(user.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(user.getId());
                            WeTalkCacheUtil.keepUserInfo(user);
                            // The password is set after keepUserInfo has run, so only the entry
                            // passed to keepMyUserInfoList receives it.
                            user.setUserPassword(password);
                            WeTalkCacheUtil.keepMyUserInfoList(user);

                            // Settings start from defaults and are then filled from the response,
                            // and the result replaces whatever settings were cached before.
                            MUserSetting setting = MUserSetting.createDefault();
                            setting.init(bean);
                            WeTalkCacheUtil.keepUserSetting(setting);

                            // These deletes run before onLoad, so the next screen opens with empty
                            // local message and conversation stores.
                            LocalRepository.getInstance().deleteAllMessageDB();
                            LocalRepository.getInstance().deleteAllConversationList();
                            LocalRepository.getInstance().deleteChannelAll();  //  切换用户时 清空社群会话消息表
                            // Records the phone number and country code under fixed keys, and also
                            // stores the entered phone under the account's own phone value as the
                            // key. The login_email entry is overwritten, so the phone becomes the
                            // login identifier on record.
                            CacheAppData.keep(null, "LoginPhone", phone);
                            CacheAppData.keep(null, user.getPhone(), phone);
                            CacheAppData.keep(null, "LoginPhoneCode", phoneCode);
                            CacheAppData.keep(null, "login_email", "");
                            // onLoad comes after every cache write, so the activity can read the
                            // new token and user as soon as it is called.
                            if (view != null) {
                                view.onLoad(bean);
                            }
                        } else {
                            if (view != null) {
                                ToastUtils.show(((BaseActivity) view).getString(R.string.tips_login_fail));
                                view.onLoadFail("");
                            }
                        }
                    }

                    @Override
                    protected void onError(String code, String message) {
                        // Unlike onFail, this path does not reset the button spinner or show a
                        // toast of its own, and it passes the server code to onLoadFail.
                        super.onError(code, message);
                        if (view != null) {
                            view.onLoadFail(code);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (view != null) {
                            if (view instanceof LoginByPasswordActivity) {
                                view.showBtnNextLoading(false);
                            } else {
                                progressHUD.dismiss();
                            }
                        }
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Caches the token, id and user in the same way as pwdLogin, but skips the password list, the
     * settings reset and the local data deletes, and it has no onError override.
     */
    public void emailPwdLogin(String email, String password) {

        if (view != null) {
            if (view instanceof LoginByPasswordActivity) {
                view.showBtnNextLoading(true);
            } else {
                progressHUD = ProgressHUD.show((BaseActivity) view);
            }
        }
        UserApiFactory.getInstance().emailPwdLogin(email, password)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        if (view != null) {
                            if (view instanceof LoginByPasswordActivity) {
                                view.showBtnNextLoading(false);
                            } else {
                                progressHUD.dismiss();
                            }
                        }
                        if (bean.getUser() != null && StringUtils.isNotBlank(bean.getUser().getAuthKey())) {
                            MUserInfo user = bean.getUser();
                            user.setVip(bean.getVip());
                            user.setUserRealName(bean.getUserRealName());
                            WeTalkCacheUtil.keepToken(user.getAuthKey());
                            WeTalkCacheUtil.keepPersonID(user.getId());
                            WeTalkCacheUtil.keepUserInfo(user);
                            // The phone and country-code keys are overwritten so that the email
                            // becomes the login identifier on record.
                            CacheAppData.getInstance().keep("login_email", email);
                            CacheAppData.keep(null, "LoginPhone", "");
                            CacheAppData.keep(null, "LoginPhoneCode", "");
                            if (view != null) {
                                view.onLoad(bean);
                            }
                        } else {
                            if (view != null) {
                                ToastUtils.show(((BaseActivity) view).getString(R.string.tips_login_fail));
                                view.onLoadFail("");
                            }
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (view != null) {
                            if (view instanceof LoginByPasswordActivity) {
                                view.showBtnNextLoading(false);
                            } else {
                                progressHUD.dismiss();
                            }
                        }
                        ToastUtils.show(message);
                    }
                });
    }

    /**
     * Sends the login-state update without waiting on it: success is ignored and failure goes
     * straight to the base onFail.
     */
    public void updateLoginInfo() {
        UserApiFactory.getInstance().updateLoginStat()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                    }
                });
    }
}
