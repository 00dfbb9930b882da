/*
 * Bridges the call engine and the signalling socket by observing BlackCubeSignalCenter signals. A
 * socket-created signal builds the StompProto. Engine signals become outgoing invite, answer,
 * candidate, bye, cancel, consult, heartbeat, connected and reinvite messages that read the
 * current session and configuration. Incoming socket messages are routed to Decoders kept in a
 * registry; each decoder is also posted as a socket filter and posted again when the socket is
 * recreated. SOCKET_CREATED must arrive before any decoder registration or send, and
 * UPDATE_SESSION must arrive before any send that reads the session field.
 */
package com.belvelor.voip.proto.stomp;

import com.belvelor.framework.model.ChatSocketBean;
import com.belvelor.framework.utils.JSONUtil;
import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.BlackCubeConfigure;
import com.belvelor.voip.Constant;
import com.belvelor.voip.api.CallDirection;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.api.Terminate;
import com.belvelor.voip.proto.ProtoFactory;
import com.belvelor.voip.proto.stomp.decoder.StompProtoDecoderRegistery;
import com.belvelor.voip.proto.stomp.packet.ConsultPacket;
import com.belvelor.voip.proto.stomp.packet.InvitePacket;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.signal.Signal;
import com.belvelor.voip.socket.VoIPSocket;
import com.belvelor.voip.utils.VoIPUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.webrtc.SessionDescription;

import ua.naiksoftware.stomp.dto.StompMessage;

public final class VoIPProtoClient implements Signal {

    private final static String TAG = "BCVoIP";

    /**
     * Null until SOCKET_CREATED arrives; replaced on each such signal.
     */
    private StompProto              mStompProto;
    /**
     * Created lazily by the first registerDecoder call that passes its checks, so it stays null
     * until then.
     */
    private StompProtoDecoderRegistery mRegister;
    private BlackCubeConfigure      mConfigure;
    /**
     * Set only by SIGNAL_UPDATE_SESSION; the offer, answer, candidate, bye, cancel and
     * media-change branches read it.
     */
    private CallSession             session;

    /**
     * Subscribes to each signal that didReceivedNotification handles; later
     * SIGNAL_UPDATE_SDK_CONFIGURE signals replace the configure passed here.
     */
    public VoIPProtoClient(BlackCubeConfigure configure) {
        mConfigure = configure;
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_UPDATE_SESSION);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_SOCKET_CREATED);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTED);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTING);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_SOCKET_HANDLE_MESSAGE);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_OFFER);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_ANSWER);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANDIDATE);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANCEL);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_BYE);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_CHANGE_MEDIA);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CALLHEARTBEAT);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CONNECTED);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_REINVITE);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_SOCKET_RECREATED);
        BlackCubeSignalCenter.addObserver(this, BlackCubeSignalCenter.SIGNAL_UPDATE_SDK_CONFIGURE);
    }

    private void initStompProtoClient(VoIPSocket connection) {
        mStompProto = ProtoFactory.createProto(connection);
        if (Constant.LOG_ENABLE)
            LogUtil.d(TAG, "protocol init.");
    }

    /**
     * Rejects codes outside the VoIP families, then returns silently for a null decoder or a call
     * made before the protocol exists. Otherwise it stores the decoder for the event and posts it
     * as a filter, which works because Decoder extends Filter, so the socket side can match
     * messages for it.
     */
    public void registerDecoder(@StompEvent.Event int event, Decoder decoder) {
        if (!StompEvent.isVoIPEvent(event)) {
            LogUtil.e(TAG, "非法的事件类型，参考StompEvent中定义的事件类型");
            return;
        }

        if (decoder == null || mStompProto == null) return;

        if (mRegister == null)
            mRegister = new StompProtoDecoderRegistery();
        mRegister.register(event, decoder);
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_REGISTER_FILTER, decoder);

        if (Constant.LOG_ENABLE)
            LogUtil.d(TAG, "register event[" + event + "] decoder[" + decoder.toString() + "]");
    }

    /**
     * Returns what the registry gives back for the event, or null for an invalid code or when no
     * decoder was ever registered; no signal is posted here.
     */
    public Decoder unregisterDecoder(@StompEvent.Event int event) {
        if (!StompEvent.isVoIPEvent(event)) {
            LogUtil.e(TAG, "非法的事件类型，参考StompEvent中定义的事件类型");
            return null;
        }

        if (mRegister != null) {
            return mRegister.unregister(event);
        }
        return null;
    }

    /**
     * Returns 0 for an outgoing call and 1 for any other direction; session must already be set.
     */
    private int getCancelByeDirection() {
        return session.getCallDirection() == CallDirection.Outgoing ? 0 : 1;
    }

    @Override
    public void didReceivedNotification(int signal, Object... args) {

        // A separate if, not part of the chain below; it only replaces the configuration and
        // matches none of the later branches.
        if (signal == BlackCubeSignalCenter.SIGNAL_UPDATE_SDK_CONFIGURE) {
            mConfigure = (BlackCubeConfigure)args[0];
        }

        if (signal == BlackCubeSignalCenter.SIGNAL_SOCKET_CREATED) {
            if (Constant.LOG_ENABLE)
                LogUtil.d(TAG, "socket created.");
            // Each creation replaces the protocol with one bound to the new socket.
            initStompProtoClient((VoIPSocket) args[0]);
        } else if (signal == BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTED) {
            if (Constant.LOG_ENABLE)
                LogUtil.d(TAG, "socket connected.");
        } else if (signal == BlackCubeSignalCenter.SIGNAL_SOCKET_CONNECTING) {
            // nothing to do while connecting
        } else if (signal == BlackCubeSignalCenter.SIGNAL_SOCKET_HANDLE_MESSAGE) {
            // Needs the bean, the body and the raw message; with fewer than three args the message
            // is dropped.
            if (args == null || (args != null && args.length < 3)) return;

            ChatSocketBean socketBean = (ChatSocketBean) args[0];
            String body = (String) args[1];
            StompMessage message = (StompMessage) args[2];

            Decoder decoder = null;
            // All acks share code 700, so ack decoders are looked up by the StompMessage and other
            // types by their code; mRegister must already exist, meaning at least one decoder was
            // registered.
            if (StompEvent.isAckEvent(socketBean.getType())) decoder = mRegister.getDecoder(message);
            else decoder = mRegister.getDecoder(socketBean.getType());

            // Returns early when VoIPUtils.checkNotNull returns true for the decoder; the text
            // passed names the unmatched event.
            if (VoIPUtils.checkNotNull(decoder, "Event(" + socketBean.getType() + ")未匹配到Decoder，请检查是否针对该Event进行了Decoder注册！")) return;

            if (Constant.LOG_ENABLE)
                LogUtil.d(TAG, "decoder: " + decoder);

            // Only the body string is decoded; the bean and the StompMessage serve only the
            // lookup.
            decoder.decode(body);
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_OFFER) {
            // Copies the session's ICE server list and sends it as JSON alongside the SDP offer
            // text; the media type is formatted from whether the configured type is VIDEO.
            Collection iceServers = new ArrayList<>();
            iceServers.addAll(session.getRTCConfig().getIceServerList());
            mStompProto.invite(
                    session.getChannelId(),
                    ((SessionDescription) args[0]).description,
                    JSONUtil.toJson(iceServers),
                    mConfigure.getUserId(),
                    InvitePacket.formatMediaType(session.getRTCConfig().getMediaType() == RTCConfig.MediaType.VIDEO));
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_ANSWER) {
            mStompProto.answer(session.getChannelId(), ((SessionDescription) args[0]).description, mConfigure.getUserId());
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANDIDATE) {
            // args[0] is serialized to JSON as posted, whatever candidate object the engine sent.
            mStompProto.candidate(mConfigure.getUserId(), session.getChannelId(), JSONUtil.toJson(args[0]));
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_BYE) {
            // Without an argument the manner stays Terminate.DEFAULT; the direction comes from the
            // session's call direction.
            Terminate manner = Terminate.DEFAULT;
            if (args != null && args.length > 0) {
                manner = (Terminate) args[0];
            }
            mStompProto.bye(session.getChannelId(), mConfigure.getUserId(), getCancelByeDirection(), manner);
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANCEL) {
            // Same defaulting of the manner and the same direction as the bye branch.
            Terminate manner = Terminate.DEFAULT;
            if (args != null && args.length > 0) {
                manner = (Terminate) args[0];
            }
            mStompProto.cancel(session.getChannelId(), mConfigure.getUserId(), getCancelByeDirection(), manner);
        } else if (signal == BlackCubeSignalCenter.SIGNAL_UPDATE_SESSION) {
            session = (CallSession) args[0];
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_CHANGE_MEDIA) {
            // Sends a consult built by ConsultPacket.buildDisableMedia from the media type in
            // args[0].
            mStompProto.consult(mConfigure.getUserId(), session.getChannelId(), ConsultPacket.buildDisableMedia((RTCConfig.MediaType) args[0]));
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CALLHEARTBEAT) {
            // Uses the session carried in args[0], which shadows the field, so heartbeats do not
            // depend on SIGNAL_UPDATE_SESSION.
            if (args == null || (args != null && args.length <= 0)) return;
            CallSession session = (CallSession) args[0];
            mStompProto.callheartbeat(mConfigure.getUserId(), session.getChannelId());
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CONNECTED) {
            // As with heartbeats, the channel id comes from the session in args, not from the
            // field.
            if (args == null || (args != null && args.length <= 0)) return;
            CallSession session = (CallSession) args[0];
            mStompProto.connected(mConfigure.getUserId(), session.getChannelId());
        } else if (signal == BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_REINVITE) {
            // Needs only the user id and token from the configuration, not the session.
            mStompProto.tryReinvite(mConfigure.getUserId(), mConfigure.getToken());
        } else if (signal == BlackCubeSignalCenter.SIGNAL_SOCKET_RECREATED) {
            // Nothing is posted again if no decoder was ever registered.
            if (mRegister == null) return;

            List<Decoder> filters = mRegister.getAllDecoder();
            if (filters == null) return;

            // toArray yields an Object[], which Java passes as the varargs array itself, so each
            // decoder arrives as its own argument; registerDecoder posts only one decoder.
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_REGISTER_FILTER, filters.toArray());
        }
    }
}
