/*
 * Connects the public call API to a shared core singleton, the socket protocol client and a signal
 * bus. Public methods build or look up the current CallSession and hand work to BlackCubeCore.
 * Decoders registered at construction turn incoming invite, answer, cancel, bye, candidate and
 * consult packets into engine calls and signals. didReceivedNotification reacts to those signals
 * by moving the session's CallState forward and notifying call listeners. mRTCConfig is shared
 * across these paths: the caller sets it, an incoming invite replaces it, startPreview may adopt
 * it, and it is cleared when a finished session disconnects.
 */
package com.belvelor.voip;

import android.telephony.TelephonyManager;
import android.view.SurfaceView;

import com.google.gson.reflect.TypeToken;
import com.belvelor.framework.base.RxBus;
import com.belvelor.framework.event.PhoneCallEvent;
import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.NetTimeUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.api.CallDirection;
import com.belvelor.voip.api.CallListener;
import com.belvelor.voip.api.CallService;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.CallState;
import com.belvelor.voip.api.CameraSwitchCallback;
import com.belvelor.voip.api.ConnectionStateListener;
import com.belvelor.voip.api.HangupAction;
import com.belvelor.voip.api.Quality;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.api.ReceivedCallListener;
import com.belvelor.voip.api.SessionProvider;
import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.engine.Engine;
import com.belvelor.voip.engine.IceManager;
import com.belvelor.voip.engine.IceServer;
import com.belvelor.voip.proto.stomp.StompEvent;
import com.belvelor.voip.proto.stomp.VoIPProtoClient;
import com.belvelor.voip.proto.stomp.decoder.StompProtoAnswerDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoByeDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoCancelDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoCandidateDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoConnectedDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoConsultDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoInviteDecoder;
import com.belvelor.voip.proto.stomp.decoder.StompProtoTryReinviteDecoder;
import com.belvelor.voip.proto.stomp.packet.AnswerPacket;
import com.belvelor.voip.proto.stomp.packet.ByePacket;
import com.belvelor.voip.proto.stomp.packet.CancelPacket;
import com.belvelor.voip.proto.stomp.packet.CandidatePacket;
import com.belvelor.voip.proto.stomp.packet.ConsultPacket;
import com.belvelor.voip.proto.stomp.packet.InvitePacket;
import com.belvelor.voip.proto.stomp.packet.Packet;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.signal.Signal;
import com.belvelor.voip.utils.Timer;
import com.belvelor.voip.utils.VoIPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Has only a private constructor, so instances come from init, which also subscribes the instance
 * to every signal it handles.
 */
final class BlackCubeVoIPService implements CallService, Signal {
    /**
     * Supplies the local user id used as caller or callee and for dropping echoed packets;
     * replaced whenever SIGNAL_UPDATE_SDK_CONFIGURE arrives, even when no call is active.
     */
    private BlackCubeConfigure mConfigure;
    /**
     * Service-level config: read by startCall, overwritten by each incoming invite, filled from
     * the session by startPreview when empty, and reset to null once an ended session disconnects.
     */
    private RTCConfig mRTCConfig;
    /**
     * Cleared after an ended call disconnects, so listeners have to be added again for each new
     * call.
     */
    private List<CallListener> mCallListeners;
    /**
     * Notified only of quality changes and never cleared by this class.
     */
    private List<ConnectionStateListener> mConnectionStateListeners;
    /**
     * One listener at a time; the setter replaces it, and null turns off incoming-call
     * notification.
     */
    private ReceivedCallListener mReceivedCallListener;

    /**
     * Registers 17 signal ids on one new instance; decoders and the phone-call subscription are
     * already set up by the constructor before any observer is added.
     */
    public static BlackCubeVoIPService init(BlackCubeConfigure configure) {
        BlackCubeVoIPService service = new BlackCubeVoIPService(configure);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTING);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_JOINED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_FIRST_PACKET_RECEIVED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_HANGUP);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_CALLING);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_INVITED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_INCALL);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_CONNECTING);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_CONNECTED);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_LOCAL_PREVIEW);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_CALL_CHANGE_MEDIA);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_UPDATE_SDK_CONFIGURE);
        BlackCubeSignalCenter.addObserver(service, BlackCubeSignalCenter.SIGNAL_ENGINE_QUALITY_STATES);
        return service;
    }

    /**
     * Both lists are created before initDecoder runs, so decoder callbacks can safely iterate
     * them.
     */
    private BlackCubeVoIPService(BlackCubeConfigure configure) {
        mConfigure = configure;
        mCallListeners = new ArrayList<>();
        mConnectionStateListeners = new ArrayList<>();
        initDecoder();
        initPhoneCallListener();
    }

    @Override
    public void addCallListener(CallListener listener) {
        // A null listener is logged and ignored.
        if (mCallListeners == null ||
                listener == null) {
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "被添加的listener为空！");
            }
            return;
        }

        // Removing and then re-adding keeps the list free of duplicates; a listener added a second
        // time moves to the end of the notification order.
        if (mCallListeners.contains(listener)) {
            mCallListeners.remove(listener);
        }

        mCallListeners.add(listener);
    }

    @Override
    public void removeCallListener(CallListener listener) {
        if (mCallListeners == null ||
                listener == null) {
            return;
        }

        // The loop breaks right after remove because continuing to iterate an ArrayList after a
        // structural change would throw ConcurrentModificationException; only the first equal
        // entry is removed.
        if (!mCallListeners.isEmpty()) {
            for (CallListener l : mCallListeners) {
                if (l.equals(listener)) {
                    mCallListeners.remove(l);
                    break;
                }
            }
        }
    }

    @Override
    public void setReceivedCallListener(ReceivedCallListener listener) {
        mReceivedCallListener = listener;
    }

    /**
     * Builds an outgoing P2P session with the local user as caller; the call is started only when
     * the permission check passes, otherwise nothing further happens.
     */
    @Override
    public void startCall(String channelId) {
        CallSession session = BlackCubeCore.getInstance().obtainSession();
        session.setChannelId(channelId);
        session.setCallDirection(CallDirection.Outgoing);
        session.setCaller(mConfigure.getUserId());
        session.setSessionProvider(SessionProvider.P2P);
        RTCConfig config = mRTCConfig;
        // Without a config from setRTCConfig, the default config is used for this session only;
        // mRTCConfig itself stays null.
        if (config == null) {
            config = RTCConfig.getDefaultConfig();
        }
        session.setRTCConfig(config);
        if(VoIPUtils.checkCallPermission(mConfigure.getApplication(), session)) {
            BlackCubeCore.getInstance().startCall(session);
        }
    }

    /**
     * Only an existing session with Incoming direction can be accepted; an outgoing session or no
     * session is logged and ignored.
     */
    @Override
    public void acceptCall() {
        CallSession session = BlackCubeCore.getInstance().getSession();
        if (session == null || (session != null && session.getCallDirection() != CallDirection.Incoming)) {
            LogUtil.e("BCVoIP", "当前沒有可以被接听的通话");
            return;
        }

        if(VoIPUtils.checkCallPermission(mConfigure.getApplication(), session)) {
            BlackCubeCore.getInstance().acceptCall();
        }
    }

    /**
     * Uses the no-argument hangUpCall, unlike terminateCall, which passes a Terminate value and
     * true.
     */
    @Override
    public void rejectCall() {
        BlackCubeCore.getInstance().hangUpCall();
    }

    @Override
    public void terminateCall() {
        this.terminateCall(Terminate.DEFAULT);
    }

    @Override
    public void terminateCall(Terminate terminate) {
        BlackCubeCore.getInstance().hangUpCall(terminate, true);
    }

    /**
     * Only switching to AUDIO is forwarded; a request for VIDEO is logged and dropped, and null is
     * ignored.
     */
    @Override
    public void changeCallMediaType(RTCConfig.MediaType type) {
        if (type == null) {
            return;
        }
        if (type == RTCConfig.MediaType.VIDEO) {
            LogUtil.e("BCVoIP", "当前仅支持视频切换音频");
            return;
        }
        BlackCubeCore.getInstance().changeCallMediaType(type);
    }

    /**
     * Does not touch a session already running; it affects later startCall and startPreview calls
     * until an incoming invite or a finished call replaces or clears it.
     */
    @Override
    public void setRTCConfig(RTCConfig config) {
        mRTCConfig = config;
    }

    @Override
    public void switchCamera(CameraSwitchCallback handler) {
        BlackCubeCore.getInstance().switchCamera(handler);
    }

    @Override
    public void setEnableLocalAudio(boolean enable) {
        BlackCubeCore.getInstance().setEnableLocalAudio(enable);
    }

    @Override
    public void setEnableLocalVideo(boolean enable) {
        BlackCubeCore.getInstance().setEnableLocalVideo(enable);
    }

    @Override
    public void setEnableSpeakerphone(boolean enable) {
        BlackCubeCore.getInstance().setEnableSpeakerphone(enable);
    }

    /**
     * Lifecycle calls reach the engine only if one currently exists; otherwise they are no-ops.
     */
    @Override
    public void onStart() {
        Engine engine = BlackCubeCore.getInstance().getEngine();
        if (engine != null) {
            engine.onStart();
        }
    }

    @Override
    public void onStop() {
        Engine engine = BlackCubeCore.getInstance().getEngine();
        if (engine != null) {
            engine.onStop();
        }
    }

    @Override
    public boolean isCalling() {
        return BlackCubeCore.getInstance().getSession() == null ? false : true;
    }

    @Override
    public boolean isMute() {
        return BlackCubeCore.getInstance().isMute();
    }

    @Override
    public void addConnectionStateListener(ConnectionStateListener listener) {
        if (mConnectionStateListeners.contains(listener)) {
            return;
        }
        mConnectionStateListeners.add(listener);
    }

    @Override
    public void removeConnectionStateListener(ConnectionStateListener listener) {
        if (listener == null) {
            return;
        }
        mConnectionStateListeners.remove(listener);
    }

    /**
     * Config precedence: the service-level config wins; the session's own config is used only when
     * the service has none. Example: mRTCConfig null, session carrying an audio config, so
     * mRTCConfig becomes that config and the session keeps it.
     */
    @Override
    public void startPreview(CallSession session) {
        if (session == null) {
            LogUtil.e("BCVoIP", "若要启动预览必须使用非空的session");
            return;
        }

        Engine engine = BlackCubeCore.getInstance().getEngine();
        // An existing local view means a preview is already running, so a second preview is not
        // created.
        if (engine != null && engine.getLocalView() != null) {
            LogUtil.d("BCVoIP", "预览画面已被创建");
            return;
        }

        // With neither config available the preview cannot be configured, so the method logs how
        // to supply one and returns.
        if (mRTCConfig == null && session.getRTCConfig() == null) {
            LogUtil.e("BCVoIP", "启动预览时发生错误，必须要配置一个可用RTCConfig,你可以通过以下方式设置RTCConfig");
            LogUtil.e("BCVoIP", "1、BlackCubeCallKit.getCallService().setRTCConfig()");
            LogUtil.e("BCVoIP", "2、CallSession.obtainSession(config)");
            return;
        }

        if (mRTCConfig == null && session.getRTCConfig() != null) {
            mRTCConfig = session.getRTCConfig();
        }

        // Overwrites the session's config with the service one, so a session config is discarded
        // whenever mRTCConfig was already set.
        session.setRTCConfig(mRTCConfig);

        if(VoIPUtils.checkCallPermission(mConfigure.getApplication(), session)) {
            BlackCubeCore.getInstance().startPreview(session);
        }
    }

    /**
     * Registers one decoder per event group on the shared protocol client; each delegate method
     * runs when a packet of that kind arrives.
     */
    private void initDecoder() {
        VoIPProtoClient voIPProtoClient = BlackCubeSocket.getInstance().getVoIPProtoClient();
        voIPProtoClient.registerDecoder(StompEvent.getInviteGroupEvent(), new StompProtoInviteDecoder(new StompProtoInviteDecoder.StompProtoInviteDelegate() {
            @Override
            public void onInviteNotify(InvitePacket packet) {
                // An invite sent by the local user comes back from the server; it is treated as
                // confirmation and moves the outgoing session to Calling instead of creating an
                // incoming call.
                if (verifyPacketIsSelf(packet)) {
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_CALLING);
                    return;
                }
                // Builds the incoming session with the remote sender as caller and the local user
                // as callee.
                CallSession session = BlackCubeCore.getInstance().obtainSession();
                session.setChannelId(packet.getChannelId());
                session.setCaller(packet.getFrom());
                session.setCallee(mConfigure.getUserId());
                session.setSessionProvider(SessionProvider.P2P);
                session.setCallDirection(CallDirection.Incoming);

                List<IceServer> ices = null;

                // A parse failure is only logged and then treated like an empty list.
                try {
                    ices = (List<IceServer>) JSONUtil.toBean(packet.getIces(), new TypeToken<List<IceServer>>() {}.getType());
                }
                catch (Exception e) {
                    LogUtil.e("parse ices failed:" + e.getMessage());
                }

                // Empty or missing ICE servers fall back to the defaults so the peer connection
                // always has servers to use.
                if (ices == null || (ices != null && ices.isEmpty())) {
                    ices = IceManager.DEFAULT_ICES;
                }

                // Replaces any config set through setRTCConfig; media type comes from the invite's
                // video flag, so an audio invite produces an AUDIO session.
                mRTCConfig = RTCConfig.builder()
                        .ice(ices)
                        .mediaType(packet.isVideo() ? RTCConfig.MediaType.VIDEO : RTCConfig.MediaType.AUDIO)
                        .build();
                session.setRTCConfig(mRTCConfig);
                Engine engine = BlackCubeCore.getInstance().getEngine();
                // The remote offer is set before SIGNAL_CALL_INVITED is posted, so the engine
                // already holds it when the received-call listener runs.
                engine.setRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), packet.getSdp()));
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_INVITED);
            }

            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
                LogUtil.e("BCVoIP", "Invite onAck: ");
            }

            @Override
            public void onInviteSync(InvitePacket packet) {

            }
        }));
        voIPProtoClient.registerDecoder(StompEvent.getAnswerGroupEvent(), new StompProtoAnswerDecoder(new StompProtoAnswerDecoder.StompProtoAnswerDelegate() {
            @Override
            public void onAnswerNotify(AnswerPacket packet) {
                // Echoes of the local user's own answer are ignored.
                if (verifyPacketIsSelf(packet)) {
                    return;
                }
                // Starts the timer that the ENGINE_CONNECTED branch ends, measuring the time from
                // answer to connection.
                Timer.begin("Session_connect");
                Engine engine = BlackCubeCore.getInstance().getEngine();
                // The answer SDP is applied and CONNECTING posted only when an engine exists;
                // otherwise the answer is dropped.
                if (engine != null) {
                    engine.setRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), packet.getSdp()));
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_CONNECTING);
                }
            }

            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
            }

            @Override
            public void onAnswerSync(AnswerPacket packet) {

            }
        }));
        voIPProtoClient.registerDecoder(StompEvent.getCancelGroupEvent(), new StompProtoCancelDecoder(new StompProtoCancelDecoder.StompProtoCancelDelegate() {
            @Override
            public void onCancelNotify(CancelPacket packet) {
                if (verifyPacketIsSelf(packet)) {
                    return;
                }
                // A cancel from the peer hangs up with false; a cancel sent by the service instead
                // goes through the error path below.
                BlackCubeCore.getInstance().hangUpCall(false);
            }

            @Override
            public void onCancelByService(CancelPacket packet) {
                LogUtil.d("BCVoIP", "received cancel command by service");
                // The THROW_EXCEPTION branch of didReceivedNotification ends the session, reports
                // this error to listeners and hangs up with true.
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION, BlackCubeError.th(BlackCubeError.ErrorCode.HANGUPBYSERVICE, packet.getReason()));
            }

            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
            }

            @Override
            public void onCancelSync(CancelPacket packet) {

            }
        }));
        voIPProtoClient.registerDecoder(StompEvent.getByeGroupEvent(), new StompProtoByeDecoder(new StompProtoByeDecoder.StompProtoByeDelegate() {
            @Override
            public void onByeNotify(ByePacket packet) {
                if (verifyPacketIsSelf(packet)) {
                    return;
                }
                // Same handling as cancel: a peer bye hangs up with false, a service bye becomes
                // an error signal.
                BlackCubeCore.getInstance().hangUpCall(false);
            }

            @Override
            public void onByeByService(ByePacket packet) {
                LogUtil.d("BCVoIP", "received bye command by service");
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION, BlackCubeError.th(BlackCubeError.ErrorCode.HANGUPBYSERVICE, packet.getReason()));
            }

            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
            }

            @Override
            public void onByeSync(ByePacket packet) {
            }
        }));
        voIPProtoClient.registerDecoder(StompEvent.getCandidateGroupEvent(), new StompProtoCandidateDecoder(new StompProtoCandidateDecoder.StompProtoCandidateDelegate() {
            @Override
            public void onCandidateNotify(CandidatePacket packet) {
                // Candidates that arrive while no engine exists are discarded.
                Engine engine = BlackCubeCore.getInstance().getEngine();
                if (engine != null) {
                    engine.addRemoteIceCandidate(JSONUtil.toBean(packet.getCandidate(), IceCandidate.class));
                }
            }
        }));
        // Sync and notify are both forwarded as SIGNAL_CALL_CHANGE_MEDIA with the packet as
        // args[0], which the CHANGE_MEDIA branch casts back.
        voIPProtoClient.registerDecoder(StompEvent.getConsultGroupEvent(), new StompProtoConsultDecoder(new StompProtoConsultDecoder.StompProtoConsultDelegate() {
            @Override
            public void onConsultSync(ConsultPacket packet) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_CHANGE_MEDIA, packet);
            }

            @Override
            public void onConsultNotify(ConsultPacket packet) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_CHANGE_MEDIA, packet);
            }


            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
            }
        }));
        voIPProtoClient.registerDecoder(StompEvent.getTryReinviteGroupEvent(), new StompProtoTryReinviteDecoder(new StompProtoTryReinviteDecoder.StompProtoTryReinviteDelegate() {
            @Override
            public void onAck(ChatSocketBean chatSocketBean) {

            }
        }));
        //用于心跳包订阅
        voIPProtoClient.registerDecoder(StompEvent.getConnectedGroupEvent(), new StompProtoConnectedDecoder(new StompProtoConnectedDecoder.StompProtoConnectedDelegate() {
            @Override
            public void onConnectedSync(Packet packet) {
                // Both the connected sync and its ack start the heartbeat subscription, so
                // whichever arrives first starts it.
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "received connectd sync");
                }
                BlackCubeHeartbeat.subscribe();
            }

            @Override
            public void onAck(ChatSocketBean chatSocketBean) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "received connectd ack");
                }
                BlackCubeHeartbeat.subscribe();
            }
        }));
    }

    /**
     * Compares the packet sender with the current user id; the id can change when the SDK
     * configure signal replaces mConfigure.
     */
    private boolean verifyPacketIsSelf(Packet packet) {
        return packet.getFrom().equals(mConfigure.getUserId());
    }

    /**
     * Config updates are applied before the session check, so they take effect even with no call.
     * Every other signal is ignored while no session exists.
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == BlackCubeSignalCenter.SIGNAL_UPDATE_SDK_CONFIGURE) {
            mConfigure = (BlackCubeConfigure) args[0];
        }
        CallSession session = BlackCubeCore.getInstance().getSession();
        if (session == null) {
            return;
        }

        if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_JOINED) {
            for (CallListener listener : mCallListeners) {
                // Listeners get a copy of the session; the remote view comes from the engine bound
                // to the live session.
                listener.onRemoteJoined(BlackCubeCore.getInstance().getCopySession(), BlackCubeRTCEngine.getEngine(BlackCubeCore.getInstance().getSession()).getRemoteView());
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTED) {
            // Ends the timers begun at ENGINE_CONNECTING and at answer receipt.
            Timer.end("RTCEngine_peer_connect");
            Timer.end("Session_connect");
            CallSession mSession = BlackCubeCore.getInstance().getSession();
            // Only the callee side posts SEND_CONNECTED, carrying the live session.
            if (mSession.getCallDirection() == CallDirection.Incoming) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CONNECTED, mSession);
            }

            // CONNECTED stamps the start time and sets Connected, then INCALL sets InCall; both
            // are handled by branches of this same method.
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_CONNECTED);
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_CALL_INCALL);
            for (CallListener listener : mCallListeners) {
                listener.onCallConnected(BlackCubeCore.getInstance().getCopySession(), BlackCubeRTCEngine.getEngine(BlackCubeCore.getInstance().getSession()).getLocalView());
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_FIRST_PACKET_RECEIVED) {
            // Listeners are not notified when no remote view exists; args[0] carries the media
            // type of the first packet.
            SurfaceView remoteView = getRenderSurfaceView(false);
            if (remoteView == null) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "get remoteview is null");
                }
                return;
            }

            for (CallListener listener : mCallListeners) {
                listener.onCallFirstPacketReceived((RTCConfig.MediaType) args[0], remoteView);
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTING) {
            // Begins the peer-connection timer that ENGINE_CONNECTED ends.
            Timer.begin("RTCEngine_peer_connect");
        } else if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED) {
            // A disconnect counts as a normal end only if the state is already End, set by the
            // HANGUP or THROW_EXCEPTION branches; otherwise a SESSIONDISCONNECTED error is posted,
            // which the THROW_EXCEPTION branch turns into End and a hang-up.
            if (BlackCubeCore.getInstance().getSession().getCallState() == CallState.End) {
                for (CallListener listener : mCallListeners) {
                    listener.onCallDisconnected(BlackCubeCore.getInstance().getCopySession());
                }
                // Listeners are notified first, then the list and config are cleared and the
                // session released, so the next call starts with no listeners and no service
                // config.
                mCallListeners.clear();
                mRTCConfig = null;
                BlackCubeCore.getInstance().releaseSession();
            } else {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION, BlackCubeError.th(BlackCubeError.ErrorCode.SESSIONDISCONNECTED));
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_HANGUP) {
            // Marking End here makes the following engine disconnect take the normal-end path.
            BlackCubeCore.getInstance().getSession().setCallState(CallState.End);
            BlackCubeCore.getInstance().getSession().setEndTime(NetTimeUtil.currentTimeMillis());
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_CALLING) {
            // Reached when the local user's own invite is echoed back; listeners get the local
            // view for the outgoing screen.
            BlackCubeCore.getInstance().getSession().setCallState(CallState.Calling);

            for (CallListener listener : mCallListeners) {
                listener.onCallOutgoing(BlackCubeCore.getInstance().getCopySession(), BlackCubeCore.getInstance().getEngine().getLocalView());
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_INVITED) {
            CallSession mSession = BlackCubeCore.getInstance().getSession();
            // The state changes before the received-call listener runs, so it sees Invited; it
            // receives the live session, not a copy.
            mSession.setCallState(CallState.Invited);

            if (mReceivedCallListener != null) {
                mReceivedCallListener.onReceivedCall(mSession);
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_INCALL) {
            BlackCubeCore.getInstance().getSession().setCallState(CallState.InCall);
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_CONNECTING) {
            BlackCubeCore.getInstance().getSession().setCallState(CallState.Connecting);

            for (CallListener listener : mCallListeners) {
                listener.onCallConnecting(BlackCubeCore.getInstance().getCopySession(), BlackCubeCore.getInstance().getEngine().getLocalView());
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_CONNECTED) {
            BlackCubeCore.getInstance().getSession().setStartTime(NetTimeUtil.currentTimeMillis());
            BlackCubeCore.getInstance().getSession().setCallState(CallState.Connected);
        } else if (id == BlackCubeSignalCenter.SIGNAL_SESSION_UPDATE_HANGUP_ACTION) {
            // args[0] must be a HangupAction; it is stored on the live session.
            BlackCubeCore.getInstance().getSession().setHangUpAction((HangupAction) args[0]);
        } else if (id == BlackCubeSignalCenter.SIGNAL_LOCAL_PREVIEW) {
            SurfaceView localView = getRenderSurfaceView(true);
            if (localView == null) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "get localview is null");
                }
                return;
            }

            for (CallListener listener : mCallListeners) {
                listener.onLocalPreview(BlackCubeCore.getInstance().getCopySession(), localView);
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION) {
            // Errors with no payload are dropped, and once the state is End later errors are
            // ignored, so only the first error of a session reaches listeners.
            if (args == null || (args != null && args.length == 0)) {
                return;
            }
            if (BlackCubeCore.getInstance().getSession().getCallState() == CallState.End) {
                return;
            }
            // End is set before listeners and the hang-up run, so a later DISCONNECTED is handled
            // as a normal end.
            BlackCubeCore.getInstance().getSession().setCallState(CallState.End);
            BlackCubeCore.getInstance().getSession().setEndTime(NetTimeUtil.currentTimeMillis());

            BlackCubeError error = (BlackCubeError) args[0];
            LogUtil.e("BCVoIP", error.toString());
            for (CallListener listener : mCallListeners) {
                listener.onError(BlackCubeCore.getInstance().getCopySession(), error);
            }

            BlackCubeCore.getInstance().hangUpCall(true);
        } else if (id == BlackCubeSignalCenter.SIGNAL_CALL_CHANGE_MEDIA) {
            CallSession mSession = BlackCubeCore.getInstance().getSession();
            ConsultPacket consultPacket = (ConsultPacket) args[0];

            //音频通话只同步麦克风状态，视频通话在对方关闭视频时切换为语音
            if (mSession.getRTCConfig().getMediaType() == RTCConfig.MediaType.AUDIO) {
                // The packet's audio flag is written straight to local audio enable.
                BlackCubeCore.getInstance().setEnableLocalAudio(consultPacket.isAudioEnable());
            } else {
                // In a video call only a false video flag acts; a true flag changes nothing, and
                // the switch is one-way to voice.
                if (!consultPacket.isVideoEnable()) {
                    BlackCubeCore.getInstance().getEngine().switchVoiceConnection();

                    for (CallListener listener : mCallListeners) {
                        listener.onCallChangedVoice(BlackCubeCore.getInstance().getCopySession());
                    }
                }
            }
        } else if (id == BlackCubeSignalCenter.SIGNAL_ENGINE_QUALITY_STATES) {
            // args[0] must be a Quality value.
            for (ConnectionStateListener listener : mConnectionStateListeners) {
                listener.onConnectQualityStateChange((Quality) args[0]);
            }
        }
    }

    /**
     * Returns the local or remote view of the current engine, or null when no engine exists, which
     * the callers treat as a reason to skip listener notification.
     */
    private SurfaceView getRenderSurfaceView(boolean localView) {
        Engine engine = BlackCubeCore.getInstance().getEngine();
        if (engine == null) {
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "Engine is null");
            }
            return null;
        }

        return localView ? engine.getLocalView() : engine.getRemoteView();
    }

    /**
     * Subscribes to system phone-state events and handles them on the main thread; events are
     * ignored while no session exists.
     */
    private void initPhoneCallListener() {
        RxBus.getInstance().toObservable(PhoneCallEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneCallEvent>() {
                    @Override
                    public void accept(PhoneCallEvent event) throws Exception {
                        LogUtil.i("系统电话来了: "+event.state);
                        if (!isCalling()){
                            return;
                        }
                        switch (event.state) {
                            // Ringing and idle leave the VoIP call as it is; only going off-hook
                            // ends it, using the default Terminate value.
                            case TelephonyManager.CALL_STATE_RINGING:
                            case TelephonyManager.CALL_STATE_IDLE:
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                //强制挂断
                                terminateCall();
                                break;
                        }
                    }
                });
    }

}
