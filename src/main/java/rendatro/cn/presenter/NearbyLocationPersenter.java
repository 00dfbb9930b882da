package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.NearbyLocationFragment;
import rendatro.cn.widget.ProgressHUD;

/**
 * Presenter that uploads the current coordinates for the nearby-location fragment.
 */
public class NearbyLocationPersenter extends BasePresenter<NearbyLocationFragment> {

  private KProgressHUD progressHUD;

  public NearbyLocationPersenter(NearbyLocationFragment view) {
    this.view = view;
  }

  /**
   * A progress HUD covers the request and is dismissed on both outcomes. Success reports "success"
   * to the view, and failure reports the error to the view after ResponseSubscriber's handling.
   */
  public void saveLocation(double lat, double lon) {

    progressHUD = ProgressHUD.show(view.getContext());
    UserApiFactory.getInstance()
        .saveCurrentLocation(lat, lon)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<Map>() {
          @Override
          protected void onSuccess(Map bean) {

            progressHUD.dismiss();
            if (view != null) {
              view.onLoad("success");
            }

          }

          @Override
          protected void onFail(String error) {
            super.onFail(error);

            progressHUD.dismiss();
            if (view != null) {
              view.onLoadFail(error);
            }

          }
        });
  }

}
