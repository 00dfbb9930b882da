/*
 * Sends privacy changes for the privacy settings screen: a general user-info change, the ways
 * other users may find me, and phone-number hiding. Each call shows a HUD kept in a single field
 * and dismisses it in both callbacks. changeUserPrivacy returns the updated MUserInfo to the
 * activity. changeSearch and hidePhoneNum report through one lazily created PSData, whose data
 * code names the setting and whose settingResult holds the outcome.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.widget.ProgressHUD;

public class PrivacySettingsPresenter extends BasePresenter<PrivacySettingsActivity> {

    /**
     * Declared as LoadCallBack, so PrivacySettingsActivity must implement that interface for the
     * constructor's assignment to compile. Every view call in this class goes through this field.
     */
    private LoadCallBack view;

    private KProgressHUD progressHUD;//加载框

    /**
     * Created on first use and then reused. Each result overwrites its data code and settingResult
     * before it is passed to onLoad.
     */
    private PrivacySettingsActivity.PSData data;

    public PrivacySettingsPresenter(PrivacySettingsActivity privacySettingsActivity) {
        this.view = privacySettingsActivity;
    }

    /**
     * Sends only whatKey and passes the returned user info to the view. A failure is logged and
     * reported to the view's onLoadFail.
     */
    public void changeUserPrivacy(String whatKey, String whatJson, boolean isOpen) {
        progressHUD = ProgressHUD.show((BaseActivity) view);

        UserApiFactory.getInstance()
                .submitInfo(whatKey)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo mUserInfo) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(mUserInfo);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        LogUtil.e(errorMsg);
                        if (view != null) {
                            view.onLoadFail(errorMsg);
                        }
                    }
                });
    }


    /**
     * 根据指定类型是否可以搜索到我
     */
    public void changeSearch(boolean findByPhone, boolean findByMail, boolean findById, boolean findBySearch, String whatJson, int dataCode) {
        // The caller supplies dataCode, which is stored before the request, so both callbacks
        // report it back unchanged. hidePhoneNum instead always uses code 2.
        progressHUD = ProgressHUD.show((BaseActivity) view);
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        data.setDataCode(dataCode);
        // The three null arguments fill the positions between findByMail and findById, which this
        // screen does not set. whatJson is passed through as the last argument.
        UserApiFactory.getInstance()
                .changeSearch(findByPhone, findByMail, null, null, null, findById, findBySearch, whatJson)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, String>>() {
                    @Override
                    protected void onSuccess(Map<String, String> stringStringMap) {
                        progressHUD.dismiss();
                        // The response map is ignored. Only whether the call succeeded is recorded
                        // in settingResult.
                        data.setSettingResult(true);
                        view.onLoad(data);
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        data.setSettingResult(false);
                        // A failed change is reported through onLoad with settingResult false, not
                        // through onLoadFail, and no toast is shown.
                        view.onLoad(data);
                    }
                });
    }

    /**
     * 通过手机号搜索到我
     *
     * @param findByPhone
     */
    public void hidePhoneNum(boolean findByPhone) {
        progressHUD = ProgressHUD.show((BaseActivity) view);
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        UserApiFactory.getInstance()
                .phoneHidden(findByPhone)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map>() {
                    @Override
                    protected void onSuccess(Map maps) {
                        progressHUD.dismiss();
                        if (view != null) {
                            // Code 2 is the same code PersonalShowPersenter uses for its own
                            // phoneHidden call.
                            data.setDataCode(2);
                            data.setSettingResult(true);
                            view.onLoad(data);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        data.setDataCode(2);
                        data.setSettingResult(false);
                        view.onLoad(data);
                        // The activity receives code 2 with false before the server's error
                        // message is toasted.
                        ToastUtils.show(errorMsg);
                    }
                });
    }
}
