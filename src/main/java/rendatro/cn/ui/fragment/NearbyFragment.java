/*
 * Shows a list of nearby users. It asks LocationManager for a fix, stops updates after the first
 * callback, and passes the coordinates and current gender filter to the presenter, whose result
 * returns through onLoad into the list shared with the adapter. A NearbyTypeEvent on RxBus changes
 * the gender filter and the title icon, and re-requests the list if a fix exists. The
 * "flash_nearby_list" string and becoming visible again both restart location with the spinner
 * shown. onDestroyView stops location and removes this listener.
 */
package rendatro.cn.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.event.model.NearbyTypeEvent;
import rendatro.cn.helper.UserHelper;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UserLocationBean;
import rendatro.cn.model.bean.UserLocationListBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.presenter.NearbyPresenter;
import rendatro.cn.presenter.callback.LoadCallBack;
import rendatro.cn.ui.activity.NearbyMoreActivity;
import rendatro.cn.ui.activity.NewFriendInfoActivity;
import rendatro.cn.ui.adapter.NearbyListAdapter;
import rendatro.cn.utils.ObjUtil;

public class NearbyFragment extends BaseMvpFragment<NearbyPresenter> implements
        LoadCallBack<UserLocationListBean>, LocationListener {

    /**
     * Bus action that re-runs location and the list request, but only when the record flag,
     * permission and GPS all allow it.
     */
    public static final String FLASH_NEARBY_LIST = "flash_nearby_list";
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
     * The same list instance is given to the adapter, so onLoad clears and refills it in place
     * instead of replacing it.
     */
    private List<UserLocationBean> datas;
    private NearbyListAdapter mAdapter;
    /**
     * Holds "M", "F" or an empty string. It is sent to the presenter as is, and an empty value
     * hides the title icon.
     */
    private String gender = "";

    /**
     * Null until the first fix arrives, so a gender change before then updates only the icon, with
     * no request.
     */
    private Location mLocation;
    private LocationManager locationManager;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public NearbyPresenter setPresenter() {
        return new NearbyPresenter(this);
    }


    @Override
    public void initData() {
        if (locationManager == null) {
            locationManager = LocationManager.getInstence(getContext());
        }
        // Without permission no listener is added, so onLocationChanged never fires and the list
        // stays empty.
        if (PermissionUtil.verifyLocationPermissions(getActivity())) {
            locationManager.addListener(this);
            if (LocationManager.isOpenGps(getContext())) {
                locationManager.startLocation();
            } else {
                // When GPS is off, only openGPS is called here and location is not started.
                LocationManager.openGPS(getActivity());
            }
        }
        //初始化页面数据
        datas = new ArrayList<>();
    }

    @Override
    public void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());


        View noNearbyData = getActivity().getLayoutInflater().inflate(R.layout.layout_no_nearby, null);

        rvNearbyList.setLayoutManager(manager);
        // Wraps the list created in initData, so initData must run before initView.
        mAdapter = new NearbyListAdapter(datas);
        mAdapter.setEmptyView(noNearbyData);
        rvNearbyList.setAdapter(mAdapter);


    }

    @Override
    public void initListener() {

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item) {

                // Guard against a click arriving while the backing list is empty.
                if (datas == null || datas.isEmpty()) {
                    return;
                }
                // The adapter position indexes datas directly because the adapter wraps this same
                // list.
                UserLocationBean bean = datas.get(position);
                if (bean != null && bean.getUser() != null) {
                    MUserInfo userInfo = null;
                    // If the id is blank, userInfo stays null and the detail screen is still
                    // opened with a null extra.
                    if (StringUtils.isNotBlank(bean.getUser().getId())) {

                        // Friends are loaded from the local database and converted, while others
                        // reuse the list's user object, which is changed in place to mark it as
                        // not a friend.
                        if (UserHelper.isMyFriend(bean.getUser().getId())) {
                            userInfo = ObjUtil.convert(LocalRepository.getInstance().getMUserInfoDB(bean.getUser().getId()));
                        } else {
                            userInfo = bean.getUser();
                            userInfo.setFriend(false);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setClass(getContext(), NewFriendInfoActivity.class);
                    intent.putExtra("intentFrom", "NearbyFragment");
                    intent.putExtra("UserInfo", userInfo);
                    startActivityWithAnim(intent);
                }
            }
        });

        addDisposable(RxBus.getInstance().toObservable(NearbyTypeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(nearbyTypeEvent -> {

                    // Stored before the request so later location callbacks also use the new
                    // filter.
                    gender = nearbyTypeEvent.showType;

                    if (mLocation != null) {
                        presenter.getNearbyList(gender, mLocation.getLatitude(), mLocation.getLongitude());
                    }
                    // Any value other than "M", "F" or empty leaves the icon as it was.
                    switch (gender) {

                        case "M":
                            ivTitleIcon.setVisibility(View.VISIBLE);
                            ivTitleIcon.setImageResource(R.drawable.icon_gender_male);
                            break;
                        case "F":
                            ivTitleIcon.setVisibility(View.VISIBLE);
                            ivTitleIcon.setImageResource(R.drawable.icon_gender_male_woman);
                            break;
                        case "":
                            ivTitleIcon.setVisibility(View.GONE);
                            break;
                    }

                })
        );

        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    if (FLASH_NEARBY_LIST.equals(action)) {
                        //判断权限
                        if (CacheAppData.getInstance().readBoolean(NearbyContainerFragment.HAS_LOCATION_RECORD, false)) {
                            if (PermissionUtil.verifyLocationPermissions(getActivity())
                                    && LocationManager.isOpenGps(getContext())) {
                                loading(true);
                                locationManager.startLocation();
                            }
                        }
                    }
                })
        );

    }


    @Override
    public void loadData() {

    }

    @Override
    public void onLoad(UserLocationListBean content) {
        // A null result is ignored entirely, while a result with null content empties the list.
        if (content != null) {
            datas.clear();
            if (content.getContent() != null) {
                datas.addAll(content.getContent());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail(String message) {

    }


    @OnClick({R.id.iv_nearby_sizer, R.id.fl_goback})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_nearby_sizer:
                Intent intent = new Intent(getActivity(), NearbyMoreActivity.class);
                // Hands the current filter to the filter screen, which presumably posts a
                // NearbyTypeEvent back.
                intent.putExtra("nearby_show_type", gender);
                startActivityWithAnim(intent);
                break;
            case R.id.fl_goback:
                finishActivityWithAnim();
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the container shows this child again, a fresh fix is requested and the spinner is
        // shown.
        if (!hidden) {
            loading(true);
            locationManager.startLocation();
        }
    }

    @Override
    public void setTitleBarPadding() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates and removes this listener so no callback reaches a fragment whose views
        // are gone.
        if (locationManager != null) {
            locationManager.stopLocation();
            locationManager.removeListener(this);
        }
    }

    /**
     * @param isLoading 是否正在加载
     */
    public void loading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's layout space while the spinner shows; GONE is used only
            // for the spinner.
            rvNearbyList.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            rvNearbyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stops right after the first callback, so each startLocation gives at most one fix and
        // one request.
        locationManager.stopLocation();
        if (location != null) {
            mLocation = location;
            // Even with a fix, the list is requested only when the cached location record flag is
            // set.
            if (CacheAppData.getInstance().readBoolean(NearbyContainerFragment.HAS_LOCATION_RECORD, false)) {
                presenter.getNearbyList(gender, location.getLatitude(), location.getLongitude());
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


}
