/*
 * Lets the user pick a place on an AMap map and return it to the calling screen. The map is
 * created in onCreateFirst; initData then asks LocationManager for a fix, and the fix recentres
 * the camera. When the camera settles, onCameraIdle asks LocationManager to reverse-geocode the
 * centre, and onAddressReceive fills the address card and the nearby-venue list. Picking a venue
 * or the current-location card moves the camera and sets isSelectPoint, so the next camera-idle
 * event skips one geocode. The send button returns the picked venue, or else the geocoded centre;
 * a search screen started for MAP_REQUEST can also supply the centre.
 */
package rendatro.cn.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.MLocation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.aop.annotation.ClickGap;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.presenter.MapsPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.LocationPointAdapter;
import rendatro.cn.widget.MBottomSheetBehavior;

/**
 * description: 位置选择
 */
public class MapsActivity extends BaseMvpActivity<MapsPresenter>
        implements LoadCallBack, LocationListener, LocationManager.AddressCallBack {

    public static final int REQUEST_LOCATION = 0x3f0;
    /**
     * Request code for the search screen; onActivityResult reads the chosen place from that
     * screen's result under this code.
     */
    public static final int MAP_REQUEST      = 1;
    /**
     * Extra key under which tv_send returns an MLocation to the caller: selectedAddress if a venue
     * is picked, otherwise currentAddress.
     */
    public static final String RESULT_LOCATION = "result_location";
    @BindView(R.id.map_type_satellite)
    TextView mapTypeSatellite;
    @BindView(R.id.map_type_map)
    TextView mapTypeMap;
    @BindView(R.id.map_type_mixture)
    TextView mapTypeMixture;
    @BindView(R.id.ll_container_map_type)
    LinearLayout llContainerMapType;
    @BindView(R.id.map_type)
    ImageView mapType;
    @BindView(R.id.fl_current_location)
    FrameLayout flCurrentLocation;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_mylocation)
    ImageView ivMylocation;
    @BindView(R.id.iv_selected_icon)
    ImageView ivSelectedIcon;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_location_des)
    TextView tvLocationDes;
    @BindView(R.id.tv_cancels)
    TextView cancels;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_bottom_sheet)
    LinearLayout mLlBottomSheet;
    @BindView(R.id.bottom_sheet)
    RelativeLayout mBottomSheet;
    @BindView(R.id.top_bar)
    FrameLayout mTopBar;
    @BindView(R.id.fl_map)
    FrameLayout mFlMap;
    @BindView(R.id.cl_chouti)
    CoordinatorLayout mClChouti;
    private LocationPointAdapter mAdapter;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Venue list shown in the bottom sheet. It is cleared and refilled in place by
     * onAddressReceive and is never reassigned, so it stays the same object that initData hands to
     * the adapter.
     */
    private List<NewVenueBean> mPoints;
    private MBottomSheetBehavior<View> behavior;
    private MapView mapView;
    private AMap mMap;
    /**
     * Place geocoded from the camera centre, or the place returned by the search screen. It is
     * also the fallback result when no venue is picked.
     */
    private MLocation currentAddress;
    private LocationManager locationManager;
    /**
     * Venue picked from the list. onAddressReceive and the current-location card reset it to null,
     * which makes tv_send fall back to currentAddress.
     */
    private MLocation     selectedAddress;
    /**
     * Set just before a programmatic camera move so that onCameraIdle skips exactly one geocode.
     * Without it, recentring on a picked venue would geocode the new centre, and onAddressReceive
     * would then null selectedAddress.
     */
    private boolean isSelectPoint = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_maps;
    }

    @Override
    public MapsPresenter setPresenter() {
        return new MapsPresenter(this);
    }


    @Override
    public void initData() {
        // The selected state of tvSend acts as the "a location is known" flag: tv_send and
        // ll_search do nothing useful until updateLocationView sets it.
        tvSend.setSelected(false);
        mScreenHeight = AppUtils.getScreenHeight();
        mScreenWidth = AppUtils.getScreenWidth();
        mPoints = new ArrayList<>();
        mAdapter = new LocationPointAdapter(mPoints);
        if (locationManager == null) locationManager = LocationManager
                .getInstence(this);
        // Updates are only requested when permission is granted. If GPS is off, the GPS settings
        // path is opened instead of starting location.
        if (PermissionUtil.verifyLocationPermissions(this)) {
            locationManager.addListener(this);
            if (LocationManager.isOpenGps(this)){
                locationManager.startLocation();
            }else {
                LocationManager.openGPS(this);
            }

        }
        // Moves the camera to the last known fix straight away, before any fresh update arrives.
        // This relies on mMap already being set by onCreateFirst.
        if (LocationManager.isOpenGps(this)){
            Location last = locationManager.getLast(getCriteria());
            if (last!=null) {
                LatLng latLng = new LatLng(last.getLatitude(), last.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
    }

    @Override
    public void onCreateFirst(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMap is called, and the
        // other lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mapView.onCreate(savedInstanceState);
        if (mMap == null) {
            mMap = mapView.getMap();
        }
        // Sets the starting zoom level, 15. Later moves use changeLatLng, which keeps this zoom.
        mMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void initView() {
        behavior = MBottomSheetBehavior.from(mBottomSheet);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setAdapter(mAdapter);
        //选中主题默认正常
        mapType.setSelected(false);
        // Starts hidden, matching mapType's unselected state. After the first animation the panel
        // toggles between VISIBLE and INVISIBLE.
        llContainerMapType.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        mMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the end of a camera move matters: it drives the geocode of the new centre.
                onCameraIdle();
            }
        });
        behavior.setBottomSheetCallback(new MBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Every state except 3 restores the rounded-top background. State 3 switches to
                // plain white only when the sheet is tall enough to fill the space below the top
                // bar; otherwise it keeps whatever background was set before.
                switch (newState) {
                    case 1:
                        mLlBottomSheet.setBackground(getResources().getDrawable(R.drawable.bg_top_19_radius));
                        break;
                    case 2:
                        mLlBottomSheet.setBackground(getResources().getDrawable(R.drawable.bg_top_19_radius));
                        break;
                    case 3:
                        // sheet fills the area below the top bar: drop the rounded corners
                        if (mLlBottomSheet.getMeasuredHeight() >=
                                AppUtils.getScreenHeight() - mTopBar.getMeasuredHeight()) {
                            mLlBottomSheet.setBackground(getResources().getDrawable(R.drawable.bg_white));
                        }
                        break;
                    case 4:
                        mLlBottomSheet.setBackground(getResources().getDrawable(R.drawable.bg_top_19_radius));
                        break;
                    case 5:
                        mLlBottomSheet.setBackground(getResources().getDrawable(R.drawable.bg_top_19_radius));
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                LogUtil.e("BottomSheetDemo", "slideOffset:" + slideOffset);
                // The map height shrinks as the sheet opens. With screen height 2000, top bar 150,
                // sheet 1200 px, dip2px(108) = 324 and an offset of 0.5, the result is 2000 - 150
                // - 876 * 0.5 = 1412.
                int realHeight = (int) (mScreenHeight - mTopBar.getMeasuredHeight() -
                        ((bottomSheet.getMeasuredHeight() - AppUtils.dip2px(108f)) * slideOffset));
                // Floors the map height at four fifths of the screen width. A width of 1080 gives
                // 864 by integer division, so a tall sheet can never squeeze the map below that.
                if (realHeight < mScreenWidth * 4 / 5) {
                    realHeight = mScreenWidth * 4 / 5;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlMap.getLayoutParams();
                // Adds a 20 dp overlap on top of the computed height, for example 1412 + 60 at
                // density 3.
                layoutParams.height = realHeight + AppUtils.dip2px(20);
                mFlMap.setLayoutParams(layoutParams);
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.sml_item:
                case R.id.iv_selected_icon:
                    if (mPoints == null || mPoints.isEmpty()) return;
                    isSelectPoint = true;
                    // Marks only the tapped entry as selected by comparing each item with it
                    // through equals. Any other entries equal to it would be marked too.
                    Iterator<NewVenueBean> iterator = mPoints.iterator();
                    while (iterator.hasNext()) {
                        NewVenueBean next = iterator.next();
                        if (next.equals(mPoints.get(position))) {
                            next.setSelect(true);
                        } else {
                            next.setSelect(false);
                        }
                    }
                    // Hides the fixed centre pin while a list venue is the selection. The
                    // current-location card shows it again.
                    ivSelectedIcon.setVisibility(View.INVISIBLE);
                    mAdapter.notifyDataSetChanged();
                    if (mMap != null) {
                        NewVenueBean maps = mPoints.get(position);
                        if (selectedAddress == null){
                            selectedAddress = new MLocation();
                        }
                        selectedAddress.setName(maps.getName());
                        selectedAddress.setAddress(maps.getLocation().getAddress());
                        selectedAddress.setLatitude(maps.getLocation().getLat());
                        selectedAddress.setLongitude(maps.getLocation().getLng());
                        LatLng latLng = new LatLng(maps.getLocation().getLat(),
                                maps.getLocation().getLng());
                        // This move triggers onCameraIdle, which consumes the isSelectPoint flag
                        // set above and leaves selectedAddress intact.
                        mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        break;
                    }
                    break;
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.map_type_satellite, R.id.map_type_map, R.id.map_type_mixture,
            R.id.map_type, R.id.ll_main, R.id.iv_mylocation, R.id.ll_search,
            R.id.tv_cancels, R.id.tv_send,R.id.fl_current_location,R.id.iv_selected_icon
    })
    @ClickGap(duration = 500)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.map_type_map:
                if (mMap!=null) {
                    mMap.setMapType(AMap.MAP_TYPE_NORMAL);
                }
                animRight();
                break;
            case R.id.iv_selected_icon:
            case R.id.fl_current_location:{
                // The flag stays set until the next camera-idle event consumes it, even when
                // currentAddress is null and the camera does not move here.
                isSelectPoint = true;
                ivSelectedIcon.setVisibility(View.VISIBLE);
                if (mMap!=null&&currentAddress!=null) {
                    LatLng latLng = new LatLng(
                            currentAddress.getLatitude(), currentAddress.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                for (NewVenueBean mPoint : mPoints) {
                    mPoint.setSelect(false);
                }
                // Clearing the pick makes tv_send return currentAddress.
                this.selectedAddress = null;
                mAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.map_type_mixture:
                if (mMap!=null) {
                    // Same pattern as the other map-type buttons, but with the numeric type 5 for
                    // the mixture option. The panel then slides away.
                    mMap.setMapType(5);
                }
                animRight();
                break;
            case R.id.map_type_satellite:
                if (mMap!=null) {
                    mMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                }
                animRight();
                break;
            case R.id.map_type:
                // mapType's selected state mirrors whether the type panel is shown or showing, so
                // this tap toggles it.
                if (mapType.isSelected()) {
                    animRight();
                } else {
                    animLeft();
                }
                break;
            case R.id.ll_main:
                // A tap on the main area only closes the type panel when it is open.
                if (mapType.isSelected()) {
                    animRight();
                }
                break;
            case R.id.iv_mylocation: {
                if (LocationManager.isOpenGps(this)){
                    locationManager.startLocation();
                }else {
                    LocationManager.openGPS(this);
                }
            }
            break;
            case R.id.tv_cancels:
                finish();
                break;
            case R.id.ll_search: {
                // The search screen opens only once a location has been shown; otherwise a toast
                // explains that the location is missing.
                if (tvSend.isSelected()) {
                    if (LocationManager.isOpenGps(this)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SearchMapActivity.class);
                        // Carries only latitude and longitude. If currentAddress is null, loc
                        // stays a fresh MLocation with nothing set.
                        MLocation loc = new MLocation();
                        String LatLng;
                        if (currentAddress != null) {
                            loc.setLatitude(currentAddress.getLatitude());
                            loc.setLongitude(currentAddress.getLongitude());
                            LatLng = currentAddress.getLatitude() + "," + currentAddress.getLongitude();
                        } else {
                            //默认获取上一定位点
                            Location last = locationManager.getLast(getCriteria());
                            LatLng = last.getLatitude() + "," + last.getLongitude();
                        }
                        intent.putExtra("rendatro.cn.ui.activity.LATLNG_MESSAGE", loc);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            // Each view is paired with a transition name, so the search bar and
                            // its icon and text can animate as shared elements into the started
                            // screen. Older platforms get a fade instead.
                            Pair llRighterPair = Pair.create(view, "ll_Search");
                            View iv = view.findViewById(R.id.iv_search);
                            View tv = view.findViewById(R.id.tv_search);
                            Pair ivRighterPair = Pair.create(iv, "iv_Search");
                            Pair tvRighterPair = Pair.create(tv, "tv_Search");
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    mActivity,
                                    llRighterPair,
                                    ivRighterPair,
                                    tvRighterPair
                            );
                            // start the new activity
                            startActivityForResult(intent, MAP_REQUEST, options.toBundle());
                        } else {
                            startActivityForResult(intent, MAP_REQUEST);
                            overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
                        }
                    } else {
                        ToastUtils.show(getString(R.string.please_open_gps));
                    }
                } else {
                    ToastUtils.show(getString(R.string.location_info_null));
                }
            }
            break;
            case R.id.tv_send:
                // Does nothing until updateLocationView has marked a location as known.
                if (tvSend.isSelected()) {
                    Intent intent = new Intent();
                    if (selectedAddress != null) {
                        intent.putExtra(RESULT_LOCATION, this.selectedAddress);
                    } else {
                        intent.putExtra(RESULT_LOCATION, this.currentAddress);
                    }
                    setResult(Activity.RESULT_OK, intent);
                    back();
                }
                break;
        }
    }

    private void animRight() {
        //选中主题默认正常
        new Handler().postDelayed(() -> mapType.setSelected(false), 200);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.popwindows_anim_right);
        llContainerMapType.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llContainerMapType.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void animLeft() {
        // Marks the panel as open immediately, unlike animRight. The panel is made VISIBLE only
        // when the slide-in animation ends.
        mapType.setSelected(true);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.popwindows_anim_left);
        llContainerMapType.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llContainerMapType.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void updateLocationView(MLocation location) {
        // A null location only disables sending; the card keeps its previous text.
        if (location!=null) {
            tvSend.setSelected(true);
            flCurrentLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(location.getName());
            tvLocationDes.setText(location.getAddress());
            ivSelectedIcon.setVisibility(View.VISIBLE);
        }else {
            tvSend.setSelected(false);
        }

    }

    @Override
    public void onLoad(Object data) {
    }

    @Override
    public void onLoadFail(String msg) {

    }

    /**
     * Criteria used only to ask for the last known fix: coarse accuracy, low power, no cost,
     * speed, bearing or altitude.
     */
    private Criteria getCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    /**
     * Runs after each camera move ends. With permission and GPS on, it either consumes
     * isSelectPoint or requests a reverse geocode of the camera target, whose answer comes back
     * through onAddressReceive.
     */
    public void onCameraIdle() {
        if (PermissionUtil.verifyLocationPermissions(this)) {
            if (LocationManager.isOpenGps(this)) {
                CameraPosition cameraPosition = mMap.getCameraPosition();
                if (isSelectPoint){
                    isSelectPoint = false;
                    return;
                }
                locationManager.getAddress("",cameraPosition.target,this,this,true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAP_REQUEST){
            if (resultCode == Activity.RESULT_OK){
                // The search screen returns its pick under "LAT_LANG_ARRAY". It becomes
                // currentAddress and the map centres on it.
                MLocation selectedAddress = (MLocation) data.getSerializableExtra("LAT_LANG_ARRAY");
                if (selectedAddress!=null){
                    LatLng latLng = new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude());
                    this.currentAddress = selectedAddress;
                    // isSelectPoint is not set here, so the camera-idle event after this move can
                    // geocode the new centre and replace currentAddress.
                    mMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    ivSelectedIcon.setVisibility(View.INVISIBLE);
                }
            }
        }else if (requestCode == 887){
            // Request code 887 restarts location updates.
            locationManager.startLocation();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        // Stops updates after the first callback, so each startLocation yields one recentring.
        locationManager.stopLocation();

        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (mMap != null) {
                // Also resets the zoom to 15. The move then leads to a geocode through
                // onCameraIdle.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            }
        }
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops updates and detaches this activity, so the manager no longer calls back into a
        // destroyed screen.
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(this);
        }
    }

    @Override
    public void onAddressReceive(Address thoroughfare, List<NewVenueBean> venues) {
        // A geocoded address replaces currentAddress and drops any venue pick. The thoroughfare
        // becomes the shown name, and the detailed address becomes the description.
        if (thoroughfare != null) {
            selectedAddress = null;
            currentAddress = new MLocation();
            currentAddress.setAddress(LocationManager.getDetailAddressByAddress(thoroughfare));
            currentAddress.setName(thoroughfare.getThoroughfare());
            currentAddress.setLatitude(thoroughfare.getLatitude());
            currentAddress.setLongitude(thoroughfare.getLongitude());
            updateLocationView(currentAddress);
        }
        // A null venue list leaves the current list untouched. An empty one clears it.
        if (venues != null) {
            mPoints.clear();
            mPoints.addAll(venues);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Finishes with the same fade animation the search screen uses, both for the back key and
     * after sending a result.
     */
    public void back() {
        finish();
        mActivity.overridePendingTransition(R.anim.screen_alpha_in, R.anim.screen_alpha);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to MapView as the map SDK expects; onPause does the same.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
