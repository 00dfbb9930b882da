/*
 * Retrofit interface for the one-to-one chat endpoints, turned into a working client by
 * ApiManager.getApiService. GET methods take no arguments, while each POST method sends its whole
 * map as the request body.
 */
package rendatro.cn.model.api.p2p;

import com.belvelor.voip.engine.IceServer;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import rendatro.cn.model.bean.im.TokboxBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 1v1音视频接口
 *
 */
public interface P2PApiService {


    @GET("/api/opentok/chat/get-mine")
    Observable<List<TokboxBean>> getMineOpentok();

    @POST("/api/opentok/chat/disconnect")
    Observable<Map<String, Object>> disconnectOpentok(@Body Map<String, Object> map);

    @GET("/system/admin/getIceServices")
    Observable<List<IceServer>> getIceServices();

    @POST("/api/opentok/chat/accept-chat")
    Observable<TokboxBean> opentokAccept(@Body Map<String, Object> map);

    @POST("/api/opentok/chat/change-chat")
    Observable<Map<String, Object>> opentokChangeVoice(@Body Map<String, Object> map);

    @POST("/api/opentok/chat/contract-info")
    Observable<TokboxBean> opentokContract(@Body Map<String, Object> map);
}
