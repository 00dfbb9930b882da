/*
 * Sends one new-message notification setting to the user API and passes the server's returned
 * MNewMsgSetting to the activity through its LoadCallBack interface. A progress HUD is shown
 * before the request and dismissed in both callbacks. A failure is shown only as a toast and never
 * reaches the view.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MNewMsgSetting;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.NewMessageNotificationActivity;
import rendatro.cn.widget.ProgressHUD;

public class NewMsgSettingPresenter extends BasePresenter<NewMessageNotificationActivity> {

    /**
     * The constructor stores the activity here, so NewMessageNotificationActivity must implement
     * LoadCallBack for that assignment to compile. Every view call in this class goes through this
     * field.
     */
    private LoadCallBack view;

    private KProgressHUD progressHUD;//加载框

    public NewMsgSettingPresenter(NewMessageNotificationActivity newMessageNotificationActivity) {
        this.view = newMessageNotificationActivity;
    }

    /**
     * whatKey selects the setting and isChecked gives its new state. Both are passed unchanged to
     * changeNewMsgSetting.
     */
    public void newMessageNotification(int whatKey, boolean isChecked) {
        // The cast back to BaseActivity relies on view being the activity given to the
        // constructor. The HUD goes into the field so that both callbacks can dismiss it.
        progressHUD = ProgressHUD.show((BaseActivity) view);
        UserApiFactory.getInstance()
                .changeNewMsgSetting(whatKey, isChecked)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MNewMsgSetting>() {
                    @Override
                    protected void onSuccess(MNewMsgSetting mNewMsgSetting) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(mNewMsgSetting);
                        }
                    }

                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        ToastUtils.show(errorMsg);
                    }
                });
    }

}
