/*
 * Asks the user API to delete the user's current location for NearbyMoreActivity. A progress HUD
 * covers the request and is dismissed on both outcomes. Only success is reported to the view, as
 * the string "success". Failure gets ResponseSubscriber's default handling only.
 */
package rendatro.cn.presenter;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Map;

import rendatro.cn.base.BasePresenter;
import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.ui.activity.NearbyMoreActivity;
import rendatro.cn.widget.ProgressHUD;

public class NearbyMorePresenter extends BasePresenter<NearbyMoreActivity> {

  /**
   * The HUD is kept in a field so the callbacks can dismiss it. A second call before the first
   * finishes replaces the field, so the first HUD would no longer be reachable.
   */
  private KProgressHUD progressHUD;

  public NearbyMorePresenter(NearbyMoreActivity view) {
    this.view = view;
  }

  public static void clearLocationInVersion2_4_2() {
  }

  public void deleteCurrentLocation() {

    progressHUD = ProgressHUD.show(view);
    progressHUD.show();
    UserApiFactory.getInstance()
        .deleteCurrentLocation()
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
            // After the base handling runs, only the HUD is cleared; the view is not told about
            // the failure.
            super.onFail(error);

            progressHUD.dismiss();

          }
        });
  }

}
