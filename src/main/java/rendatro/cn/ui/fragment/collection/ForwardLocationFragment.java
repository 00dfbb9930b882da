/*
 * Shows a shared location on an AMap map with its name and address. initData parses the
 * LOCATION_STR JSON argument into an MLocation, and initView writes the name and address.
 * onViewCreated creates the MapView and calls onMapReady, which centres the map and drops a
 * marker. The fragment's onResume, onPause and onDestroy are passed on to the MapView. The close
 * icon posts "close_fragment" on RxBus.
 */
package rendatro.cn.ui.fragment.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.imui.commons.models.MLocation;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;

public class ForwardLocationFragment extends BaseMvpFragment {
    @BindView(R.id.iv_close_fragment)
    ImageView ivCloseFragment;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.map)
    MapView mapView;
    private String locationStr;
    /**
     * Null when the argument is blank. The texts and the marker are then skipped, but the map type
     * is still set.
     */
    private MLocation mLocation;
    /**
     * Fetched once from the MapView and reused if onViewCreated runs again.
     */
    private AMap mMap;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_card_forward_location;
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void initData() {
        // Assumes arguments are present; a missing key leaves locationStr null and mLocation
        // unset.
        locationStr = getArguments().getString("LOCATION_STR");
        if (StringUtils.isNotBlank(locationStr))
            mLocation = JSONUtil.toBean(locationStr, MLocation.class);
    }

    @Override
    public void initView() {
        if (mLocation != null) {
            tvName.setText(mLocation.getName());
            tvLocation.setText(mLocation.getAddress());
        }
    }

    @Override
    public void initListener() {
        ivCloseFragment.setOnClickListener(view -> RxBus.getInstance().post("close_fragment"));
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The MapView must receive onCreate with the saved state before getMap is used.
        mapView.onCreate(bundle);
        if (mMap == null) {
            mMap = mapView.getMap();
        }
        // Called directly right after getMap rather than from a map-loaded callback.
        onMapReady();
    }

    /**
     * 在地图加载之后
     */
    public void onMapReady() {
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        if (mLocation != null) {
            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            // Zoom level 15 centres the camera on the stored latitude and longitude.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            BitmapDescriptor drawableToBitmap = BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(latLng)
                    .draggable(false)
                    .title("src")
                    .icon(drawableToBitmap);
            // A fixed, non-draggable marker with the pressed POI icon is placed at the location.
            mMap.addMarker(markerOption);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    public void setTitleBarPadding() {

    }
}
