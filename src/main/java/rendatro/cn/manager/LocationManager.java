/*
 * Wraps the platform location service as a shared singleton that asks for one network-provider
 * fix, converts it into AMap coordinates and passes it to every registered listener. It also turns
 * coordinates into addresses in three ways: an AMap POI search around a point, the platform
 * Geocoder, and Google's geocoding web service over OkHttp, which is the fallback when the
 * Geocoder is missing or finds nothing. Both web calls go through an authenticated HTTP proxy when
 * ProxyManager supplies one. Static helpers open the app's permission or location-source settings
 * screens, choosing a vendor-specific screen for some device brands, and set up the AMap keys and
 * privacy flags. getInstence must first be called with a non-null context, because the static
 * context it stores is used by startLocation, onLocationChanged and openGPS.
 */
package rendatro.cn.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belvelor.framework.base.BaseActivity;
import com.belvelor.framework.base.callback.SimpleCallback0;
import com.belvelor.framework.manager.ProxyManager;
import com.belvelor.framework.model.Country;
import com.belvelor.framework.model.ProxyServerInfo;
import com.belvelor.framework.model.UseType;

import com.belvelor.framework.utils.AppLanguageUtils;
import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.IOSDialogUtil;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.imui.commons.models.MLocation;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rendatro.cn.R;
import rendatro.cn.network.maps.bean.MapResultBean;
import rendatro.cn.network.maps.bean.NewCandidateBean;
import rendatro.cn.network.maps.bean.NewCountryBean;
import rendatro.cn.network.maps.bean.NewLocationBean;
import rendatro.cn.network.maps.bean.NewVenueBean;
import rendatro.cn.widget.ProgressHUD;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Util;

/**
 * Registers itself with the platform as the location listener, then relays each platform callback
 * to the listeners in mListeners.
 */
public class LocationManager implements android.location.LocationListener {
    private static final String MOCK_LOCATION_PROVIDER = "network";
    /**
     * Set only once, by the first getInstence call that receives a non-null context. Later
     * contexts are ignored, and every method that uses it depends on that first call.
     */
    private static Context mContext;
    /**
     * Becomes true once a single update has been requested, and while it is true startLocation
     * places no new request. Only stopLocation and onProviderDisabled reset it, so a delivered fix
     * does not clear it, and another fix needs stopLocation first.
     */
    public boolean mbRequest = false;
    private static LocationManager mGnssManager;
    /**
     * Guarded by synchronizing on the list itself. Each add, remove and dispatch loop takes that
     * lock, so listeners cannot be added or removed during a dispatch.
     */
    private final List<android.location.LocationListener> mListeners = new ArrayList<android.location.LocationListener>();

    /**
     * Creates the instance lazily, without synchronization. If the first call passes a null
     * context, nothing is created and null is returned until a call supplies a context.
     */
    public static LocationManager getInstence(Context ctx) {
        if (mGnssManager == null) {
            if (ctx != null) {
                mGnssManager = new LocationManager();
                mContext = ctx;
            }
        }
        return mGnssManager;
    }

    public void addListener(android.location.LocationListener listener) {
        synchronized (mListeners) {
            // contains relies on equals, so registering the same listener twice leaves a single
            // entry and it receives each event once.
            if (!mListeners.contains(listener))
                mListeners.add(listener);
        }
    }

    public void removeListener(android.location.LocationListener listener) {
        synchronized (mListeners) {
            // Removing a listener that was never added leaves the list unchanged.
            mListeners.remove(listener);
        }
    }

    /**
     * Assigned only in startLocation. Until then stopLocation only clears the flag, and getLast
     * returns null.
     */
    private android.location.LocationManager mLocationManager;

    public void startLocation() {
        // The no-argument form always shows the permission dialog when the permission is missing.
        startLocation(true);
    }

    public void startLocation(boolean showDialog) {
        // The permission check needs a foreground activity. When there is none, the check and
        // dialog are skipped and the method goes straight on to request a fix.
        Activity activity = AppUtils.getApplication().getTopActivity();
        if (activity != null) {
            if (!PermissionUtil.verifyLocationPermissions(activity)) {
                if (showDialog) {
                    // Cancel only dismisses the dialog, and Open sends the user to startSetting.
                    // In both cases the method has already returned without requesting a location,
                    // so the caller must call again after permission is granted.
                    IOSDialogUtil.showAlert(activity, AppUtils.getApplication().getResources().getString(R.string.need_permission_location), activity.getString(R.string.get_camera), activity.getString(R.string.cancel), (dialog, which) -> {
                        dialog.dismiss();
                    }, activity.getString(R.string.open),  (dialog, which) -> {
                        startSetting(activity);
                        dialog.dismiss();
                    }, false);
                }
                return;
            }
        }
        // Without a stored context there is no way to reach the system location service.
        if (null == mContext)
            return;

        if (!mbRequest) {
            // The system service is fetched again on each request and kept in the field so that
            // stopLocation and getLast use the same instance.
            mLocationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            requestLocationUpdates(mLocationManager, 1000, 0, this);
        }
    }

    /**
     * Chooses the settings screen by the lowercased Build.BRAND, so brand strings that differ only
     * in case take the same branch. Unmatched brands get the standard app-details screen.
     */
    public static void startSetting(Activity activity) {
        String sdkVersion = Build.VERSION.SDK;     //获取版本号例如:7
        String mtyb = Build.MODEL;                 //获取手机型号 例如:MI2SC
        String release = Build.VERSION.RELEASE;    //获取Android系统版本 例如:4.1.1
        String brand = android.os.Build.BRAND; // 设备品牌
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission(activity);
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission(activity);
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission(activity);
        } else {
            activity.startActivity(getAppDetailSettingIntent(activity));
        }
    }

    /**
     * Places one requestSingleUpdate on the network provider, only when that provider is enabled.
     * The null Looper delivers the callback on the calling thread's looper, so the caller must run
     * on a thread with a Looper, such as the main thread. If the provider is disabled, it returns
     * false and leaves mbRequest false, so a later startLocation tries again.
     */
    public boolean requestLocationUpdates(android.location.LocationManager locationManager, long minTime,
                                          float minDistance, android.location.LocationListener listener) {
        boolean result = false;
        if (android.location.LocationManager.NETWORK_PROVIDER != null) {
            if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, listener, null);
                mbRequest = true;
                result = true;
                LogUtil.i("requestLocationUpdates");
            }
        }
        return result;
    }

    /**
     * Converts the fix from GPS coordinates into AMap's coordinate system with CoordinateConverter
     * before passing it on, so listeners always receive AMap coordinates.
     */
    @Override
    public void onLocationChanged(Location location) {

        LogUtil.i("onLocationChanged");
        LatLng gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        CoordinateConverter converter = new CoordinateConverter(mContext);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        converter.coord(gpsLatLng);
        LatLng amapLatLng = converter.convert();

        // location2 is the same object as location. The converted latitude and longitude replace
        // the incoming values, while accuracy, time and provider stay as delivered.
        Location location2 = location;
        location2.setLatitude(amapLatLng.latitude);
        location2.setLongitude(amapLatLng.longitude);
        // The try surrounds the whole loop. If one listener throws, the remaining listeners are
        // skipped for this fix, and the exception is printed rather than passed back to the
        // platform.
        try {
            synchronized (mListeners) {
                for (android.location.LocationListener l : mListeners)
                    l.onLocationChanged(location2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Clears the flag so that the following startLocation may request again. With the network
        // provider off, requestLocationUpdates registers nothing and the flag stays false until
        // the provider comes back and startLocation is called again.
        mbRequest = false;
        startLocation();
        synchronized (mListeners) {
            for (android.location.LocationListener l : mListeners)
                l.onProviderDisabled(provider);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Only forwarded to the listeners. Enabling a provider does not start a request here.
        synchronized (mListeners) {
            for (android.location.LocationListener l : mListeners)
                l.onProviderEnabled(provider);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Passes the platform's status and extras unchanged to each listener.
        synchronized (mListeners) {
            for (android.location.LocationListener l : mListeners)
                l.onStatusChanged(provider, status, extras);
        }
    }

    /**
     * Unregisters this object from the platform manager, which cancels a single update that is
     * still pending, and allows the next startLocation to request again.
     */
    public void stopLocation() {
        mbRequest = false;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Picks the best enabled provider for the criteria and returns its cached fix. It returns null
     * before startLocation, when no provider matches, or when there is no cached fix. Unlike
     * onLocationChanged, this returns raw platform coordinates with no AMap conversion.
     */
    public Location getLast(Criteria criteria) {
        Location result = null;
        if (mLocationManager != null) {
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (provider != null) {
                result = mLocationManager.getLastKnownLocation(provider);
            }
        }
        return result;
    }

    /**
     * Checks only the GPS provider, so it returns false even when network location is on.
     */
    public static boolean isOpenGps(Context context) {
        android.location.LocationManager locationManager
                = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * Reads its strings through the static mContext, so getInstence must already have stored a
     * context. The settings screen is started for a result with request code 887, which the
     * calling activity receives in onActivityResult.
     */
    public static final void openGPS(Activity activity) {
        IOSDialogUtil.showAlert(activity, mContext.getResources().getString(R.string.gps_not), mContext.getResources().getString(R.string.tips_set_location), mContext.getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss(), mContext.getResources().getString(R.string.open), (dialog, which) -> {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(locationIntent, 887);
            dialog.dismiss();
        }, false);
    }

    /**
     * Tries two permission-editor components in turn. startActivity throws when a component does
     * not exist, and each failure moves on to the next choice, ending at the app-details screen.
     */
    private static void gotoMiuiPermission(Activity activity) {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                activity.startActivity(getAppDetailSettingIntent(activity));
            }
        }
    }

    /**
     * Opens the vendor permission manager in a new task. If the component cannot be started, it
     * falls back to the standard app-details screen.
     */
    private static void gotoHuaweiPermission(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity));
        }

    }

    private static void gotoMeizuPermission(Activity activity) {
        try {
            // Uses a vendor intent action with the default category. Any exception from
            // startActivity leads to the app-details screen instead.
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "rendatro.cn");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity));
        }
    }

    /**
     * 获取应用详情页面intent
     */
    private static Intent getAppDetailSettingIntent(Activity activity) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start as its own task. Because SDK_INT
        // is always at least 9 or at most 8, exactly one branch runs.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            // From API 9 on, the app-details action with a "package:" URI opens this app's own
            // settings page.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }

        return localIntent;
    }

    /**
     * 根据经纬度获得地址
     *
     * @param keyWord
     * @param latLng
     * @param addressCallBack
     */
    public void getAddress(final String keyWord, final LatLng latLng, final AddressCallBack addressCallBack, BaseActivity activity, boolean showProgress) {
        // With showProgress, a new HUD is shown unless one is already showing. Without it, any
        // existing HUD is dismissed, because the search result callback only dismisses a HUD that
        // exists.
        if (showProgress) {
            if (mProgressHUD == null || !mProgressHUD.isShowing()) {
                mProgressHUD = ProgressHUD.show(activity, true);
            } else if (mProgressHUD == null) {
                mProgressHUD = ProgressHUD.show(activity, true);
            }
        } else {
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
        // Kept in a field so that the result callback can compare against the newest query. When
        // getAddress is called again before an older search finishes, the older result's query no
        // longer equals the field and that result is dropped without a callback.
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(100);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // The search is limited to a circle around this point, built from the caller's latitude
        // and longitude.
        final LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        try {
            PoiSearch poiSearch = new PoiSearch(activity, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult result, int rcode) {
                    // The HUD is dismissed for every result, including empty and error results,
                    // before any branching.
                    if (mProgressHUD != null) {
                        mProgressHUD.dismiss();
                    }
                    // Accepts both AMap's success constant and a literal 0 as success. Any other
                    // code shows the no-results toast and gives no callback.
                    if (rcode == AMapException.CODE_AMAP_SUCCESS || rcode == 0) {
                        // An empty or null result shows a toast and returns, so addressCallBack
                        // receives nothing in that case.
                        if (null == result || null == result.getQuery() || null == result.getPois() || result.getPois().size() <= 0) {
                            ToastUtils.show("对不起，没有搜索到相关数据！");
                            return;
                        }
                        if (result.getQuery().equals(query)) {
                            List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            // The bound is sorted by distance, so the first POI is the nearest
                            // match, and it alone becomes the Address.
                            PoiItem poiItem = poiItems.get(0);

                            String province = poiItem.getProvinceName();
                            String city = poiItem.getCityName();
                            String ad = poiItem.getAdName();
                            String name = poiItem.getTitle();

                            if (StringUtils.isBlank(province)) {
                                province = "";
                            }
                            if (StringUtils.isBlank(city)) {
                                city = "";
                            }
                            if (StringUtils.isBlank(ad)) {
                                ad = "";
                            }
                            if (StringUtils.isBlank(name)) {
                                name = "";
                            }

                            // The Locale is built from the language code "cn" and only labels the
                            // Address; its fields are filled in by hand below.
                            Address address = new Address(new Locale("cn"));
                            address.setThoroughfare(name);
                            // Blank parts become empty strings and the parts are joined without
                            // separators. For example, province "A", a blank city, district "C"
                            // and title "D" give "ACD".
                            address.setFeatureName(province + city + ad + name);
                            address.setLatitude(poiItem.getLatLonPoint().getLatitude());
                            address.setLongitude(poiItem.getLatLonPoint().getLongitude());

                            List<NewVenueBean> newVenueBeans = new ArrayList<>();
                            // Each POI becomes a NewVenueBean, in search order. The venue name is
                            // set before the blank check, so it keeps a null or blank title as it
                            // is, while the address string uses an empty string for it.
                            for (PoiItem pItem : poiItems) {
                                String provinceP = pItem.getProvinceName();
                                String cityP = pItem.getCityName();
                                String adP = pItem.getAdName();
                                String nameP = pItem.getTitle();

                                NewVenueBean newVenueBean = new NewVenueBean();
                                newVenueBean.setName(nameP);
                                NewLocationBean locationBean = new NewLocationBean();
                                locationBean.setLat(pItem.getLatLonPoint().getLatitude());
                                locationBean.setLng(pItem.getLatLonPoint().getLongitude());
                                if (StringUtils.isBlank(provinceP)) {
                                    provinceP = "";
                                }
                                if (StringUtils.isBlank(cityP)) {
                                    cityP = "";
                                }
                                if (StringUtils.isBlank(adP)) {
                                    adP = "";
                                }
                                if (StringUtils.isBlank(nameP)) {
                                    nameP = "";
                                }
                                locationBean.setAddress(provinceP + cityP + adP + nameP);
                                newVenueBean.setLocation(locationBean);
                                newVenueBeans.add(newVenueBean);
                            }

                            // Receives the nearest POI as an Address together with the full list
                            // of up to 100 venues, including that first POI.
                            addressCallBack.onAddressReceive(address, newVenueBeans);
                        }
                    } else {
                        ToastUtils.show("对不起，没有搜索到相关数据！");
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // Search radius is 20000 meters around the point, and the true flag sorts results by
            // distance. searchPOIAsyn returns at once and the listener above receives the result
            // later.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 20000, true));
            poiSearch.searchPOIAsyn();// 异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }


    private PoiSearch.Query query;
    /**
     * One HUD shared by all getAddress calls. A later call may dismiss or replace the HUD of an
     * earlier one.
     */
    private KProgressHUD mProgressHUD;

    public interface AddressCallBack {
        void onAddressReceive(Address address, List<NewVenueBean> newVenueBeans);
    }

    /**
     * 根据经度纬度获取所在国家Code
     *
     * @param latitude
     * @param longitude
     * @return
     */
    public String getCountryCode(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(AppUtils.getApplication());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String countryCode = "";
        if (null != addresses && addresses.size() > 0) {
            for (int j = 0; j < addresses.size(); j++) {
                countryCode = addresses.get(j).getCountryCode();
            }
        }
        return countryCode;
    }

    /**
     * 根据IP获取经纬度
     *
     * @param callback
     */
    public void getLocationFormNet(SimpleCallback0 callback) {
        // The API key is read from string resources and sent as a query parameter. The POST
        // carries an empty form body, so the request holds no location data of its own.
        String str = "https://www.googleapis.com/geolocation/v1/geolocate?key=" + AppUtils.getApplication().getString(R.string.google_maps_key);

        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl url = HttpUrl.parse(str);
        HttpUrl.Builder builder = url.newBuilder();

        //添加请求body
        //需要构建一个RequestBody对象
        FormBody.Builder specialParams = new FormBody.Builder();
        FormBody formBody = specialParams.build();
        requestBuilder.url(builder.build());
        Request request = requestBuilder.post(formBody).build();
        // Connect, read and write each time out after 8 seconds, and connection failures are
        // retried by OkHttp.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS);


        // When no proxy info is available, the client connects directly.
        ProxyServerInfo proxyServerInfo = ProxyManager.getProxyInfo(UseType.Api, Country.China);
        if (proxyServerInfo != null) {
            InetSocketAddress addr = new InetSocketAddress(proxyServerInfo.getIp(), proxyServerInfo.getPort());
            final String credential = Credentials.basic(proxyServerInfo.getUsername(), proxyServerInfo.getPassword(), Util.UTF_8);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
            // If the failed request already carried Proxy-Authorization, it returns null so that
            // OkHttp stops retrying. As a result, credentials are sent at most once per call after
            // a 407 challenge.
            Authenticator authenticator = new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    if (response.request().header("Proxy-Authorization") != null) {
                        return null;
                    }

                    return response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build();
                }
            };
            okBuilder.proxy(proxy)
                    .proxyAuthenticator(authenticator);
        }
        OkHttpClient okClient = okBuilder.build();
        final Call c = okClient.newCall(request);
        // Runs asynchronously. Both callbacks run on an OkHttp worker thread, not on the main
        // thread.
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    // Transport failures are reported with code 0, so callers can tell them apart
                    // from HTTP status codes.
                    callback.onError(0, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    // A non-blank body is signalled as success for a successful status and as an
                    // error otherwise. The response is not parsed, and a blank or missing body
                    // produces no callback at all. Both callbacks run on OkHttp's background
                    // thread.
                    String infoStr = response.body().string();
                    if (StringUtils.isNotBlank(infoStr)) {
                        if (callback != null) {
                            if (response.isSuccessful()) {
                                callback.onSuccess();
                            } else {
                                callback.onError(response.code(), infoStr);
                            }
                        }
                    }
                }
            }
        });
    }

    public interface MLocationCallback {
        void onSuccess(MLocation mLocation);
    }

    /**
     * Skips straight to the web lookup when the device has no Geocoder backend. Otherwise it
     * geocodes on an io thread and delivers on the main thread. Any failure or empty result
     * reaches onError, which falls back to the web lookup, so a callback arrives only if one of
     * the two succeeds.
     */
    public void getAddressByLocation(double latitude, double longitude, MLocationCallback callback) {
        boolean isPresent = Geocoder.isPresent(); // 判断是否有地址解析的服务
        if (!isPresent) {
            getAddressByLocationFormGoogleNet(latitude, longitude, callback);
            return;
        }

        Single.create((SingleOnSubscribe<Address>) emitter -> {

            // The default locale sets the language of the returned address text.
            Geocoder geocoder = new Geocoder(AppUtils.getApplication(), Locale.getDefault());
            List<Address> locations = null;
            try {
                locations = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (locations != null && locations.size() > 0) {
                emitter.onSuccess(locations.get(0));
            } else {
                // Signals an error instead of success, which sends the observer to its onError
                // fallback.
                emitter.onError(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Address>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onSuccess(Address address) {
                // The name comes from the feature name, and the full address is built by
                // getDetailAddressByAddress. Latitude and longitude are the caller's inputs, not
                // the Address's own coordinates.
                String detailAddress = getDetailAddressByAddress(address);
                MLocation mLocation = new MLocation();
                mLocation.setLatitude(latitude);
                mLocation.setLongitude(longitude);
                mLocation.setName(address.getFeatureName());
                mLocation.setAddress(detailAddress);
                if (callback != null) {
                    callback.onSuccess(mLocation);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The web fallback posts its result to the main thread, so callers see the same
                // thread whichever path answers.
                getAddressByLocationFormGoogleNet(latitude, longitude, callback);
            }
        });
    }

    /**
     * 根据经纬度查询谷歌服务器，获取到此地点的粗略地址
     *
     * @param lat
     * @param lng
     * @param callback
     */
    public void getAddressByLocationFormGoogleNet(final double lat, final double lng, final MLocationCallback callback) {
        // Sends a GET with latlng as "lat,lng", for example 31.2 and 121.5 give "31.2,121.5",
        // along with the resource key and the app's current language for the reply text.
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl url = HttpUrl.parse("https://maps.googleapis.com//maps/api/geocode/json");
        HttpUrl.Builder builder = url.newBuilder();
        builder.addQueryParameter("latlng", lat + "," + lng);
        builder.addQueryParameter("key", AppUtils.getApplication().getString(R.string.google_maps_key));

        String lang = AppLanguageUtils.getCurrentLanguageForGoogleNet();
        builder.addQueryParameter("language", lang);

        requestBuilder.url(builder.build());
        Request request = requestBuilder.build();

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS);


        // Uses the same optional proxy and single-attempt Proxy-Authorization rule as
        // getLocationFormNet.
        ProxyServerInfo proxyServerInfo = ProxyManager.getProxyInfo(UseType.Api, Country.China);
        if (proxyServerInfo != null) {
            InetSocketAddress addr = new InetSocketAddress(proxyServerInfo.getIp(), proxyServerInfo.getPort());
            final String credential = Credentials.basic(proxyServerInfo.getUsername(), proxyServerInfo.getPassword(), Util.UTF_8);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, addr);
            Authenticator authenticator = new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) throws IOException {
                    if (response.request().header("Proxy-Authorization") != null) {
                        return null;
                    }

                    return response.request().newBuilder()
                            .header("Proxy-Authorization", credential)
                            .build();
                }
            };
            okBuilder.proxy(proxy)
                    .proxyAuthenticator(authenticator);
        }
        OkHttpClient okClient = okBuilder.build();
        final Call c = okClient.newCall(request);
        c.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, so the caller receives no callback when the request
                // fails.
                LogUtil.d("TAG", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    String resultStr = response.body().string();
                    // Uses the first geocoding result. The formatted address becomes the MLocation
                    // address, and the short name of that result's first address component becomes
                    // its name.
                    MapResultBean map = JSONUtil.toBean(resultStr, MapResultBean.class);
                    if (map != null && map.getResults() != null && map.getResults().size() > 0) {
                        NewCandidateBean newCandidateBean = map.getResults().get(0);
                        String address = newCandidateBean.getFormatted_address();
                        List<NewCountryBean> components = newCandidateBean.getAddress_components();
                        NewCountryBean newCountryBean = components.get(0);
                        String name = newCountryBean.getShort_name();
                        MLocation mLocation = new MLocation();
                        mLocation.setLatitude(lat);
                        mLocation.setLongitude(lng);
                        mLocation.setName(name);
                        mLocation.setAddress(address);
                        // The response arrives on an OkHttp thread, so the callback is posted to
                        // the main looper to match the Geocoder path.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> {
                            if (callback != null) {
                                callback.onSuccess(mLocation);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Turns each null field into an empty string and joins country, admin area, locality,
     * sub-locality and feature name without separators. A blank feature name is replaced by the
     * thoroughfare. For example, "X", "Y", "Z", null, thoroughfare "R" and feature name "" give
     * "XYZR".
     */
    public static String getDetailAddressByAddress(Address address) {
        String country = "";
        if (address.getCountryName() == null) {
            country = "";
        } else {
            country = address.getCountryName();
        }

        String adminArea = "";//省
        if (address.getAdminArea() == null) {
            adminArea = "";
        } else {
            adminArea = address.getAdminArea();
        }

        String locality = "";//市
        if (address.getLocality() == null) {
            locality = "";
        } else {
            locality = address.getLocality();
        }

        String subLocality = "";//区
        if (address.getSubLocality() == null) {
            subLocality = "";
        } else {
            subLocality = address.getSubLocality();
        }

        String thoroughfare = "";//路
        if (address.getThoroughfare() == null) {
            thoroughfare = "";
        } else {
            thoroughfare = address.getThoroughfare();
        }

        String featureName = "";
        if (address.getFeatureName() == null) {
            featureName = "";
        } else {
            featureName = address.getFeatureName();
        }
        if (StringUtils.isBlank(featureName)) {
            featureName = thoroughfare;
        }
        return country + adminArea + locality + subLocality + featureName;
    }

    /**
     * Records privacy disclosure and consent for both the location and the search SDKs, then sets
     * the same resource key on the search, location and map services before initializing maps. Any
     * exception along the way is printed, and the steps after the one that threw are skipped.
     */
    public static void initAMapKey() {
        final String key = AppUtils.getApplication().getString(R.string.amap_maps_key);
        try {
            AMapLocationClient.updatePrivacyShow(AppUtils.getApplication(), true, true);

            AMapLocationClient.updatePrivacyAgree(AppUtils.getApplication(), true);

            ServiceSettings.updatePrivacyShow(AppUtils.getApplication(), true, true);

            ServiceSettings.updatePrivacyAgree(AppUtils.getApplication(), true);

            // 动态设置 Key
            ServiceSettings.getInstance().setApiKey(key);
            // 设置定位服务的 Key
            AMapLocationClient.setApiKey(key);
            // 设置地图服务的 Key
            MapsInitializer.setApiKey(key);
            // 初始化地图服务
            MapsInitializer.initialize(AppUtils.getApplication());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
