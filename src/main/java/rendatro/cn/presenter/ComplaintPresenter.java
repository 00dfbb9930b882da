/*
 * Loads the list of complaint reasons for either a user or a group report and passes it to the
 * activity's onLoad. Each call shows a progress HUD, runs the request through the shared scheduler
 * transform and dismisses the HUD on both success and failure. Failures go only to the base
 * subscriber's onFail, never to the view.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.group.GroupApiFactory;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.ComplaintTypeBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.ComplaintActivity;
import rendatro.cn.widget.ProgressHUD;

public class ComplaintPresenter extends BasePresenter<ComplaintActivity> {
    /**
     * Reassigned on each request and dismissed by that request's callbacks.
     */
    private KProgressHUD progressHUD;

    public ComplaintPresenter(ComplaintActivity view) {
        super.view = view;
    }

    /**
     * Fetches reasons for reporting a user.
     */
    public void getComplaintTypes() {
        progressHUD = ProgressHUD.show(view);
        UserApiFactory.getInstance().getComplaintTypes()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ComplaintTypeBean>>() {
                    @Override
                    protected void onSuccess(List<ComplaintTypeBean> result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(result);
                        }
                    }
                    @Override
                    protected void onFail(String errorMsg) {
                        progressHUD.dismiss();
                        super.onFail(errorMsg);
                    }
                });
    }
    /**
     * Fetches reasons for reporting a group; it differs from the user version only in the API used
     * and in calling super.onFail before dismissing the HUD.
     */
    public void getComplaintGroupTypes() {
        progressHUD = ProgressHUD.show(view);
        GroupApiFactory.getInstance().getComplaintGroupTypes()
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<List<ComplaintTypeBean>>() {
                    @Override
                    protected void onSuccess(List<ComplaintTypeBean> result) {
                        progressHUD.dismiss();
                        if (view != null) {
                            view.onLoad(result);
                        }
                    }
                    @Override
                    protected void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        progressHUD.dismiss();
                    }
                });
    }
}
