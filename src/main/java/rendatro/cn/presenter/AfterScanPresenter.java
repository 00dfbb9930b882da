/*
 * Loads a user's info for AfterScanFriendActivity, either from a scanned QR id or from a contact
 * id, and hands the result to the activity's onLoad. Both requests go through
 * RxSchedulerUtils.toSimpleSingle and a ResponseSubscriber, whose onSuccess and onFail callbacks
 * drive the view. Only the QR lookup shows a progress HUD. It is kept in a field so that both of
 * its callbacks can dismiss it.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.ScanUserInfo;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.AfterScanFriendActivity;
import rendatro.cn.widget.ProgressHUD;

public class AfterScanPresenter extends BasePresenter<AfterScanFriendActivity> {

    private KProgressHUD progressHUD;

    public AfterScanPresenter(AfterScanFriendActivity mView) {
        this.view = mView;
    }


    /**
     * The HUD is shown before subscribing and dismissed on both success and failure. A failure
     * shows the message as a toast and leaves the view untouched. A success reaches onLoad only if
     * the view reference is still set.
     */
    public void getUserInfoFormQrId(String qrId) {

        progressHUD = ProgressHUD.show(view);

        UserApiFactory.getInstance().getUserInfoFormQrId(qrId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<ScanUserInfo>() {
                    @Override
                    protected void onSuccess(ScanUserInfo result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(result);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        progressHUD.dismiss();
                        ToastUtils.show(msg);
                    }
                });
    }

    // 更新好友信息
    public void updateContactInfo(String contactId) {
        // No HUD is shown here, and a null result is ignored. Failures go to ResponseSubscriber's
        // own onFail handling, since the override only calls super.
        UserApiFactory.getInstance().checkUserChange(contactId)
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<MUserInfo>() {
                    @Override
                    protected void onSuccess(MUserInfo result) {
                        if (result != null) {
                            view.onLoad(result);
                        }
                    }

                    @Override
                    protected void onFail(String m) {
                        super.onFail(m);
                    }
                });
    }
}
