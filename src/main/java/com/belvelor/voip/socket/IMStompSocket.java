/*
 * Adapts a STOMP connection owned by the host application for VoIP signalling. The constructor
 * reads the host manager's singleton, its StompClient and its StompSocket through reflection, then
 * registers this instance as the socket's delegate and as an observer of SIGNAL_REGISTER_FILTER.
 * Outgoing packets go straight to the current client while it is connected. Otherwise candidate
 * and heartbeat packets wait in mPackets, which a background thread drains once the client reports
 * connected again. Incoming frames reach handleSocketMessage and are rebroadcast through
 * BlackCubeSignalCenter, and releaseSocket undoes the registrations and stops the drain thread.
 */
package com.belvelor.voip.socket;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.Constant;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.packet.CandidatePacket;
import com.belvelor.voip.proto.stomp.packet.HeartbeatPacket;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.signal.Signal;
import com.belvelor.voip.utils.VoIPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import ua.naiksoftware.stomp.StompClient;
import ua.naiksoftware.stomp.StompSocket;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;
import ua.naiksoftware.stomp.pathmatcher.Filter;

final class IMStompSocket implements VoIPSocket<Packet>, StompSocket.StompSocketDelegate, Signal {

    /**
     * Starts as the host manager's client and is swapped by onStompClientCreated; every send,
     * drain pass and filter registration uses whichever value is current.
     */
    private StompClient mStompClient;
    private StompSocket mStompSocket;

    /**
     * Unbounded queue of packets held back while the client is offline; only CandidatePacket and
     * HeartbeatPacket instances are added, in arrival order, and add never blocks.
     */
    private LinkedBlockingQueue<Packet> mPackets = new LinkedBlockingQueue<>();

    private Thread mHistoryThread;

    public IMStompSocket() throws Exception {
        // Any lookup below throws if the class, method or field is absent, and the factory catches
        // that exception to fall back to its own socket.
        Class<?> tWebSocketMangerClass = Class.forName("rendatro.cn.manager.StompWebSocketManger");
        // get StompWebSocketManger instance
        Method method = tWebSocketMangerClass.getDeclaredMethod("getInstance");
        method.setAccessible(true);
        // A null receiver works only for a static getInstance; a non-static method would make
        // invoke throw here.
        Object tManagerObj = method.invoke(null);

        // get stomp client
        Method getStompClientMethod = tWebSocketMangerClass.getDeclaredMethod("getStompClient");
        getStompClientMethod.setAccessible(true);
        mStompClient = (StompClient) getStompClientMethod.invoke(tManagerObj);

        // get stomp socket
        Field tStompSocketField = tWebSocketMangerClass.getDeclaredField("mStompWebSocket");
        tStompSocketField.setAccessible(true);
        mStompSocket = (StompSocket) tStompSocketField.get(tManagerObj);
        // Registering as delegate routes the host socket's client recreations and incoming
        // messages to this instance. releaseSocket undoes this registration and the observer below.
        mStompSocket.addStompSocketDelegate(this);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_REGISTER_FILTER);
        // Started after both host objects are stored, so the drain thread reads the host client
        // from its first pass.
        initHistoryTask();
    }

    private void initHistoryTask() {
        // While the client reports connected, each pass takes one queued packet (blocking until
        // one exists), hands it to sendMessage and pauses 100 ms. While disconnected it polls
        // every 2000 ms. Because resends go through sendMessage, a candidate or heartbeat packet
        // that meets a dropped connection is queued again rather than lost.
        mHistoryThread = new Thread(() -> {
            while (true) {
                try {
                    if (mStompClient != null && mStompClient.isConnected()) {
                        Packet tPacket = mPackets.take();
                        LogUtil.d("BCVoIP", "send history packet:" + tPacket);
                        sendMessage(tPacket);
                        Thread.sleep(100);
                    } else {
                        Thread.sleep(2000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt during take or sleep, as sent by releaseSocket, ends the loop.
                    break;
                }
            }
        });
        mHistoryThread.start();
    }


    @Override
    public void connectSocket() {
    }

    @Override
    public void createSocket() {
        // Posted at once with this instance as the argument, since the host socket already exists.
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_CREATED, this);
    }

    @Override
    public void releaseSocket() {
        if (mStompSocket != null) {
            mStompSocket.removeStompSocketDelegate(this);
        }
        BlackCubeSignalCenter.removeObserver(this, BlackCubeSignalCenter.SIGNAL_REGISTER_FILTER);
        if (mHistoryThread != null) {
            // Interrupting makes take or sleep throw, which ends the drain loop; packets still
            // queued are not sent.
            mHistoryThread.interrupt();
        }
    }

    @Override
    public void onStompClientCreated(StompClient pStompClient) {
        if (Constant.LOG_ENABLE) {
            LogUtil.d("BCVoIP", "use new stompclient instance:" + pStompClient);
        }
        mStompClient = pStompClient;
        // Posted without arguments, unlike the created and connected signals, which carry this
        // instance.
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_RECREATED);
    }

    @Override
    public void sendMessage(Packet pPacket) {
        if (mStompClient != null && mStompClient.isConnected()) {
            String tDestination = pPacket.getDestination();
            // When checkNotNull returns true, the packet is dropped and not queued.
            if (VoIPUtils.checkNotNull(tDestination, "The packet that needs to be sent must specify destination")) {
                return;
            }
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "sendMessage >>  destination:" + tDestination);
            }
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "sendMessage >>  message:" + pPacket.toString());
            }
            // A raw SEND frame is built so the packet's receipt value travels as a receipt-id
            // header next to the destination; the body is the packet serialized to JSON.
            StompMessage tStompMessage = new StompMessage("SEND", Arrays.asList(new StompHeader("destination", tDestination), new StompHeader("receipt-id", pPacket.getReceipt())), JSONUtil.toJson(pPacket));
            // Completion is ignored and errors are only logged, so a failed send is neither
            // retried nor queued.
            mStompClient.send(tStompMessage).subscribe(() -> {
            }, throwable -> LogUtil.e("BCVoIP", "sendMessage failed:" + throwable));
        } else {
            // stomp client 不可用时，将音视频相关的消息缓存起来，后面重连成功时再发出
            if (pPacket instanceof CandidatePacket || pPacket instanceof HeartbeatPacket) {
                mPackets.add(pPacket);
            }
            if (Constant.LOG_ENABLE) {
                LogUtil.e("BCVoIP", this + ":stomp client unavailable");
            }
        }
    }

    @Override
    public void handleSocketMessage(StompMessage topicMessage, ChatSocketBean<Object> tSocketBean, String message, String tokenTimeout) {
        try {
            //分发连接成功状态
            if (tSocketBean.getType() == 205) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTED, this);
            }
            // The checks are independent ifs, so a type matching one of them is still tested
            // against the VoIP check below.
            if (tSocketBean.getType() == 101) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION, BlackCubeError.th(BlackCubeError.ErrorCode.TOKENLOGOUT));
            }
            // 处理音视频业务
            if (StompEvent.isVoIPEvent(tSocketBean.getType())) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "IMStompSocket handle message:: " + message);
                }
                // VoIP events are forwarded with the parsed bean, the raw JSON text and the
                // original frame, in that order.
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_SOCKET_HANDLE_MESSAGE, tSocketBean, message, topicMessage);
            }
        } catch (Exception e) {
            // Any exception, including one from a null bean, is logged and not rethrown to the
            // caller.
            LogUtil.e(e);
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == BlackCubeSignalCenter.SIGNAL_REGISTER_FILTER) {
            if (args == null) {
                return;
            }
            // Arguments that are not Filter instances are skipped, so one post may carry several
            // filters or other objects.
            for (Object tObject : args) {
                if (tObject instanceof Filter) {
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "add stomp filter:" + tObject);
                    }
                    // Added to the path matcher of whichever client is current when the signal
                    // arrives.
                    mStompClient.getPathMatcher().addFilter((Filter) tObject);
                }
            }
        }
    }
}
