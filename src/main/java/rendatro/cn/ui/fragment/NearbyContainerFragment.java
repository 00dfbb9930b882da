/*
 * Hosts two child fragments and switches between them: index 0 is the location prompt
 * (NearbyLocationFragment) and index 1 is the nearby list (NearbyFragment). The starting child
 * depends on location permission, a cached "has location" flag and GPS state. After that, RxBus
 * strings and the system broadcast for location provider changes switch children through
 * setFragmentPosition. initData registers the broadcast receiver and reads the cached flag,
 * initView relies on that flag already being read, and onDestroy unregisters the receiver.
 */
package rendatro.cn.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.PermissionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.R;
import rendatro.cn.base.BaseMvpFragment;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.manager.LocationManager;

public class NearbyContainerFragment extends BaseMvpFragment {

    public static final String HAS_LOCATION_RECORD = "has_location";
    /**
     * Holds exactly two children; their order fixes the meaning of positions 0 and 1 in every
     * setFragmentPosition call.
     */
    private List<BaseMvpFragment> mFragments;

    private Receiver receiver;
    /**
     * System broadcast action sent when location providers are switched on or off; the receiver
     * reacts only to this action.
     */
    private String GPS_ACTION = "android.location.PROVIDERS_CHANGED";

    private boolean hasLocation;
    /**
     * Position of the child currently shown; it starts at 0, so the first switch hides the prompt
     * fragment.
     */
    private int lastIndex;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_container;
    }

    @Override
    public void initData() {
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GPS_ACTION);
        // Registered on mContext here and unregistered in onDestroy, so the two calls must stay
        // paired.
        mContext.registerReceiver(receiver, intentFilter);

        // Defaults to false when nothing has been cached, which leads initView to show the prompt.
        hasLocation = CacheAppData.getInstance().readBoolean(HAS_LOCATION_RECORD, false);
    }

    @Override
    public void initView() {
        mFragments = new ArrayList<>();

        mFragments.add(new NearbyLocationFragment());
        mFragments.add(new NearbyFragment());
        // With permission, the list shows only if both a record exists and GPS is on; for example,
        // record true with GPS off gives position 0.
        if (PermissionUtil.verifyLocationPermissions(mActivity)) {
            if (!hasLocation || !LocationManager.isOpenGps(mActivity)) {
                //没有定位记录，或者gps未打开，显示 NearbyLocationFragment
                setFragmentPosition(0);
            } else {
                setFragmentPosition(1);
            }
        } else {
            setFragmentPosition(0);
        }
    }

    @Override
    public void initListener() {
        // Bus strings force a switch: "start_search_nearby" shows the list and "clear_location"
        // shows the prompt; any other string is ignored.
        addDisposable(RxBus.getInstance().toObservable(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if ("start_search_nearby".equals(s)) {
                        setFragmentPosition(1);
                    } else if ("clear_location".equals(s)) {
                        setFragmentPosition(0);
                    }
                })
        );
    }

    @Override
    public void loadData() {

    }

    /**
     * Switches children in one transaction: it hides the previously shown child, adds the target
     * to fl_nearby_f on first use only, then shows it, so later switches only toggle visibility.
     */
    private void setFragmentPosition(int position) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        Fragment mFragment = mFragments.get(position);
        Fragment fragment = mFragments.get(lastIndex);
        //记录当前Fragment
        lastIndex = position;
        //隐藏当前Fragment
        ft.hide(fragment);
        if (!mFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(mFragment);
            ft.add(R.id.fl_nearby_f, mFragment);
        }

        ft.show(mFragment);
        // Allows the commit even after instance state is saved, because broadcasts and bus events
        // can arrive while the host is in the background.
        ft.commitAllowingStateLoss();
    }

    @Override
    public BasePresenter setPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the cached flag instead of the hasLocation field, so a record saved after
            // initData is taken into account.
            if (GPS_ACTION.equals(intent.getAction())) {
                //读取是否有定位记录
                if (CacheAppData.getInstance().readBoolean(HAS_LOCATION_RECORD,false)) {
                    //有定位记录有gps，跳转到NearbyFragment
                    if (LocationManager.isOpenGps(context)) {
                        setFragmentPosition(1);
                    } else {
                      //有定位记录，gps未打开，在NearbyLocationFragment
                        setFragmentPosition(0);
                    }
                } else {
                    //无定位记录，在NearbyLocationFragment
                    setFragmentPosition(0);
                }
            }
        }
    }
}
