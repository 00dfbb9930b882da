/*
 * Fetches the list of feedback types from the settings API while the hosting activity shows a
 * progress HUD, and passes the list to the fragment.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.bean.FeedbackBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.feedback.FeedbackTypeFragment;
import rendatro.cn.widget.ProgressHUD;

public class FeedbackTypePresenter extends BasePresenter<FeedbackTypeFragment> {


    private KProgressHUD progressHUD;

    public FeedbackTypePresenter(FeedbackTypeFragment loadCallBack) {
        this.view = loadCallBack;
    }

    /**
     * The fragment must be attached when this is called, because its activity hosts the HUD. The
     * request is sent with an empty string argument.
     */
    public void getFeedbackList() {
        progressHUD = ProgressHUD.show(view.getActivity());
        SettingApiFactory.getInstance().getFeedbackList("").compose(RxSchedulerUtils::toSimpleSingle).subscribe(new ResponseSubscriber<List<FeedbackBean>>() {
            @Override
            protected void onSuccess(List<FeedbackBean> map) {
                progressHUD.dismiss();
                // A null list is not forwarded, and the view is not told of it either.
                if (map != null && view != null) {
                    view.onLoad(map);
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                // The subscriber's own failure handling runs first. The view then receives an
                // empty message rather than the error text.
                super.onFail(errorMsg);
                progressHUD.dismiss();
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        });
    }
}
