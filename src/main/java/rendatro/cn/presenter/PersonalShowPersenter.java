/*
 * Saves three privacy switches for the personal display screen: phone number hidden, email shown
 * and moments shown. Each result is reported to the activity in a single reused PSData object.
 * Each method reuses a HUD that is still showing instead of stacking a new one. Each callback
 * dismisses the HUD and clears the field, so the next request after a response creates a new one.
 * PSData's data code tells the activity which switch a result belongs to (2 phone, 4 email, 6
 * moments), and settingResult is true on success and false on failure.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.ToastUtils;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.ui.activity.privacies.PersonalShowActivity;
import rendatro.cn.widget.ProgressHUD;

public class PersonalShowPersenter extends BasePresenter<PersonalShowActivity> {
    /**
     * The field is shared by all three methods. A null or no-longer-showing value means the next
     * request must create a new HUD.
     */
    private KProgressHUD progressHUD;//加载框
    /**
     * Created lazily once and then changed by every callback, so the activity receives the same
     * instance each time with its code and result overwritten.
     */
    private PrivacySettingsActivity.PSData data;
    public PersonalShowPersenter(PersonalShowActivity personalShowActivity) {
        this.view = personalShowActivity;
    }


    public void hidePhoneNum(boolean isChecked) {
        // isShowing is checked so that a toggle made while another request is pending does not
        // open a second HUD.
        if (progressHUD == null || !progressHUD.isShowing()) {
            progressHUD = ProgressHUD.show((BaseActivity) view);
        }
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        UserApiFactory.getInstance()
                .phoneHidden(isChecked)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map maps) {
                        // The null and isShowing checks let the first callback to arrive dismiss
                        // the shared HUD. Later callbacks find the field null and skip this step.
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        if (view != null) {
                            // Code 2 marks this as the result for the phone number setting.
                            data.setDataCode(2);
                            data.setSettingResult(true);
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        // The activity gets code 2 with settingResult false, and the server's
                        // message is also shown as a toast.
                        data.setDataCode(2);
                        data.setSettingResult(false);
                        view.onLoad(data);
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     * The flag goes unchanged to setEmailShow, and both outcomes are tagged with data code 4.
     */
    public void setEmailHidden(boolean isShowEmail) {
        if (progressHUD == null || !progressHUD.isShowing()) {
            progressHUD = ProgressHUD.show((BaseActivity) view);
        }
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        UserApiFactory.getInstance()
                .setEmailShow(isShowEmail)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map maps) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        if (view != null) {
                            data.setDataCode(4);
                            data.setSettingResult(true);
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        // The base ResponseSubscriber handling runs before the HUD is cleared and
                        // the result is reported.
                        super.onFail(errorMsg);
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        if (view != null) {
                            data.setDataCode(4);
                            data.setSettingResult(false);
                            view.onLoad(data);
                        }
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    /**
     *  是否显示我的朋友圈
     * @param isShowMoment
     */
    public void setMomentHidden(boolean isShowMoment) {
        // Like the two methods above, a HUD that is already showing is reused and the field is
        // cleared afterwards.
        if (progressHUD == null || !progressHUD.isShowing()) {
            progressHUD = ProgressHUD.show((BaseActivity) view);
        }
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        UserApiFactory.getInstance()
                .setMomentShow(isShowMoment)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map maps) {
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        if (view != null) {
                            // Code 6 separates the moments result from codes 2 and 4, which arrive
                            // in the same PSData instance.
                            data.setDataCode(6);
                            data.setSettingResult(true);
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        if (progressHUD != null && progressHUD.isShowing()) {
                            progressHUD.dismiss();
                            progressHUD = null;
                        }
                        if (view != null) {
                            data.setDataCode(6);
                            data.setSettingResult(false);
                            view.onLoad(data);
                        }
                        // The toast is shown after the view has already received settingResult
                        // false.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
