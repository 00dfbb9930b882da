package rendatro.cn.model.repository;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.belvelor.framework.utils.CacheAppData;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.RegisterByEmailResponse;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.utils.WeTalkCacheUtil;

/**
 * E-mail account flows over the /api/user-email endpoints; results go to the Listener.
 * Code types sent with sendEmail/checkValidationToken: 1 login, 2 register, 3 bind, 4 change.
 */
public class EmailRepository {
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_BIND = 3;
    public static final int TYPE_CHANGE = 4;

    /** Callbacks; override the ones needed. */
    public static class Listener {
        public void getLoginCode(boolean success, String email, int type) {}

        public void verifyLoginCode(boolean success, String email, int otpType, String evidence) {}

        public void loginByEmail(boolean success, MUserBean bean) {}

        public void registerByEmail(boolean success, RegisterByEmailResponse content) {}

        public void getBindEmailCode(boolean success, String email) {}

        public void getChangeEmailCode(boolean success, String email) {}

        public void bindEmail(boolean success, String msg) {}

        public void changeEmail(boolean success, String msg) {}
    }

    private Listener listener = new Listener();

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * First step of e-mail login. An account with a password answers getLoginCode(true, email, 1);
     * otherwise a login (existing account) or register code is sent and getLoginCode(false, email,
     * type) follows; type -2 means the check or the sending failed.
     */
    public void loginByEmail(String email) {
        UserApiFactory.getInstance().checkExist(email).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        boolean exist = isTrue(map.get("exist"));
                        if (exist && isTrue(map.get("passwordSet"))) {
                            listener.getLoginCode(true, email, TYPE_LOGIN);
                        } else {
                            int type = exist ? TYPE_LOGIN : TYPE_REGISTER;
                            send(email, type, ok -> listener.getLoginCode(false, email, ok ? type : -2));
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        listener.getLoginCode(false, email, -2);
                    }
                });
    }

    public void getLoginCode(String email) {
        send(email, TYPE_LOGIN, ok -> listener.getLoginCode(ok, email, TYPE_LOGIN));
    }

    public void getBindEmailCode(String email) {
        send(email, TYPE_BIND, ok -> listener.getBindEmailCode(ok, email));
    }

    public void getChangeEmailCode(String email) {
        send(email, TYPE_CHANGE, ok -> listener.getChangeEmailCode(ok, email));
    }

    /** Checks a code; on success the evidence (from the answer, else the code) is handed on. */
    public void verifyLoginCode(String email, boolean register, String code) {
        int type = register ? TYPE_REGISTER : TYPE_LOGIN;
        UserApiFactory.getInstance().checkValidationToken(email, type, code).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {
                        Object evidence = map.get("evidence");
                        listener.verifyLoginCode(true, email, type, evidence != null ? evidence.toString() : code);
                    }

                    @Override
                    protected void onFail(String message) {
                        super.onFail(message);
                        listener.verifyLoginCode(false, email, type, code);
                    }
                });
    }

    public void loginByEmail(String email, String evidence) {
        result(UserApiFactory.getInstance().loginByEmail(email, evidence).doOnNext(bean -> keepLogin(email, bean.getUser())),
                listener::loginByEmail);
    }

    public void registerByEmail(String email, String evidence, String nickName, String gender,
                                String inviter, String photoFileId, String inviteMerchant) {
        result(UserApiFactory.getInstance().registerByEmail(email, evidence, nickName, gender, inviter, photoFileId, inviteMerchant)
                .doOnNext(content -> keepLogin(email, content.getUser())), listener::registerByEmail);
    }

    public void bindEmail(String email, String evidence) {
        // On success the screen stores msg as the new address.
        message(UserApiFactory.getInstance().bindEmail(email, evidence), (ok, msg) -> listener.bindEmail(ok, ok ? email : msg));
    }

    public void changeEmail(String email, String evidence) {
        message(UserApiFactory.getInstance().changeEmail(email, evidence), (ok, msg) -> listener.changeEmail(ok, ok ? email : msg));
    }

    private interface Done {
        void done(boolean success);
    }

    private interface Result<T> {
        void done(boolean success, T value);
    }

    private void send(String email, int type, Done done) {
        message(UserApiFactory.getInstance().sendEmail(email, type), (ok, msg) -> done.done(ok));
    }

    private void message(Observable<Map> call, Result<String> done) {
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map map) {
                done.done(true, "");
            }

            @Override
            protected void onFail(String message) {
                super.onFail(message);
                done.done(false, message);
            }
        });
    }

    private <T> void result(Observable<T> call, Result<T> done) {
        call.observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<T>() {
            @Override
            protected void onSuccess(T value) {
                done.done(true, value);
            }

            @Override
            protected void onFail(String message) {
                super.onFail(message);
                done.done(false, null);
            }
        });
    }

    /** Keeps the session as the password login does: the screens calling these go straight to the main screen. */
    private static void keepLogin(String email, MUserInfo user) {
        WeTalkCacheUtil.keepToken(user.getAuthKey());
        WeTalkCacheUtil.keepPersonID(user.getId());
        WeTalkCacheUtil.keepUserInfo(user);
        CacheAppData.getInstance().keep("login_email", email);
    }

    private static boolean isTrue(Object value) {
        return value != null && ("true".equals(value.toString()) || "1".equals(value.toString()));
    }
}
