/*
 * Wraps a StompClient behind the Socket interface and passes its connection lifecycle and incoming
 * messages on to registered delegates. Subclasses supply the endpoint through getSocketUrl and
 * open the connection in connect. The call order is createSocket, then connectSocket, then
 * releaseSocket. createSocket builds the client and announces it. connectSocket sets heartbeats,
 * subscribes to lifecycle events and calls connect. releaseSocket disconnects and disposes that
 * subscription. handleStompMessage turns each payload into a ChatSocketBean plus the raw "data"
 * text for every live delegate in the shared weak-reference list.
 */
package ua.naiksoftware.stomp;

import android.os.HandlerThread;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.net.OkHttpClientUtil;
import com.belvelor.framework.net.Socket;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompMessage;

public abstract class StompSocket implements Socket<StompMessage>{
    /**
     * Every callback has an empty default, so a delegate overrides only the events it cares about.
     */
    public interface StompSocketDelegate{
        default void onStompClientCreated(StompClient stompClient){}
        default void onSocketOpened(LifecycleEvent event){}
        default void onSocketError(LifecycleEvent event){}
        default void onSocketClosed(LifecycleEvent event){}
        default void onSocketFailedServerHeartbeat(LifecycleEvent event){}
        /**
         * payload is the raw message text, and dataJSON is the text of its "data" field, or an
         * empty string when that field is absent or unparsable.
         */
        default void handleSocketMessage(StompMessage socketMessage, ChatSocketBean<Object> socketBean, String payload, String dataJSON){}
    }
    protected static final String TAG = StompSocket.class.getSimpleName();
    protected StompClient mStompClient;
    protected Disposable mStompClientLifecycle;
    protected boolean netWorkEnable = true;
    protected boolean isConnecting;//是否正在连接
    protected boolean isFirstSubscribe = true;

    /**
     * Intervals in milliseconds, 10 000 each. connectSocket applies them to the client, so changes
     * must come before that call.
     */
    protected int mClientHeartbeat = 10 * 1000;
    protected int mServerHeartbeat = 10 * 1000;

    /**
     * Delegates are not kept alive here, so callers must hold their own reference. Cleared entries
     * are skipped, and dropped when removeStompSocketDelegate passes them.
     */
    protected List<WeakReference<StompSocketDelegate>> mStompSocketDelegates = new ArrayList<>();
    protected HandlerThread mWorkHandler;
    public StompSocket() {
        mWorkHandler = new HandlerThread("StompSocketThread");
        mWorkHandler.start();
    }
    /**
     * Both createSocket lines use this value, and the first calls replaceFirst on it, so an
     * override must return a non-null URL.
     */
    protected String getSocketUrl() {
        return null;
    }
    public StompClient getSocket(){
        return mStompClient;
    }
    @Override
    public void createSocket() {
        isConnecting = false;
        LogUtil.e("-->  socket地址------" + getSocketUrl().replaceFirst("http",""));
        // Each call replaces mStompClient. Disconnecting the previous client is left to
        // releaseSocket.
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, getSocketUrl(), null, OkHttpClientUtil.getNoProxyClient());
        // Delegates are notified after the assignment, so getSocket() already returns the new
        // client inside onStompClientCreated.
        for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
            StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
            if(socketDelegate != null){
                socketDelegate.onStompClientCreated(mStompClient);
            }
        }
    }


    @Override
    public void connectSocket() {
        // Needs createSocket to have run first, because mStompClient is dereferenced here.
        mStompClient.withClientHeartbeat(mClientHeartbeat).withServerHeartbeat(mServerHeartbeat);

        // Subscription runs on the io scheduler and events are observed on the main thread, so
        // every delegate callback below runs on the main thread. The Disposable is kept so
        // releaseSocket can end it.
        mStompClientLifecycle = mStompClient.lifecycle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lifecycleEvent -> {
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            LogUtil.i(TAG,"连接成功");
                            // In the shown code this is the only place that sets the flag, and it
                            // resets to true on every successful open.
                            isFirstSubscribe = true;
                            for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
                                StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
                                if(socketDelegate != null){
                                    socketDelegate.onSocketOpened(lifecycleEvent);
                                }
                            }
                            break;

                        case ERROR:
                            LogUtil.e(TAG,"连接错误:",lifecycleEvent.getException());
                            for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
                                StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
                                if(socketDelegate != null){
                                    socketDelegate.onSocketError(lifecycleEvent);
                                }
                            }
                            break;
                        case CLOSED:
                            LogUtil.e(TAG,"连接关闭:",lifecycleEvent.getException());
                            for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
                                StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
                                if(socketDelegate != null){
                                    socketDelegate.onSocketClosed(lifecycleEvent);
                                }
                            }
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            LogUtil.e(TAG,"服务端的心跳失败:",lifecycleEvent.getException());
                            for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
                                StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
                                if(socketDelegate != null){
                                    socketDelegate.onSocketFailedServerHeartbeat(lifecycleEvent);
                                }
                            }
                            break;
                    }
                }, throwable -> {
                });

        // Called after the lifecycle subscription exists, so events raised by this connect reach
        // the switch.
        connect(mStompClient);

    }

    /**
     * Empty hook. Subclasses open the connection here.
     */
    protected void connect(StompClient stompClient){
    }

    @Override
    public void releaseSocket() {
        if (mStompClient != null) {
            // After nulling, isConnected returns false and getSocket returns null until
            // createSocket runs again.
            mStompClient.disconnect();
            mStompClient = null ;
        }
        if(mStompClientLifecycle != null){
            // Disposing stops all further lifecycle callbacks to delegates.
            mStompClientLifecycle.dispose();
            mStompClientLifecycle = null ;
        }
    }

    /**
     * 当前是否已连接
     */
    @Override
    public boolean isConnected(){
        // False before createSocket and after releaseSocket.
        return mStompClient != null && mStompClient.isConnected();
    }

    public void addStompSocketDelegate(StompSocketDelegate socketDelegate){
        if(socketDelegate == null){
            return;
        }
        // Duplicates are not checked. Adding the same delegate twice gives two entries, each
        // callback runs twice, and one removal drops only one entry.
        mStompSocketDelegates.add(new WeakReference<StompSocketDelegate>(socketDelegate));
    }
    /**
     * Removes cleared entries up to and including the first entry equal to the given delegate.
     */
    public void removeStompSocketDelegate(StompSocketDelegate socketDelegate){
        if(socketDelegate == null){
            return;
        }
        // Removal goes through the iterator so the list can shrink during the traversal.
        Iterator<WeakReference<StompSocketDelegate>> iterator = mStompSocketDelegates.iterator();
        while (iterator.hasNext()) {
            WeakReference<StompSocketDelegate> next = iterator.next();
            StompSocketDelegate delegate = next.get();
            if(delegate == null){
                iterator.remove();
            }else if(delegate.equals(socketDelegate)){
                iterator.remove();
                break;
            }
        }
    }
    ///////////////////////////  订阅、取消订阅相关  ///////////////////////////

    protected void removeTopic(String topicPath) {
        // Like addTopic, this requires a client created by createSocket.
        mStompClient.unsubscribePath(topicPath);
    }


    /**
     * The returned Disposable is the caller's handle for ending this topic subscription.
     */
    protected Disposable addTopic(String topicPath) {
        return mStompClient.topic(topicPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topicMessage -> {
                }, throwable -> {
                });
    }

    @Override
    public void handleStompMessage(StompMessage topicMessage){
        // With no delegates, parsing is skipped entirely.
        if(mStompSocketDelegates.isEmpty()){
            return;
        }
        try {
            String payload = topicMessage.getPayload();
            TypeToken<ChatSocketBean<Object>> typeToken = new TypeToken<ChatSocketBean<Object>>() {};
            // JSONUtil converts the payload into a ChatSocketBean whose generic content is typed
            // as Object.
            ChatSocketBean bean = (ChatSocketBean) JSONUtil.toBean(payload, typeToken.getType());

            if(payload == null)return;
            // Example: payload {"type":1,"data":{"id":5}} gives dataJSON {"id":5}, and a payload
            // without a "data" key leaves it empty.
            String dataJSON = "";
            try {
                JSONObject jsonObject = new JSONObject(payload);
                if(jsonObject.has("data")){
                    dataJSON = jsonObject.get("data").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Delivery stops only when the bean could not be built.
            if(bean == null){
                return;
            }
            for (WeakReference<StompSocketDelegate> socketDelegateWeakReference : mStompSocketDelegates) {
                StompSocketDelegate socketDelegate = socketDelegateWeakReference.get();
                if(socketDelegate != null){
                    socketDelegate.handleSocketMessage(topicMessage, bean, payload, dataJSON);
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
