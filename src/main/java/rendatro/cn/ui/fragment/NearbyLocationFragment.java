package rendatro.cn.ui.fragment;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.presenter.NearbyLocationPersenter;
import rendatro.cn.presenter.callback.LoadCallBack;

/**
 * First page of "people nearby": asks for the location permission and GPS, then uploads one fix
 * and tells NearbyContainerFragment to switch to the list ("start_search_nearby").
 */
public class NearbyLocationFragment extends BaseMvpFragment<NearbyLocationPersenter> implements LocationListener, LoadCallBack<Object> {

    LinearLayout llTipSetPermission;
    LinearLayout llStartSearch;
    TextView tvSetPermission;
    TextView tvPermission;
    TextView tvGoSearch;
    LottieAnimationView laSearchAnim;

    private LocationManager locationManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_location;
    }

    @Override
    public NearbyLocationPersenter setPresenter() {
        return new NearbyLocationPersenter(this);
    }

    @Override
    public void initData() {
        locationManager = LocationManager.getInstence(getContext());
    }

    @Override
    public void initView() {
        updatePermissionView();
    }

    @Override
    public void initListener() {
        tvSetPermission.setOnClickListener(v -> LocationManager.startSetting(getActivity()));
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvPermission != null) updatePermissionView();
    }

    private void updatePermissionView() {
        boolean granted = PermissionUtil.verifyLocationPermissions(getActivity(), false);
        llTipSetPermission.setVisibility(granted ? View.GONE : View.VISIBLE);
        llStartSearch.setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_search:
            case R.id.la_search_anim:
                if (isFastClick()) return;
                if (!PermissionUtil.verifyLocationPermissions(getActivity())) {
                    updatePermissionView();
                } else if (!LocationManager.isOpenGps(getContext())) {
                    LocationManager.openGPS(getActivity());
                } else {
                    laSearchAnim.playAnimation();
                    locationManager.addListener(this);
                    locationManager.startLocation();
                }
                break;
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationManager.removeListener(this);
        if (presenter != null) presenter.saveLocation(location.getLatitude(), location.getLongitude());
    }

    /** Called by the presenter once the location is stored on the server. */
    @Override
    public void onLoad(Object o) {
        if (laSearchAnim != null) laSearchAnim.cancelAnimation();
        CacheAppData.getInstance().keepBoolean(NearbyContainerFragment.HAS_LOCATION_RECORD, true);
        RxBus.getInstance().post("start_search_nearby");
    }

    @Override
    public void onLoadFail(String message) {
        if (laSearchAnim != null) laSearchAnim.cancelAnimation();
        ToastUtils.show(message);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) locationManager.removeListener(this);
    }
}
