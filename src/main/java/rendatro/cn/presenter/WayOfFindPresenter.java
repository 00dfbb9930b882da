/*
 * Sends the user's choices for how others may find them through UserApiFactory.changeSearch and
 * reports the result to the WayOfFindActivity view as a PrivacySettingsActivity.PSData. A progress
 * HUD is shown while the request runs and is dismissed on either outcome before the view is
 * called.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.PrivacySettingsActivity;
import rendatro.cn.ui.activity.privacies.WayOfFindActivity;
import rendatro.cn.widget.ProgressHUD;

public class WayOfFindPresenter extends BasePresenter<WayOfFindActivity> {

    private KProgressHUD progressHUD;

    /**
     * Created on the first call and reused afterwards, so every result hands the view the same
     * object with its dataCode and result overwritten.
     */
    private PrivacySettingsActivity.PSData data;

    public WayOfFindPresenter(WayOfFindActivity wayOfFindActivity) {
        this.view = wayOfFindActivity;
    }

    public void changeSearch(boolean isPhone, boolean isUserName, boolean isEmail, boolean isQRCode, boolean isNearby,
                             boolean isPhoneBook, boolean isMyGroup, String phoneBookIds, int dataCode) {
        // The view is cast to BaseActivity to show the HUD, so the activity must be one or the
        // cast throws.
        progressHUD = ProgressHUD.show(((BaseActivity) view));
        if (data == null) {
            data = new PrivacySettingsActivity.PSData();
        }
        // dataCode is not sent to the server; it only travels back to the view with the result.
        data.setDataCode(dataCode);
        UserApiFactory.getInstance().changeSearch(isPhone, isUserName, isEmail,
                        isQRCode, isNearby, isPhoneBook, isMyGroup,
                        phoneBookIds)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<Map<String, String>>() {
                    @Override
                    protected void onSuccess(Map<String, String> stringStringMap) {
                        progressHUD.dismiss();
                        data.setSettingResult(true);
                        view.onLoad(data);
                    }

                    @Override
                    protected void onFail(String s) {
                        progressHUD.dismiss();
                        data.setSettingResult(false);
                        view.onLoad(data);
                    }
                });
    }
}
