/*
 * Sends password requests to the user API while a progress HUD is shown. setPassword sends a
 * single password, and resetPasswordByPhone sends a phone number, verification code and the
 * password entered twice. Both show the HUD over the view, run the request through toSimpleSingle
 * and dismiss the HUD on success or failure. They then report the response map via onLoad or the
 * error code via onLoadFail.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.SettingPasswordActivity;
import rendatro.cn.widget.ProgressHUD;

public class SettingPasswordPresenter extends BasePresenter<SettingPasswordActivity> {

    /**
     * Holds the HUD from the most recent call; both callbacks dismiss whatever this field refers
     * to when they run.
     */
    private KProgressHUD progressHUD;

    public SettingPasswordPresenter(SettingPasswordActivity activity) {
        this.view = activity;
    }

    public void setPassword(String password) {

        // The view is passed to the HUD before any null check, so a view must be attached when
        // this is called.
        progressHUD = ProgressHUD.show(view);

        UserApiFactory.getInstance().setPassword(password)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {

                        progressHUD.dismiss();

                        if (null != view) {
                            view.onLoad(map);
                        }
                    }

                    @Override
                    protected void onFail(String errCode) {
                        // The base subscriber's failure handling runs first, then the HUD is
                        // dismissed and the view is told.
                        super.onFail(errCode);
                        progressHUD.dismiss();
                        if (null != view) {
                            view.onLoadFail(errCode);
                        }
                    }
                });
    }

    public void resetPasswordByPhone(String phone, String code, String password, String rePassword) {

        // password and rePassword are sent as given; this method does not compare them.
        progressHUD = ProgressHUD.show(view);

        UserApiFactory.getInstance().resetPasswordByPhone(phone, code, password, rePassword)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map map) {

                        progressHUD.dismiss();

                        if (null != view) {
                            view.onLoad(map);
                        }
                    }

                    @Override
                    protected void onFail(String errCode) {
                        super.onFail(errCode);
                        progressHUD.dismiss();
                        if (null != view) {
                            view.onLoadFail(errCode);
                        }
                    }
                });
    }
}
