/*
 * Supplies device details and the user's country to other code through a lazily created singleton.
 * On creation it reads the SIM country code. When that code is not blank, it looks the code up in
 * a country list from the app assets on an io thread and stores the matching name on the main
 * thread. Brand and IP are returned only for a logged-in user, while model, system version and
 * resolution come straight from DeviceInfoUtils. A geocoder lookup from coordinates can overwrite
 * both the stored code and the stored name.
 */
package rendatro.cn.manager;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.AssetCopyer;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import rendatro.cn.model.bean.CountryBean;
import rendatro.cn.utils.DeviceInfoUtils;
import rendatro.cn.utils.WeTalkCacheUtil;

public class DeviceAndUserInfoManager implements LocationListener {

    private static DeviceAndUserInfoManager sInstance;
    private Context mContext;
    /**
     * Starts empty; getDeviceIP hands it out only when the user is logged in.
     */
    private String deviceIP = "";
    /**
     * Holds the subscription of the asset lookup started in the constructor.
     */
    private CompositeDisposable mDisposable;
    private String countryCode = "";
    private String country = "";
    private String clientLongitude = "";
    private String clientLatitude = "";

    private DeviceAndUserInfoManager(Context application) {
        this.mContext = application;
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's two-letter ISO code, such as "us"; the match below also compares its uppercase
        // form "US" against each entry.
        countryCode = telephonyManager.getSimCountryIso();
        if (StringUtils.isNotBlank(countryCode)) {
            Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
                List<CountryBean> countryBeans = null;
                String name = "";
                AssetCopyer assetCopyer = new AssetCopyer(mContext);
                String str = assetCopyer.getStringFromAssets("country.json");
                countryBeans = JSONUtil.toBean(str, new TypeToken<List<CountryBean>>() {
                }.getType());
                // Every entry is checked, and a later match overwrites an earlier one; with no
                // match at all the emitted name stays empty.
                for (CountryBean country : countryBeans) {
                    if (countryCode.equals(country.getIsoTwo()) || countryCode.toUpperCase().equals(country.getIsoTwo())) {
                        name = country.getNameCn();
                    }
                }
                emitter.onSuccess(name);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(country -> {
                        this.country = country;
                    });
            mDisposable.add(disposable);
        }
    }


    public static DeviceAndUserInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceAndUserInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceAndUserInfoManager(AppUtils.getApplication());
                }

            }
        }
        return sInstance;
    }


    /**
     * Returns null for a logged-out user, otherwise the stored address string.
     */
    public String getDeviceIP() {
        if (WeTalkCacheUtil.isLogin()) {
            return deviceIP;
        }
        return null;
    }


    /**
     * Like getDeviceIP, this answers only for a logged-in user; the other device getters have no
     * such check.
     */
    public String getDeviceBrand() {
        if (WeTalkCacheUtil.isLogin()) {
            return DeviceInfoUtils.getDeviceBrand();
        }
        return null;
    }


    public String getDeviceModel() {
        return DeviceInfoUtils.getSystemModel();
    }


    public String getDeviceSystem() {
        return DeviceInfoUtils.getSystemVersion();
    }


    public String getDeviceResolution() {
        return DeviceInfoUtils.getPhoneWH(mContext);
    }


    /**
     * Holds either the SIM code or, after getCountryInfo has run, the geocoder's country code.
     */
    public String getisoTwo() {
        return countryCode;
    }


    public String getCountry() {
        return country;
    }


    public String getClientLongitude() {
        return clientLongitude;
    }


    public String getClientLatitude() {
        return clientLatitude;
    }

    /**
     * 通过经纬度获取国家信息
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void getCountryInfo(double latitude, double longitude) {
        Geocoder gc = new Geocoder(mContext);
        List<Address> locationList = null;

        try {
            // Asks for at most one address. On IOException the list stays null, and the stored
            // code and name keep their old values.
            locationList = gc.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (locationList != null && locationList.size() > 0) {
            // With at most one result the body runs once, copying that address's country code and
            // name over the SIM-based values.
            for (int i = 0; i < locationList.size(); i++) {
                Address address = locationList.get(i);
                countryCode = address.getCountryCode();
                country = address.getCountryName();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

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

    public void startLocation() {
    }
}
