/*
 * Shows one place on an AMap map and lets the user switch map type, jump to their own position, or
 * open an external map app at the place. The starting place arrives as a serialized MLocation in
 * the intent. initData registers this activity as a location listener and starts locating.
 * onLocationChanged keeps only the latest fix, and a tap on the my-location button moves the
 * camera there and asks LocationManager to resolve an address. That address comes back through
 * onAddressReceive, which overwrites mLocation, so "go to here" then targets the resolved place
 * instead of the original one.
 */
package rendatro.cn.ui.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.imui.commons.models.MLocation;

import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.presenter.MapDetailPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;

/**
 * Acts as the presenter's LoadCallBack, as a platform LocationListener for fixes, and as the
 * address callback for LocationManager.getAddress; the load callbacks and the provider status
 * callbacks do nothing.
 */
public class MapDetailActivity extends BaseMvpActivity<MapDetailPresenter> implements LoadCallBack, LocationListener, LocationManager.AddressCallBack {


    @BindView(R.id.tv_cancels)
    TextView tvCancels;
    @BindView(R.id.map_type)
    ImageView mapType;
    @BindView(R.id.iv_mylocation)
    ImageView ivMylocation;
    @BindView(R.id.ll_container_map_type)
    LinearLayout llContainerMapType;
    @BindView(R.id.map_type_map)
    TextView mapTypeMap;
    @BindView(R.id.map_type_satellite)
    TextView mapTypeSatellite;
    @BindView(R.id.map_type_mixture)
    TextView mapTypeMixture;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_location_des)
    TextView tvLocationDes;
    @BindView(R.id.tv_go_to_here)
    TextView tvGoToHere;
    /**
     * 当前地点坐标
     */
    private MLocation mLocation = null;
    /**
     * The intent extra key under which callers must put a Serializable MLocation; initData casts
     * whatever is stored there to MLocation.
     */
    public static final String LOCATION_POINT = "location_info";
    private MapView mapView;//地图展示控件
    /**
     * Null until onCreateFirst takes it from mapView; onMapReady and the map-type cases read it.
     */
    private AMap mMap;
    private LocationManager locationManager;
    private KProgressHUD mProgressHUD;

    @Override
    public MapDetailPresenter setPresenter() {
        return new MapDetailPresenter(this);
    }

    @Override
    public void initData() {
        // When the extra is missing, mLocation stays null: onMapReady then draws no marker and "go
        // to here" does nothing until an address is received.
        mLocation = (MLocation) getIntent().getSerializableExtra(LOCATION_POINT);
        if (locationManager == null) {
            locationManager = LocationManager.getInstence(this);
        }
        // Without location permission no listener is added and locating never starts, so
        // selectLocation stays null for the life of the activity.
        if (PermissionUtil.verifyLocationPermissions(this)) {
            //添加位置监听
            locationManager.addListener(this);
            // When GPS is off, the user is sent to enable it; locating is not started here, and a
            // later tap on the my-location button starts it once GPS is on.
            if (LocationManager.isOpenGps(this)) {
                locationManager.startLocation();
            } else {
                LocationManager.openGPS(this);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_detail;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onCreateFirst(Bundle savedInstanceState) {
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        //初始化地图控制器对象
        if (mMap == null) {
            // The null check keeps an existing controller if this runs again on the same instance.
            mMap = mapView.getMap();
        }
    }

    @Override
    public void initView() {
        // onMapReady dereferences mMap, so it relies on onCreateFirst having already set it.
        onMapReady();
    }

    @OnClick({R.id.iv_mylocation, R.id.tv_cancels, R.id.map_type, R.id.map_type_map, R.id.map_type_satellite, R.id.map_type_mixture, R.id.tv_go_to_here})
    @ClickGap(duration = 500L)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mylocation:
                if (LocationManager.isOpenGps(this)) {
                    // selectLocation is filled only by onLocationChanged; before the first fix it
                    // is null, so the tap starts locating instead of moving the camera.
                    if (selectLocation != null) {
                        LatLng center = new LatLng(selectLocation.getLatitude(), selectLocation.getLongitude());
                        // Zoom level 15 matches the level used when the initial place is shown in
                        // onMapReady.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15.0F));
                        // 位置解析
                        locationManager.getAddress("", center, this, this, true);
                        // The marker is replaced only if onMapReady already placed one, which
                        // needs an MLocation extra; otherwise the camera moves and no marker is
                        // drawn.
                        if (currentMarker != null) {
                            currentMarker.remove();
                            BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed);

                            currentMarker = mMap.addMarker(new MarkerOptions()
                                    .position(center)
                                    .draggable(false).title("test")
                                    .icon(bitmapDes));
                        }
                    } else {
                        locationManager.startLocation();
                    }
                } else {
                    LocationManager.openGPS(this);
                }
                break;
            case R.id.tv_cancels:
                finishActivityWithAnim();
                break;
            case R.id.map_type:
                // The button's selected state picks which presenter animation runs on the type
                // panel; each type choice below then calls animRight after setting the map type.
                if (mapType.isSelected()) {
                    this.presenter.animRight(mapType, llContainerMapType);
                } else {
                    this.presenter.animLeft(mapType, llContainerMapType);
                }
                break;
            case R.id.map_type_map:
                if (mMap != null) {
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                this.presenter.animRight(mapType, llContainerMapType);
                break;
            case R.id.map_type_satellite:
                if (mMap != null) {
                    mMap.setMapType(AMap.MAP_TYPE_SATELLITE);     //卫星地图模式
                }
                this.presenter.animRight(mapType, llContainerMapType);
                break;
            case R.id.map_type_mixture:
                if (mMap != null) {
                    mMap.setMapType(5);
                }
                this.presenter.animRight(mapType, llContainerMapType);
                break;
            case R.id.tv_go_to_here:
                // 导航
                if (mLocation != null) {
                    try {
                        // The point goes in the URI path and the name in the query. The name is
                        // encoded before it is appended.
                        Uri mUri = Uri.parse("geo:" + mLocation.getLatitude() + "," + mLocation.getLongitude() + "?q=" + Uri.encode(mLocation.getName()));
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        startActivity(mIntent);
                    } catch (Exception e) {
                        ToastUtils.show(getString(R.string.tips_phone_not_have_app));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(Object data) {

    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * Holds the place marker so that the my-location tap can remove it before adding one at the
     * new position.
     */
    private Marker currentMarker;

    public void onMapReady() {
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        if (mLocation != null) {
            // Uses the same zoom as the my-location tap, and the marker is kept in currentMarker
            // so it can later be replaced.
            LatLng center = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15.0F));
            BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromResource(R.drawable.poi_marker_pressed);
            currentMarker = mMap.addMarker(new MarkerOptions()
                    .position(center)
                    .draggable(false).title("src")
                    .icon(bitmapDes));

            // The name and address labels start with the intent's values and are overwritten by
            // onAddressReceive.
            tvLocation.setText(mLocation.getName());
            tvLocationDes.setText(mLocation.getAddress());
        }
    }

    /**
     * 地图代理位置收集
     */
    private Location selectLocation;

    @Override
    public void onLocationChanged(Location location) {
        // Only the newest fix is kept; the camera does not follow it until the user taps the
        // my-location button.
        this.selectLocation = location;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Stopping location and removing this listener keep LocationManager from calling back into
        // a destroyed activity.
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(this);
        }
    }

    @Override
    public void onAddressReceive(Address address, List<NewVenueBean> venues) {
        // A null address leaves both mLocation and the labels unchanged.
        if (address != null) {

            // A new MLocation is created when none came with the intent, so "go to here" works
            // after a successful lookup.
            if (mLocation == null) {
                mLocation = new MLocation();
            }
            mLocation.setName(address.getFeatureName());
            // getDetailAddressByAddress is called twice, once for the stored value and once for
            // the label, so both get the same text.
            mLocation.setAddress(LocationManager.getDetailAddressByAddress(address));
            mLocation.setLatitude(address.getLatitude());
            mLocation.setLongitude(address.getLongitude());

            tvLocation.setText(address.getFeatureName());
            tvLocationDes.setText(LocationManager.getDetailAddressByAddress(address));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }


}
