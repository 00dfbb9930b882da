/*
 * Drives the splash screen's start-up work for a SplashActivity view. processLogic caches a
 * language when none is stored. For a logged-in user it also deletes certain stored messages and
 * preloads the sorted conversation list into ChatManger's shared unarchived list. checkUpdate asks
 * for the newest version and then the goods categories, ending in view.onLoad; on failure it
 * either reports view.onLoadFail or calls checkIp, which picks a random API host from a remote
 * list before reporting failure. checkRegion caches the device's country code from its first
 * location callback, and Rx subscriptions are handed to addDisposable.
 */
package rendatro.cn.presenter;

import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.manager.ProxyManager;
import com.belvelor.framework.model.Country;
import com.belvelor.framework.model.ProxyServerInfo;
import com.belvelor.framework.model.UseType;

import com.belvelor.framework.utils.AppUtils;
import com.belvelor.framework.utils.CacheAppData;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.PermissionUtil;
import com.belvelor.framework.utils.StringUtils;
import com.belvelor.framework.utils.ToastUtils;
import com.belvelor.framework.utils.VersionUtil;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rendatro.cn.AppManager;
import rendatro.cn.R;
import rendatro.cn.ServerEnum;
import rendatro.cn.SplashActivity;
import rendatro.cn.base.BasePresenter;
import rendatro.cn.config.AppConfig;
import rendatro.cn.manager.LocationManager;
import rendatro.cn.manager.im.ChatManger;
import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.api.setting.SettingApiFactory;
import rendatro.cn.model.api.shop.ShopApiFactory;
import rendatro.cn.model.bean.AppVersionBean;
import rendatro.cn.model.bean.NetLine;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.shop.GoodsCategory;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.network.RxSchedulerUtils;
import rendatro.cn.network.data.ShopResultData;
import rendatro.cn.network.maps.bean.MapResultBean;
import rendatro.cn.network.maps.bean.NewCandidateBean;
import rendatro.cn.network.maps.bean.NewCountryBean;
import rendatro.cn.utils.WeTalkCacheUtil;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Util;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    /**
     * The activity becomes the view field, which the asynchronous callbacks check for null before
     * using it.
     */
    public SplashPresenter(SplashActivity splashActivity) {
        this.view = splashActivity;
    }

    /**
     * The language is only chosen when the cache has no "language" value, so a stored choice is
     * never overwritten here; the message cleanup and conversation preload run only for a
     * logged-in user.
     */
    public void processLogic() {
        if (StringUtils.isEmpty(CacheAppData.getInstance().read("language"))) {
            // The checks run in order against the default locale's text and the first match wins:
            // "in_ID" contains "ID" and is cached as "ID", "en_GB" reaches the English check and
            // becomes "en_US", "zh_TW" reaches the Traditional Chinese check, and anything
            // unmatched such as "fr_FR" falls back to "zh_CN".
            if (Locale.getDefault().toString().contains("ID")) {
                CacheAppData.getInstance().keep("language", "ID");
            } else if (Locale.getDefault().toString().contains("my")) {
                CacheAppData.getInstance().keep("language", "my_ZG");
            } else if (Locale.getDefault().toString().contains("th")) {
                CacheAppData.getInstance().keep("language", "th_TH");
            } else if (Locale.getDefault().toString().contains(Locale.JAPANESE.toString())) {
                CacheAppData.getInstance().keep("language", "ja_JP");
            } else if (Locale.getDefault().toString().contains(Locale.ENGLISH.toString())) {
                CacheAppData.getInstance().keep("language", "en_US");
            } else if (Locale.getDefault().toString().contains(Locale.TRADITIONAL_CHINESE.toString())) {
                CacheAppData.getInstance().keep("language", "zh_TW");
            } else {
                CacheAppData.getInstance().keep("language", "zh_CN");
            }
        }
        if (WeTalkCacheUtil.isLogin()) {
            // setMsgSendingToFail tests whether ChatManger's list is empty synchronously, before
            // getConversationList's result can fill it, so this call order lets the cleanup see
            // the list as it was at start.
            setMsgSendingToFail();
            getConversationList();
        }
    }

    /**
     * Acts only while ChatManger's unarchived list exists and is still empty; the two local delete
     * calls run inside a Single whose result string is ignored, and any error is only printed.
     */
    private void setMsgSendingToFail() {
        if (ChatManger.getInstance().mUnArchiveChatList != null && ChatManger.getInstance().mUnArchiveChatList.size() == 0) {
            Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
                        LocalRepository.getInstance().deleteAllDestroyMessageDB();
                        LocalRepository.getInstance().deleteAllTimeoutMessageDB();
                        emitter.onSuccess("");
                    })
                    .compose(RxSchedulerUtils::toSimpleSingle)
                    .subscribe(s -> {

                            }, throwable -> throwable.printStackTrace());
            addDisposable(disposable);
        }
    }

    public void updateStartUp() {
    }

    /**
     * Reads conversations from LocalRepository with getBCExcludeBLAndArch, sorts them inside the
     * Single, and appends them to ChatManger's shared list when the result arrives.
     */
    private void getConversationList() {
        Disposable disposable = Single.create((SingleOnSubscribe<List<BCConversation>>) emitter -> {
                    List<BCConversation> chatList = LocalRepository.getInstance().getBCExcludeBLAndArch();
                    sortChatItem(chatList);
                    emitter.onSuccess(chatList);
                })
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(chatItems -> {
                            // The emptiness check is repeated at delivery time, so if the list was
                            // filled elsewhere in the meantime nothing is appended and entries are
                            // not doubled; a null list is left alone.
                            if ( ChatManger.getInstance().mUnArchiveChatList != null && ChatManger.getInstance().mUnArchiveChatList.size() == 0) {
                                ChatManger.getInstance().mUnArchiveChatList.addAll(chatItems);
                            }
                        }, throwable -> {
                            throwable.printStackTrace();

                        });
        addDisposable(disposable);
    }


    /**
     * Sorts in place, so the list that getConversationList emits is the sorted one.
     */
    private void sortChatItem(List<BCConversation> chatItems) {
        Collections.sort(chatItems, new Comparator<BCConversation>() {
            @Override
            public int compare(BCConversation chatItem, BCConversation t1) {
                // Sticky conversations always come before non-sticky ones (-1 or 1), and within
                // the same group the send times decide, with two zero times treated as equal.
                if (chatItem.isStickyOnTop() && t1.isStickyOnTop()) {
                    if (chatItem.getSendAtLong() == 0L && t1.getSendAtLong() == 0L) {
                        return 0;
                    } else {
                        // Compares the decimal text of the two send times with t1 first, which
                        // orders them descending: for chatItem 1700 and t1 1600,
                        // "1600".compareTo("1700") is negative, so 1700 goes first.
                        return String.valueOf(t1.getSendAtLong()).compareTo(String.valueOf(chatItem.getSendAtLong()));
                    }
                } else if (chatItem.isStickyOnTop()) {
                    return -1;
                } else if (t1.isStickyOnTop()) {
                    return 1;
                } else {
                    if (chatItem.getSendAtLong() == 0L && t1.getSendAtLong() == 0L) {
                        return 0;
                    } else {
                        return String.valueOf(t1.getSendAtLong()).compareTo(String.valueOf(chatItem.getSendAtLong()));
                    }
                }
            }
        });
    }

    /**
     * Chains two requests: after the version check succeeds, the goods categories are requested,
     * and the view gets onLoad with the version bean whether that second request succeeds or
     * fails, so a category failure does not block start-up.
     */
    public void checkUpdate() {
        SettingApiFactory.getInstance().checkVersionQuick(AppUtils.getAppVersion())
                .compose(RxSchedulerUtils::toSimpleSingle)
                .subscribe(new ResponseSubscriber<AppVersionBean>() {
                    @Override
                    protected void onSuccess(AppVersionBean versionBean) {
                        // The download URL is cached before any version comparison, even when no
                        // update turns out to exist.
                        WeTalkCacheUtil.setAppDownloadUrl(versionBean.getAndroidDownloadUrl());
                        String latestVersionNo = versionBean.getVersionNo();
                        // hasUpdate is only set when the server sent a non-blank version number;
                        // otherwise the bean keeps the value it arrived with.
                        if (StringUtils.isNotBlank(latestVersionNo)) {
                            versionBean.setHasUpdate(VersionUtil.isUpdateVersion(latestVersionNo, AppUtils.getAppVersion()));
                        }
                        ShopApiFactory.getInstance().getGoodsType().compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(new ResponseSubscriber<ShopResultData<List<GoodsCategory>>>() {
                                    @Override
                                    protected void onSuccess(ShopResultData<List<GoodsCategory>> listShopResultData) {
                                        // The cached categories are replaced only by a non-empty
                                        // result, so an empty or null response keeps the previous
                                        // WeTalkCacheUtil.data.
                                        if (listShopResultData != null && listShopResultData.data != null && listShopResultData.data.size() > 0) {
                                            WeTalkCacheUtil.data = listShopResultData.data;
                                        }
                                        if (view != null) {
                                            view.onLoad(versionBean);
                                        }
                                    }

                                    @Override
                                    protected void onFail(String message) {
                                        if (view != null) {
                                            view.onLoad(versionBean);
                                        }
                                    }
                                });

                    }

                    @Override
                    protected void onFail(String message) {
                        // After the toast, on the OFFICIAL server with a nonzero
                        // NetTimeUtil.offsetTime it calls checkIp, which switches to a random host
                        // and then reports onLoadFail itself; otherwise onLoadFail is reported at
                        // once, and nothing happens when the view is already gone.
                        if (view != null) {
                            ToastUtils.show("检测更新失败，请稍后...");
                            if ((ServerEnum.OFFICIAL == AppManager.getServerConfig())
                                    && NetTimeUtil.offsetTime != 0) {
                                checkIp();
                            } else {
                                view.onLoadFail("");
                            }
                        }
                    }
                });
    }

    public void checkRegion() {
        // Returns without locating when verifyLocationPermissions reports no permission.
        if (!PermissionUtil.verifyLocationPermissions(view, false)) {
            return;
        }
        LocationManager.getInstence(AppUtils.getApplication()).startLocation();
        LocationManager.getInstence(AppUtils.getApplication()).addListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Updates are stopped at the first callback even when the location is null, so a
                // null fix ends the attempt without a country code.
                LocationManager.getInstence(AppUtils.getApplication()).stopLocation();
                if (null != location) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // With a platform Geocoder the lookup goes through
                    // LocationManager.getCountryCode inside a Single and the result is cached;
                    // without one, the Google Geocoding web service is queried instead.
                    if (Geocoder.isPresent()) {
                        Disposable disposable = Single.create((SingleOnSubscribe<String>) emitter -> {
                            String countryCode = LocationManager.getInstence(AppUtils.getApplication()).getCountryCode(latitude, longitude);
                            CacheAppData.keepCurrentCountryCode(countryCode);
                            LogUtil.i("checkRegion --> countryCode: " + countryCode);
                            emitter.onSuccess(countryCode);
                        })
                                .compose(RxSchedulerUtils::toSimpleSingle)
                                .subscribe(s -> {

                                }, throwable -> {
                                    throwable.printStackTrace();

                                });
                        addDisposable(disposable);
                    } else {
                        Request.Builder builder = new Request.Builder();
                        HttpUrl.Builder httpBuilder = HttpUrl.parse("https://maps.googleapis.com//maps/api/geocode/json").newBuilder();
                        // The query asks only for country-type results at the coordinates, for
                        // example latlng "31.2,121.5", and is signed with the google_maps_key
                        // string resource.
                        httpBuilder.addQueryParameter("latlng", latitude + "," + longitude);
                        httpBuilder.addQueryParameter("result_type", "country");
                        httpBuilder.addQueryParameter("key", AppUtils.getApplication().getString(R.string.google_maps_key));
                        builder.url(httpBuilder.build());
                        Request request = builder.build();
                        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                                .connectTimeout(8, TimeUnit.SECONDS)
                                .readTimeout(8, TimeUnit.SECONDS)
                                .writeTimeout(8, TimeUnit.SECONDS);
                        // When ProxyManager returns proxy info for UseType.Api and Country.China,
                        // the request goes through that HTTP proxy with basic credentials;
                        // otherwise it connects directly.
                        ProxyServerInfo proxyInfo = ProxyManager.getProxyInfo(UseType.Api, Country.China);
                        if (proxyInfo != null) {
                            InetSocketAddress socketAddress = new InetSocketAddress(proxyInfo.getIp(), proxyInfo.getPort());
                            String concatUserPass =
                                    Credentials.basic(proxyInfo.getUsername(), proxyInfo.getPassword(), Util.UTF_8);
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, socketAddress);
                            Authenticator authenticator = new Authenticator() {
                                @Override
                                public Request authenticate(Route route, Response response) throws IOException {
                                    // OkHttp asks the authenticator again after a 407 reply;
                                    // returning null when the request already carried
                                    // Proxy-Authorization stops it from retrying forever with the
                                    // same credentials.
                                    if (response.request().header("Proxy-Authorization") != null) {
                                        return null;
                                    }
                                    return response.request().newBuilder()
                                            .header("Proxy-Authorization", concatUserPass)
                                            .build();
                                }
                            };
                            httpClientBuilder.proxy(proxy).proxyAuthenticator(authenticator);
                        }
                        httpClientBuilder.build().newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure is only logged, and the cached country code
                                // stays as it was.
                                LogUtil.d("TAG", "onFailure: ");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                if (response.body() != null) {
                                    // Any missing layer, whether no body, unreadable JSON, no
                                    // results or no address components, leaves the cached country
                                    // code unchanged.
                                    MapResultBean mapResultBean = JSONUtil.toBean(response.body().string(), MapResultBean.class);
                                    if (mapResultBean != null && mapResultBean.getResults() != null && mapResultBean.getResults().size() > 0) {
                                        NewCandidateBean newCandidateBean = mapResultBean.getResults().get(0);
                                        List<NewCountryBean> addressComponents = newCandidateBean.getAddress_components();
                                        if (addressComponents != null && addressComponents.size() > 0) {
                                            // 这里默认获取了第一个结果的国家代码
                                            String countryCode = addressComponents.get(0).getShort_name();
                                            LogUtil.e("countryCode: ", countryCode);
                                            CacheAppData.keepCurrentCountryCode(countryCode);
                                        }
                                    }
                                }
                            }
                        });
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
        });

    }

    /**
     * 获取并随机切换API服务器地址
     */
    public void checkIp() {
        // Fetches publicConfig.json from AppConfig.fileServerUrl as a JSON list of NetLine
        // entries, with 8-second timeouts and no proxy; a network failure reports onLoadFail
        // directly.
        String url = AppConfig.fileServerUrl + "rendatro/publicConfig.json";
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        builder.url(httpBuilder.build());
        Request request = builder.build();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("TAG", "onFailure: ");
                if (SplashPresenter.this.view != null) {
                    view.onLoadFail("");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() != null) {
                    List<NetLine> list = (List<NetLine>) JSONUtil.toBean(response.body().string(), new TypeToken<List<NetLine>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {
                        NetLine line = getRandomNetLine(list);
                        String host = line.getHost();
                        // A trailing slash is added when missing: a host "h1" becomes "h1/" while
                        // "h1/" is kept.
                        if (!host.endsWith("/")) {
                            host = host + "/";
                        }
                        // ApiManager.clear receives the normalized host of the chosen line.
                        ApiManager.getInstance().clear(host);
                    }
                }
                // The view still receives onLoadFail after the switch, and also when a null body,
                // an empty list or unreadable content leaves the host unchanged.
                if (view != null) {
                    view.onLoadFail("");
                }
            }
        });
     
    }

    /**
     * nextInt(size) returns 0 to size-1, so with three lines each of index 0, 1 or 2 is equally
     * likely; a null or empty list throws IllegalArgumentException, which checkIp avoids by
     * checking the list first.
     */
    public NetLine getRandomNetLine(List<NetLine> lineList) {
        if (lineList == null || lineList.isEmpty()) {
            throw new IllegalArgumentException("List is empty or null");
        }
        Random random = new Random();
        // 随机生成索引
        int randomIndex = random.nextInt(lineList.size());
        // 返回随机元素
        return lineList.get(randomIndex);
    }
}
