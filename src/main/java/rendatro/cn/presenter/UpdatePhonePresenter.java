/*
 * Sends phone verification codes, changes the account phone number and binds a phone through
 * UserApiFactory, reporting each outcome as a boolean to an optional Listener. Every failure also
 * shows the server's message as a toast. Each callback checks the listener for null, so a result
 * that arrives before setListener is called is dropped apart from that toast.
 */
package rendatro.cn.presenter;

import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.CheckCodeBean;
import rendatro.cn.model.bean.SendTokenBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;

public class UpdatePhonePresenter extends BasePresenter {

    /**
     * Every callback has an empty default body, so a subclass overrides only the results it needs.
     */
    public abstract static class Listener {

        /**
         * 发送手机验证码任务
         * @param isSuccess true: 成功；false: 失败
         * @param rtnTask 验证码操作类型
         */
        public void getSendPhoneVerifyCode(boolean isSuccess, int rtnTask) {
        }


        /**
         * 变更手机号请求任务
         * @param isSuccess true: 成功；false: 失败
         */
        public void changePhone(boolean isSuccess) {

        }


        /**
         * 绑定手机号码任务
         * @param isSuccess true: 成功；false: 失败
         */
        public void bindPhone(boolean isSuccess){

        }
    }

    /**
     * Each setListener call replaces the previous listener, so only the latest one receives
     * results.
     */
    private Listener listener;


    /**
     * The LoadCallBack is stored as the view, but none of these requests report through it;
     * results go to the Listener.
     */
    public UpdatePhonePresenter(LoadCallBack loadCallBack) {
        this.view = loadCallBack;
    }


    /**
     * 发送手机验证码
     */
    public void getSendPhoneVerifyCode(String phoneCountryCode, String phoneCountryIso, int handleType) {

        // handleType is sent to the server and handed back unchanged in both callbacks, so one
        // listener can tell which kind of code request finished; the SendTokenBean in the reply is
        // not used.
        UserApiFactory.getInstance().getSendPhoneVerifyCode(phoneCountryCode, phoneCountryIso,
                        handleType)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<SendTokenBean>() {
                    @Override
                    protected void onSuccess(SendTokenBean data) {
                        if (listener != null) {
                            listener.getSendPhoneVerifyCode(true, handleType);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                        if (listener != null) {
                            listener.getSendPhoneVerifyCode(false, handleType);
                        }
                    }
                });
    }


    /**
     * 请求变更手机号
     * @param phoneCountryCode  国家电话代号
     * @param phoneCountryIso   国家名称缩写
     * @param phoneNumber       电话号码
     * @param phoneCode         电话验证码
     * @param phoneToken        电话验证码token
     */
    public void changePhone(String phoneCountryCode, String phoneCountryIso, String phoneNumber,
                            String  phoneCode, String phoneToken) {
        // The server's Map reply is ignored; only success or failure is passed on.
        UserApiFactory.getInstance().changePhone(phoneCountryCode, phoneCountryIso, phoneNumber,
                        phoneCode, phoneToken)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        if (listener != null) {
                            listener.changePhone(true);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        ToastUtils.show(message);
                        if (listener != null) {
                            listener.changePhone(false);
                        }
                    }
                });
    }

    public void bindPhone(String country, String isoTwo, String phone, String phoneCode, String token) {

        // Two steps in sequence: checkPhoneVerifyCode with the fixed type 7 must succeed first,
        // and the evidence from its CheckCodeBean is then sent to bindPhone in place of the token;
        // a failure in either step ends in onFail, and bindPhone is not requested when the check
        // fails.
        UserApiFactory.getInstance().checkPhoneVerifyCode(phone, phoneCode, token, 7)
                .flatMap(new Function<CheckCodeBean, ObservableSource<Map>>() {
                    @Override
                    public ObservableSource<Map> apply(CheckCodeBean checkCodeBean)  {
                        return UserApiFactory.getInstance().bindPhone(country,
                                isoTwo, phone, phoneCode, checkCodeBean.getEvidence());
                    }
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map data) {
                        if (listener != null) {
                            listener.bindPhone(true);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        // Unlike the other two methods, this one runs ResponseSubscriber's own
                        // onFail before showing the toast.
                        super.onFail(message);
                        ToastUtils.show(message);
                        if (listener != null) {
                            listener.bindPhone(false);
                        }
                    }
                });
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
