/*
 * Loads the nearby-user list for NearbyFragment from the caller's key and coordinates, passing 200
 * as the fourth argument. The fragment's loading indicator is switched on before the request and
 * off on both outcomes, and a non-null result is delivered with onLoad.
 */
package rendatro.cn.presenter;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.fragment.NearbyFragment;

public class NearbyPresenter extends BasePresenter<NearbyFragment> {
  public NearbyPresenter(NearbyFragment view) {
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

            // Loading is cleared only while a view is attached. A null bean still clears it but
            // delivers no list.
            if (view != null) {

              view.loading(false);
              if (bean != null) {
                view.onLoad(bean);
              }
            }
          }

          @Override
          protected void onFail(String error) {
            // The error is left to ResponseSubscriber's handling and is not passed to the
            // fragment; the fragment only sees loading end.
            super.onFail(error);

            if (view != null) {

              view.loading(false);
            }
          }
        });
  }
}
