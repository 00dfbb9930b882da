/*
 * Serves NearbyActivity with two independent user-API calls, both run through toSimpleSingle and
 * ResponseSubscriber. getNearbyList sets the activity's loading state around the request and
 * forwards either the list or the error. saveLocation uploads coordinates without any loading
 * state and only reports "success". The two calls share no state, so they can run in any order or
 * at the same time.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.NearbyActivity;

public class NearbyPresnter extends BasePresenter<NearbyActivity> {

  private KProgressHUD progressHUD;

  public NearbyPresnter(NearbyActivity view) {
    this.view = view;
  }

  public void getNearbyList(String key, double latitude, double longitude) {

    if (view != null) {
      view.loading(true);
    }
    UserApiFactory.getInstance()
        .getNearbyList(key, latitude, longitude, 200)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<UserLocationListBean>() {
          @Override
          protected void onSuccess(UserLocationListBean bean) {

            if (view != null) {

              // Loading is turned off before the list is delivered, so onLoad runs with the
              // indicator already hidden. A null bean ends loading without calling onLoad.
              view.loading(false);
              if (bean != null) {
                view.onLoad(bean);
              }
            }
          }

          @Override
          protected void onFail(String error) {
            // Base handling runs first; then loading ends and the raw error string is passed to
            // onLoadFail.
            super.onFail(error);

            if (view != null) {

              view.loading(false);
              view.onLoadFail(error);
            }
          }
        });
  }

  /**
   * No progress UI is shown for this call, and a failure gets only ResponseSubscriber's default
   * handling.
   */
  public void saveLocation(double lat, double lon) {

    UserApiFactory.getInstance()
        .saveCurrentLocation(lat, lon)
        .compose(RxSchedulerUtils::toSimpleSingle)
        .subscribe(new ResponseSubscriber<Map>() {
          @Override
          protected void onSuccess(Map bean) {

            if (view != null) {

              // The result goes to saveLocationResult, which is separate from the list callbacks,
              // so saving and listing do not overwrite each other's results.
              view.saveLocationResult("success");
            }

          }

          @Override
          protected void onFail(String error) {
            super.onFail(error);
          }
        });
  }

}
