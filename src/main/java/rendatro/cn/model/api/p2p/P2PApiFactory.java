/*
 * Gives callers RxJava Observables for three of P2PApiService's one-to-one call requests: fetching
 * the user's own chat sessions, disconnecting a session and loading ICE servers. Each method asks
 * service() for the ApiManager-built client, makes the request and sets
 * subscribeOn(RxSchedulers.io()), so the caller still chooses the thread that observes the result.
 */
package rendatro.cn.model.api.p2p;

import com.belvelor.framework.rx.RxSchedulers;
import com.belvelor.voip.engine.IceServer;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rendatro.cn.model.api.ApiManager;
import rendatro.cn.model.bean.im.TokboxBean;

/**
 * 1v1音视频接口
 *
 */
public class P2PApiFactory {

    /**
     * Created eagerly at class load, and the constructor is private, so this is the only instance.
     */
    private static final P2PApiFactory instance = new P2PApiFactory();

    private P2PApiFactory() {
    }

    public static P2PApiFactory getInstance() {
        return instance;
    }

    public Observable<List<TokboxBean>> getMineOpentok() {
        return service().getMineOpentok()
                .subscribeOn(RxSchedulers.io());
    }

    /**
     * Sends disconnectType and sessionId in the request body under exactly these key names, which
     * the disconnect endpoint reads.
     */
    public Observable<Map<String, Object>> disconnectOpentok(int disconnectType, String sessionId) {

        Map<String, Object> map = new HashMap<>();
        map.put("disconnectType", disconnectType);
        map.put("sessionId", sessionId);

        return service().disconnectOpentok(map)
                .subscribeOn(RxSchedulers.io());
    }

    public Observable<List<IceServer>> getIceServices() {
        return service().getIceServices().subscribeOn(RxSchedulers.io());
    }


    /**
     * Looks the client up from ApiManager on every call instead of keeping it in a field.
     */
    private P2PApiService service() {
        return ApiManager.getInstance().getApiService(P2PApiService.class);
    }
}
