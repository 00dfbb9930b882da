/*
 * Shows the users near the device's current location, optionally filtered by gender, in a
 * RecyclerView list. initData registers a receiver for location provider changes, subscribes this
 * activity to the LocationManager and creates the list that the adapter wraps. onResume checks the
 * network and, while no location is known, prompts for permission or GPS and starts locating.
 * onLocationChanged stops updates, keeps the location, asks the presenter for the list and saves
 * the coordinates; onLoad then refills the list. NearbyMoreActivity reports a new gender filter or
 * a deleted location through RxBus, which either re-queries or closes this screen.
 */
package rendatro.cn.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpActivity;
import rendatro.cn.event.model.NearbyTypeEvent;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UserLocationBean;
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.RFNetUtil;
import rendatro.cn.presenter.NearbyPresnter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.adapter.NearbyListAdapter;
import rendatro.cn.utils.AnalysisEvent;
import rendatro.cn.utils.ObjUtil;

/**
 * 附近的人
 */
public class NearbyActivity extends BaseMvpActivity<NearbyPresnter> implements LoadCallBack<UserLocationListBean>, LocationListener {
    /**
     * Preference key that NearbyMoreActivity sets to false once the stored location has been
     * deleted.
     */
    public static final String HAS_LOCATION_RECORD = "has_location";
    @BindView(R.id.iv_nearby_sizer)
    ImageView ivNearbySizer;
    @BindView(R.id.rv_nearby_list)
    RecyclerView rvNearbyList;
    @BindView(R.id.pb_loading)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_icon)
    ImageView ivTitleIcon;
    /**
     * Built on first need, then shown again on later prompts instead of being rebuilt.
     */
    private Dialog dlgGps;
    /**
     * Last location received. While it is non-null, onResume does not locate again, and gender
     * changes re-query with these coordinates.
     */
    private Location mLocation;
    private LocationManager locationManager;
    private View emptyView;
    private ImageView icons;
    private TextView tips;
    private Dialog dlgPermissions;
    /**
     * Filter sent to the presenter: "" for everyone, "M" or "F". It changes only through
     * NearbyTypeEvent.
     */
    private String gender = "";
    /**
     * The same list instance the adapter holds. onLoad clears and refills it in place, so it must
     * exist before initView and must not be reassigned afterwards.
     */
    private List<UserLocationBean> datas;
    private NearbyListAdapter mAdapter;
    private Receiver receiver;
    /**
     * Matches the framework's location providers changed broadcast; the receiver reacts to it by
     * checking GPS again.
     */
    private String GPS_ACTION = "android.location.PROVIDERS_CHANGED";
    /**
     * True while the permission or GPS prompt is waiting for a button. It stops onResume from
     * prompting or locating again and keeps the two prompts from stacking; either button clears
     * it, and so does the receiver when GPS comes on.
     */
    private boolean isShowDialog = false;
    /**
     * Value sent under the "intentFrom" extra when a profile is opened from this list.
     */
    public static final String NEARBYFRAGMENT = "NearbyFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public NearbyPresnter setPresenter() {
        return new NearbyPresnter(this);
    }

    @Override
    public void initData() {
        AnalysisEvent.post("enter_people_nearby_page");//进入附近的人页面
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GPS_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);
        //获取定位管理并监听定位结果
        if (locationManager == null) {
            locationManager = LocationManager.getInstence(this);
        }
        // Paired with removeListener in onDestroy.
        locationManager.addListener(this);
        datas = new ArrayList<>();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {
        setStatusBar(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter shows this view while datas is empty. onResume hides its icon and tip when
        // there is no network.
        emptyView = getLayoutInflater().inflate(R.layout.layout_no_nearby, null);
        icons = emptyView.findViewById(R.id.iv_icons);
        tips = emptyView.findViewById(R.id.tv_tips);
        rvNearbyList.setLayoutManager(layoutManager);
        mAdapter = new NearbyListAdapter(datas);
        mAdapter.setEmptyView(emptyView);
        rvNearbyList.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        //附近的人点击事件
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.ll_item:
                    // Skips a click that arrives after the list was emptied by a reload.
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    UserLocationBean userBean = datas.get(i);
                    if (userBean == null || userBean.getUser() == null) {
                        return;
                    }
                    MUserInfo info = null;
                    // If the id is blank, info stays null and the profile screen is still opened
                    // with a null "UserInfo" extra.
                    if (StringUtils.isNotBlank(userBean.getUser().getId())) {
                        //先判断是否是好友
                        if (UserHelper.isMyFriend(userBean.getUser().getId())) {
                            // Friends are taken from the local database. Anyone else uses the bean
                            // from the list, which is marked not-friend in place, so the element
                            // in datas changes too.
                            info = ObjUtil.convert(LocalRepository.getInstance()
                                    .getMUserInfoDB(userBean.getUser().getId()));
                        } else {
                            info = userBean.getUser();
                            info.setFriend(false);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(NearbyActivity.this, NewFriendInfoActivity.class);
                    intent.putExtra("intentFrom", NEARBYFRAGMENT);
                    intent.putExtra("UserInfo", info);
                    startActivityWithAnim(intent);
                    break;
                default:
                    break;
            }
        });

        //选择性别之后的回调
        addDisposable(RxBus.getInstance()
                .toObservable(NearbyTypeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    gender = event.showType;
                    // With no location yet, only the title icon changes. The new gender is used
                    // later by the first request in onLocationChanged.
                    if (mLocation != null) {
                        presenter.getNearbyList(gender, mLocation.getLatitude(), mLocation.getLongitude());
                    }
                    switch (gender) {
                        case "F":
                            ivTitleIcon.setVisibility(View.VISIBLE);
                            ivTitleIcon.setImageResource(R.drawable.icon_gender_male_woman);
                            break;
                        case "M":
                            ivTitleIcon.setVisibility(View.VISIBLE);
                            ivTitleIcon.setImageResource(R.drawable.icon_gender_male);
                            break;
                        // "" hides the icon. Any other unexpected value leaves the icon as it was.
                        case "":
                            ivTitleIcon.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // Jumps to the top now; the filtered list arrives later through onLoad.
                    rvNearbyList.scrollToPosition(0);
                }));

        //清空本地数据的回调，关闭当前界面
        addDisposable(RxBus.getInstance()
                .toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Posted by NearbyMoreActivity after the presenter reports the location was
                    // deleted, so this screen closes as well.
                    if (NearbyMoreActivity.CLEAR_LOCATION.equals(s)) {
                        finishActivityWithAnim();
                    }
                }));

    }

    @Override
    public void onLoad(UserLocationListBean userLocationBean) {
        //请求附近的人的回调
        if (userLocationBean == null) {
            return;
        }
        datas.clear();
        if (userLocationBean.getContent() == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        datas.addAll(userLocationBean.getContent());
        mAdapter.notifyDataSetChanged();
    }

    public void saveLocationResult(String s) {

    }

    @Override
    public void onLoadFail(String s) {
        // A failure only shows the message; the list and the loading state are not changed.
        ToastUtils.show(s);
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
    public void onLocationChanged(Location location) {
        // Updates stop before anything else, so each fix sends one request. Another fix comes only
        // after startLocation runs again, for example from the receiver.
        locationManager.stopLocation();
        if (location == null) {
            return;
        }
        mLocation = location;
        presenter.getNearbyList(gender, location.getLatitude(), location.getLongitude());
        //保存坐标
        presenter.saveLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no network the screen shows a toast and stops here, without prompting or locating.
        if (RFNetUtil.checkWebNet()) {
            icons.setVisibility(View.VISIBLE);
            tips.setVisibility(View.VISIBLE);
        } else {
            icons.setVisibility(View.GONE);
            tips.setVisibility(View.GONE);
            ToastUtils.show(getString(R.string.network_not));
            loading(false);
            return;
        }
        // Once a location is known, coming back to this screen does not locate again.
        if (mLocation != null) {
            return;
        }
        //检查是否有权限
        if (locationManager != null) {
            // If the permission prompt opens, it sets isShowDialog, so showDialogGps returns at
            // once. Even then, the spinner and startLocation still run in this pass.
            if (!isShowDialog) {
                showDialogPermissions();
                showDialogGps();
                loading(true);
                locationManager.startLocation(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates and detaches this activity so the manager no longer calls back into it.
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(this);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @OnClick({R.id.iv_nearby_sizer, R.id.fl_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_nearby_sizer:
                //选择性别图标
                Intent intent = new Intent(this, NearbyMoreActivity.class);
                // Sends the current filter so NearbyMoreActivity can tick it; the choice comes
                // back as a NearbyTypeEvent.
                intent.putExtra(NearbyMoreActivity.NEARBY_SHOW_TYPE, gender);
                startActivityWithAnim(intent);
                break;
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
            default:
                break;
        }
    }

    /**
     * true shows the spinner in place of the list. INVISIBLE keeps the list's layout space while
     * loading, and false shows the list again.
     */
    public void loading(boolean loader) {
        if (loader) {
            progressBar.setVisibility(View.VISIBLE);
            rvNearbyList.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            rvNearbyList.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示定位权限框
     */
    private synchronized void showDialogPermissions() {
        // Returns early while any prompt is pending or this one is already showing, so at most one
        // prompt is up at a time.
        if (isShowDialog) {
            return;
        }
        if (dlgPermissions != null && dlgPermissions.isShowing()) {
            return;
        }
        boolean check = PermissionUtil.verifyLocationPermissions(mActivity);
        if (!check) {
            // The flag stays set until one of the two buttons clears it.
            isShowDialog = true;
            if (dlgPermissions != null) {
                dlgPermissions.show();
            } else {
                dlgPermissions = IOSDialogUtil.showAlert(
                        mActivity,
                        AppUtils.getApplication().getResources().getString(R.string.need_permission_location),
                        mActivity.getString(R.string.get_camera),
                        mActivity.getString(R.string.cancel),
                        (dialog, which) -> {
                            // Cancel closes the screen, since nothing can be listed without the
                            // location permission.
                            isShowDialog = false;
                            loading(false);
                            dialog.dismiss();
                            finish();
                        },
                        mActivity.getString(R.string.open),
                        (dialog, which) -> {
                            isShowDialog = false;
                            // After the settings screen returns, onResume runs the permission
                            // check again, because the flag is already cleared.
                            LocationManager.startSetting(mActivity);
                            dialog.dismiss();
                        }, false);
            }
        }
    }

    /**
     * 显示GPS打开框
     */
    private synchronized void showDialogGps() {
        // Same guards as the permission prompt, so the GPS prompt never opens on top of it.
        if (isShowDialog) {
            return;
        }
        if (dlgGps != null && dlgGps.isShowing()) {
            return;
        }
        //判断gps服务是否打开
        boolean open = LocationManager.isOpenGps(this);
        if (!open) {
            isShowDialog = true;
            if (dlgGps != null) {
                dlgGps.show();
            } else {
                dlgGps = IOSDialogUtil.showAlert(this,
                        "",
                        getString(R.string.location_gps_tip),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            isShowDialog = false;
                            loading(false);
                            dialog.dismiss();
                            finish();
                        },
                        getString(R.string.ok),
                        (dialog, which) -> {
                            isShowDialog = false;
                            // Opens the location source settings. When GPS comes on, the receiver
                            // starts locating, and onResume checks again on return.
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887);
                            dialog.dismiss();
                        }, false);
            }
        }
    }

    /**
     * Handles provider changes. When GPS comes on, it closes the GPS prompt if it is showing and
     * starts locating; when GPS goes off, it prompts again unless another prompt is pending.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (GPS_ACTION.equals(intent.getAction())) {
                boolean open = LocationManager.isOpenGps(context);
                if (open) {
                    if (dlgGps != null && dlgGps.isShowing()) {
                        // The flag is cleared only when this receiver closes the GPS prompt
                        // itself.
                        isShowDialog = false;
                        dlgGps.dismiss();
                    }
                    //gps已打开，发起定位
                    if (locationManager != null) {
                        locationManager.startLocation(false);
                    }
                } else {
                    showDialogGps();
                }
            }
        }
    }
}
