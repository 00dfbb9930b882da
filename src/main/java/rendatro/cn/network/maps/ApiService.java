/*
 * Declares a Retrofit GET to v2/venues/search that returns an RxJava Observable of NewsMapBean,
 * passing the four arguments as the client_id, client_secret, ll and v query parameters.
 */
package rendatro.cn.network.maps;

import io.reactivex.Observable;

import rendatro.cn.network.maps.bean.NewsMapBean;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiService {

    @GET("v2/venues/search")
    @Headers("Accept-Encoding:identity")
    Observable<NewsMapBean> getMapApi(
            @Query("client_id") String clientId,
            @Query("client_secret") String clientSecret,
            @Query("ll") String cityName,
            @Query("v") String imagetypes

    );
}
