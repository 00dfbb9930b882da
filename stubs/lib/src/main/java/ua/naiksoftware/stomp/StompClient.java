// Stand-in for the customised StompProtocolAndroid StompClient: STOMP 1.2 over an OkHttp WebSocket, with the fork's send2 and path filters.
package ua.naiksoftware.stomp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;
import ua.naiksoftware.stomp.pathmatcher.PathMatcher;

public class StompClient {
    private final String uri;
    private final Map<String, String> httpHeaders;
    private final OkHttpClient okHttpClient;
    private final FlowableProcessor<LifecycleEvent> lifecycle = PublishProcessor.<LifecycleEvent>create().toSerialized();
    private final Map<String, String> subscriptionIds = new ConcurrentHashMap<>();
    private final Map<String, PublishProcessor<StompMessage>> streams = new ConcurrentHashMap<>();
    private final Map<String, Integer> listeners = new ConcurrentHashMap<>();
    private final List<String> pending = new ArrayList<>();
    private final PathMatcher pathMatcher = new PathMatcher();
    private int clientHeartbeat;
    private int serverHeartbeat;
    private WebSocket webSocket;
    private ScheduledExecutorService timer;
    private volatile boolean connected;
    private volatile boolean finished;
    private volatile long lastReceived;

    StompClient(String uri, Map<String, String> httpHeaders, OkHttpClient okHttpClient) {
        this.uri = uri;
        this.httpHeaders = httpHeaders;
        this.okHttpClient = okHttpClient;
    }

    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle.onBackpressureBuffer();
    }

    public PathMatcher getPathMatcher() {
        return pathMatcher;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(List<StompHeader> headers) {
        List<StompHeader> connectHeaders = new ArrayList<>();
        connectHeaders.add(new StompHeader("accept-version", "1.2"));
        connectHeaders.add(new StompHeader("host", host(uri)));
        connectHeaders.add(new StompHeader("heart-beat", clientHeartbeat + "," + serverHeartbeat));
        if (headers != null) connectHeaders.addAll(headers);
        String connectFrame = new StompMessage("CONNECT", connectHeaders, null).compile();
        Request.Builder request = new Request.Builder().url(uri);
        if (httpHeaders != null) {
            for (Map.Entry<String, String> e : httpHeaders.entrySet()) request.addHeader(e.getKey(), e.getValue());
        }
        finished = false;
        webSocket = okHttpClient.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                lastReceived = System.currentTimeMillis();
                ws.send(connectFrame);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                lastReceived = System.currentTimeMillis();
                StompMessage frame = StompMessage.from(text);
                if (frame != null) handleFrame(frame);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                finish(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                finish(new LifecycleEvent(LifecycleEvent.Type.ERROR, t instanceof Exception ? (Exception) t : new Exception(t)));
            }
        });
    }

    private void handleFrame(StompMessage frame) {
        switch (frame.getStompCommand()) {
            case "CONNECTED":
                synchronized (pending) {
                    connected = true;
                    for (String f : pending) webSocket.send(f);
                    pending.clear();
                }
                startHeartbeats(frame.findHeader("heart-beat"));
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                break;
            case "MESSAGE":
                String ack = frame.findHeader("ack");
                if (ack != null) sendFrame(new StompMessage("ACK", Arrays.asList(new StompHeader("id", ack)), null));
                String subscription = frame.findHeader("subscription");
                for (Map.Entry<String, PublishProcessor<StompMessage>> e : streams.entrySet()) {
                    String path = e.getKey();
                    if (path.equals(subscription) || subscription != null && subscription.equals(subscriptionIds.get(path))
                            || pathMatcher.matches(path, frame)) {
                        e.getValue().onNext(frame);
                    }
                }
                deliver(frame);
                break;
            case "ERROR":
                finish(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(frame.findHeader("message") + " " + frame.getPayload())));
                webSocket.close(1000, null);
                break;
            default:
                break;
        }
    }

    /** Hands every MESSAGE to the host app's socket, which handles all chat and call pushes (as StompWebSocketManger.handleStompMessage). */
    private void deliver(StompMessage frame) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Class<?> manager = Class.forName("rendatro.cn.manager.StompWebSocketManger");
                Object instance = manager.getMethod("getInstance").invoke(null);
                if (manager.getMethod("getStompClient").invoke(instance) == this) {
                    manager.getMethod("handleStompMessage", StompMessage.class).invoke(instance, frame);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        });
    }

    private void startHeartbeats(String serverValue) {
        int sx = 0, sy = 0;
        if (serverValue != null && serverValue.contains(",")) {
            String[] parts = serverValue.split(",");
            sx = Integer.parseInt(parts[0].trim());
            sy = Integer.parseInt(parts[1].trim());
        }
        long send = clientHeartbeat > 0 && sy > 0 ? Math.max(clientHeartbeat, sy) : 0;
        long receive = serverHeartbeat > 0 && sx > 0 ? Math.max(serverHeartbeat, sx) : 0;
        if (send == 0 && receive == 0) return;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "StompHeartbeat");
            t.setDaemon(true);
            return t;
        });
        if (send > 0) timer.scheduleAtFixedRate(() -> webSocket.send("\n"), send, send, TimeUnit.MILLISECONDS);
        if (receive > 0) timer.scheduleAtFixedRate(() -> {
            if (System.currentTimeMillis() - lastReceived > 2 * receive) {
                WebSocket ws = webSocket;
                finish(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT));
                ws.cancel();
            }
        }, receive, receive, TimeUnit.MILLISECONDS);
    }

    /** Ends this connection once, reporting only the first of CLOSED / ERROR / FAILED_SERVER_HEARTBEAT. */
    private synchronized void finish(LifecycleEvent event) {
        connected = false;
        if (timer != null) timer.shutdownNow();
        timer = null;
        synchronized (pending) {
            pending.clear();
        }
        if (finished) return;
        finished = true;
        lifecycle.onNext(event);
    }

    /** Sends now when connected, otherwise after CONNECTED arrives (frames of an ended connection are dropped). */
    private void sendFrame(StompMessage frame) {
        String text = frame.compile();
        synchronized (pending) {
            if (connected) webSocket.send(text);
            else if (!finished) pending.add(text);
        }
    }

    public Completable send(String destination, String body) {
        return send(new StompMessage("SEND", Arrays.asList(new StompHeader("destination", destination)), body));
    }

    /** The fork's send that carries a job id as header receipt-id; the server echoes it on the ack push. */
    public Completable send2(String destination, String body, String jobId) {
        return send(new StompMessage("SEND", Arrays.asList(new StompHeader("destination", destination), new StompHeader("receipt-id", jobId)), body));
    }

    public Completable send(StompMessage message) {
        return Completable.fromAction(() -> sendFrame(message));
    }

    /** Subscribes on the server at the first listener and unsubscribes when the last one cancels. */
    public Flowable<StompMessage> topic(String destination) {
        return Flowable.defer(() -> {
            synchronized (listeners) {
                PublishProcessor<StompMessage> stream = streams.get(destination);
                if (stream == null) {
                    stream = PublishProcessor.create();
                    streams.put(destination, stream);
                    String id = UUID.randomUUID().toString();
                    subscriptionIds.put(destination, id);
                    sendFrame(new StompMessage("SUBSCRIBE", Arrays.asList(new StompHeader("id", id),
                            new StompHeader("destination", destination), new StompHeader("ack", "auto")), null));
                }
                Integer n = listeners.get(destination);
                listeners.put(destination, n == null ? 1 : n + 1);
                return stream.onBackpressureBuffer();
            }
        }).doOnCancel(() -> {
            synchronized (listeners) {
                Integer n = listeners.get(destination);
                if (n != null && n > 1) listeners.put(destination, n - 1);
                else if (n != null) unsubscribePath(destination);
            }
        });
    }

    public Completable unsubscribePath(String destination) {
        listeners.remove(destination);
        PublishProcessor<StompMessage> stream = streams.remove(destination);
        if (stream != null) stream.onComplete();
        String id = subscriptionIds.remove(destination);
        if (id != null) sendFrame(new StompMessage("UNSUBSCRIBE", Arrays.asList(new StompHeader("id", id)), null));
        return Completable.complete();
    }

    public void disconnect() {
        if (connected) sendFrame(new StompMessage("DISCONNECT", new ArrayList<>(), null));
        if (webSocket != null) webSocket.close(1000, null);
        finish(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
    }

    private static String host(String url) {
        HttpUrl parsed = HttpUrl.parse(url.replaceFirst("^ws", "http"));
        return parsed != null ? parsed.host() : "";
    }
}
