package rendatro.cn.model.api;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rendatro.cn.AppManager;
import rendatro.cn.network.GsonConverterFactory;
import rendatro.cn.network.interceptor.CacheControlInterceptor;
import rendatro.cn.network.interceptor.HeadersInterceptor;
import rendatro.cn.network.interceptor.MHttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The Retrofit client for the app's server (AppManager.getBaseUrl()) and the services made from it.
 */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .addInterceptor(new HeadersInterceptor())
            .addInterceptor(new CacheControlInterceptor())
            .addInterceptor(new MHttpLoggingInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private Retrofit retrofit;

    public static ApiManager getInstance() {
        return instance;
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppManager.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> service) {
        T api = (T) services.get(service);
        if (api == null) {
            api = getRetrofit().create(service);
            services.put(service, api);
        }
        return api;
    }

    /**
     * Drops the client and services so the next ones use the current address; a non-blank host
     * becomes that address first.
     */
    public synchronized void clear(String host) {
        if (!TextUtils.isEmpty(host)) {
            AppManager.setBaseUrl(host);
        }
        retrofit = null;
        services.clear();
    }
}
