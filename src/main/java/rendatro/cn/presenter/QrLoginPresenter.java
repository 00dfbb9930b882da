/*
 * Drives the scan-to-login handshake for QrLoginActivity: scanCode reports that a login code was
 * scanned, qrLogin confirms the login, and codeStatus checks the code's state. For scanCode and
 * qrLogin, isPromoter selects the promoter variant of the endpoint, and both variants then share
 * the same chain. Each result becomes a plain success or fail callback on the view, and the
 * contents of the reply are ignored.
 */
package rendatro.cn.presenter;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.QrLoginActivity;

public class QrLoginPresenter extends BasePresenter<QrLoginActivity> {

    public QrLoginPresenter(QrLoginActivity view) {
        this.view = view;
    }

    public void scanCode(String code, boolean isPromoter) {
        (isPromoter ? UserApiFactory.getInstance().scanCodePromoter(code) : UserApiFactory.getInstance().scanCode(code)
        ).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map data) {
                view.scanCodeSuccess();
            }

            @Override
            protected void onFail(String errorMsg) {
                // The default ResponseSubscriber failure handling runs before the view is told;
                // the qrLogin and codeStatus failures skip it and only call the view.
                super.onFail(errorMsg);
                view.scanCodeFail();
            }
        });
    }

    public void qrLogin(String code, boolean isPromoter) {
        (isPromoter ? UserApiFactory.getInstance().qrLoginPromoter(code) : UserApiFactory.getInstance().qrLogin(code)
        ).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map data) {
                view.qrLoginSuccess();
            }

            @Override
            protected void onFail(String errorMsg) {
                view.qrLoginFail();
            }
        });
    }

    public void codeStatus(String code) {
        UserApiFactory.getInstance().codeStatus(code).compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<Map>() {
            @Override
            protected void onSuccess(Map data) {
                view.codeStatusSucess();
            }

            @Override
            protected void onFail(String errorMsg) {
                view.codeStatusFail();
            }
        });
    }
}
