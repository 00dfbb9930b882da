/*
 * Opens its own STOMP connection for VoIP, extending StompSocket and acting as its own delegate.
 * connect sends an Authorization header built from the token and the current time. When the
 * server's type-205 message lists topics, each topic is subscribed once and
 * SIGNAL_SOCKET_CONNECTED is posted. Every other incoming message is forwarded to
 * BlackCubeSignalCenter, and outgoing packets go to their destination as JSON. subscribeList
 * tracks subscriptions by topic, so a repeated topic replaces its earlier subscription and
 * unSubscribe can cancel them all.
 */
package com.belvelor.voip.socket;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.Constant;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.utils.VoIPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.StompSocket;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public final class VoIPStompSocket extends StompSocket implements VoIPSocket<Packet>, StompSocket.StompSocketDelegate {

    private String socketUrl;
    private String token;
    private String userId;
    /**
     * Map from topic to its live subscription; it stays null until the first topic is added, and
     * every method that uses it checks for that.
     */
    private Map<String, Disposable> subscribeList;

    public VoIPStompSocket(String pSocketUrl, String pToken, String pUserId) {
        this.socketUrl = pSocketUrl;
        this.token = pToken;
        this.userId = pUserId;
        // Registering itself routes the delegate callbacks of the base class, such as
        // handleSocketMessage, to this same object.
        addStompSocketDelegate(this);
    }

    private List<StompHeader> getStompHeaders() {
        List<StompHeader> tHeaders = new ArrayList<>();
        Map<String, Object> tokenMap = new HashMap<>();
        tokenMap.put("posId", token);
        // The header is rebuilt on each call, so timeStamp records the time of that connect
        // attempt.
        tokenMap.put("timeStamp", System.currentTimeMillis());
        // Android's Base64.DEFAULT wraps at 76 characters and ends with a newline; a 60-byte JSON,
        // for example, encodes to 80 characters split after the 76th, so the next line strips
        // every newline to keep the header on one line.
        String tTokenContent = Base64.encodeToString(JSONUtil.toJson(tokenMap).getBytes(), Base64.DEFAULT);
        tTokenContent = tTokenContent.replace("\n", "");
        tHeaders.add(new StompHeader("Authorization", tTokenContent));
        return tHeaders;
    }

    @Override
    public String getSocketUrl() {
        return this.socketUrl;
    }

    @Override
    protected void connect(StompClient pStompClient) {
        // Uses the inherited mStompClient field and a freshly stamped header.
        mStompClient.connect(getStompHeaders());
    }

    @Override
    public void sendMessage(Packet pPacket) {
        // Unlike IMStompSocket, this checks only that a client exists, not that it is connected,
        // and keeps no backlog.
        if (mStompClient != null) {
            String tDestination = pPacket.getDestination();
            if (VoIPUtils.checkNotNull(tDestination, "The packet that needs to be sent must specify destination")) {
                return;
            }
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "sendMessage >>  destination:" + tDestination);
            }
            // The destination-and-body overload sends no receipt header, and the result is
            // subscribed without handlers, so the outcome is not observed.
            mStompClient.send(tDestination, JSONUtil.toJson(pPacket)).subscribe();
        }
    }


    @Override
    public void handleSocketMessage(StompMessage topicMessage, ChatSocketBean<Object> tSocketBean, String message, String tokenTimeout) {
        try {
            if (tSocketBean.getType() != 205) {
                // Non-205 messages are forwarded with the bean and raw text only, without the
                // StompMessage that IMStompSocket also passes.
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_HANDLE_MESSAGE, tSocketBean, message);
            } else {
                // The same message is parsed again with a typed token so that its data reads as a
                // list of topic names.
                ChatSocketBean<List<String>> tActionList = (ChatSocketBean<List<String>>) JSONUtil.toBean(message, new TypeToken<ChatSocketBean<List<String>>>() {
                }.getType());
                if (tActionList != null && tActionList.getData() != null) {
                    List<String> tStringList = tActionList.getData();
                    // A set removes repeats, so [a, b, a] subscribes a and b once each; the
                    // iteration order is not the list order.
                    Set<String> tSubscribeSet = new HashSet<>(tStringList);
                    for (String tAction : tSubscribeSet) {
                        addOneTopic(tAction);
                    }
                }
                // Posted even when no list was parsed, so any 205 reports connected unless an
                // exception is thrown first.
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTED, this);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handle message:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addOneTopic(String pTopic) {
        // An existing subscription is disposed and removed first, because addDisposable keeps an
        // existing entry and would otherwise leave the new one untracked.
        if (subscribeList != null && subscribeList.containsKey(pTopic)) {
            unSubscribeOne(pTopic);
        }
        // Subscribed on the io scheduler and observed on the main thread; both callbacks ignore
        // what they receive, so the returned Disposable is what matters here.
        Disposable tDisposable = mStompClient.topic(pTopic).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(topicMessage -> {
        }, tThrowable -> {
        });
        addDisposable(pTopic, tDisposable);
    }

    private void addDisposable(String pTopic, Disposable pDisposable) {
        if (subscribeList == null) {
            subscribeList = new HashMap<>();
        }
        // Keeps the first Disposable stored for a topic; callers must remove an old entry before
        // replacing it.
        if (!subscribeList.containsKey(pTopic)) {
            subscribeList.put(pTopic, pDisposable);
        }
    }

    private void unSubscribeOne(String pTopic) {
        if (subscribeList != null && subscribeList.containsKey(pTopic)) {
            Disposable disposable = subscribeList.get(pTopic);
            // A null entry is tolerated and still removed from the map.
            if (disposable != null) {
                disposable.dispose();
            }
            subscribeList.remove(pTopic);
        }
    }

    /**
     * Disposes every tracked subscription and empties the map but keeps it allocated, so later
     * topics reuse it.
     */
    protected void unSubscribe() {
        if (null != subscribeList) {
            for (Map.Entry<String, Disposable> entry : subscribeList
                    .entrySet()) {
                entry.getValue().dispose();
            }
            subscribeList.clear();
        }
    }
}
