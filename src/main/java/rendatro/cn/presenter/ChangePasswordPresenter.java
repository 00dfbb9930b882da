/*
 * Submits a password change. After checking that all three inputs are non-blank, it shows a HUD,
 * calls UserApiFactory.changePassword, and passes the server's map or failure code to
 * ChangePasswordActivity.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.StringUtils;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ChangePasswordActivity;
import rendatro.cn.widget.ProgressHUD;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordActivity> {

    private KProgressHUD progressHUD;

    public ChangePasswordPresenter(ChangePasswordActivity view) {
        super.view = view;
    }

    /**
     * Any blank argument returns before the HUD or request, and the view is not notified. newPwd
     * and confirmPwd are not compared here; both are sent as given.
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd) {
        if (StringUtils.isBlank(oldPwd)) {
            return;
        }

        if (StringUtils.isBlank(newPwd)) {
            return;
        }

        if (StringUtils.isBlank(confirmPwd)) {
            return;
        }
        progressHUD = ProgressHUD.show(view);
        UserApiFactory.getInstance()
                .changePassword(oldPwd, newPwd, confirmPwd)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map reslut) {
                        progressHUD.dismiss();
                        if (null != view) {
                            view.onLoad(reslut);
                        }
                    }

                    @Override
                    protected void onFail(String code) {
                        // Base handling runs before the HUD is dismissed and the code reaches
                        // view.onLoadFail.
                        super.onFail(code);
                        progressHUD.dismiss();
                        if (null != view) {
                            view.onLoadFail(code);
                        }
                    }
                });
    }
}
