/*
 * Builds a Retrofit client and exposes a SettingApiService created from it. getInstance lazily
 * creates one shared manager. The constructor configures OkHttp with three project interceptors
 * and 2-second timeouts, points Retrofit at AppManager.getBaseUrl() with Gson conversion and
 * RxJava 2 call adapters, then creates the service. getRequestService returns that service.
 * Because the constructor is public, each direct construction builds its own client and service.
 */
package rendatro.cn.network.maps;


import java.util.concurrent.TimeUnit;

import rendatro.cn.AppManager;
import rendatro.cn.model.api.setting.SettingApiService;
import rendatro.cn.network.GsonConverterFactory;
import rendatro.cn.network.interceptor.CacheControlInterceptor;
import rendatro.cn.network.interceptor.HeadersInterceptor;
import rendatro.cn.network.interceptor.MHttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ForMapRetrofitManager {

    private Retrofit retrofit;
    private static ForMapRetrofitManager mInstance;
    private SettingApiService service;


    /**
     * Checks for an instance without locking, then checks again inside the class lock before
     * constructing one.
     */
    public static ForMapRetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (ForMapRetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new ForMapRetrofitManager();
                }
            }
        }
        return mInstance;
    }

    public ForMapRetrofitManager() {
        if (retrofit == null) {
            synchronized (ForMapRetrofitManager.class) {
                if (retrofit == null) {
                    // Interceptors are added in this order: headers, cache control, then logging.
                    // Connect, read and write each time out after 2 seconds, and failed
                    // connections are retried.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .retryOnConnectionFailure(true)
                            .addInterceptor(new HeadersInterceptor())
                            .addInterceptor(new CacheControlInterceptor())
                            .addInterceptor(new MHttpLoggingInterceptor())
                            .connectTimeout(2, TimeUnit.SECONDS)
                            .readTimeout(2, TimeUnit.SECONDS)
                            .writeTimeout(2, TimeUnit.SECONDS)
                            .build();

                    // Responses are parsed by the project's GsonConverterFactory, and interface
                    // methods may return RxJava 2 types through the call adapter.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(AppManager.getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();
                    service = retrofit.create(SettingApiService.class);
                }

            }
        }
    }


    /**
     * Returns the service proxy created in the constructor, which shares the client and base URL
     * configured there.
     */
    public SettingApiService getRequestService() {

        return service;
    }


}
