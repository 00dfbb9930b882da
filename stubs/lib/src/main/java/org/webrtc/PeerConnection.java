// Stand-in for WebRTC's org.webrtc.PeerConnection: writes and reads SDP text, gathers (mDNS host) candidates and walks the ICE/connection states once both descriptions and a remote candidate are in, reporting every step (and CLOSED on close()) to the observer, and each receiver's first packet 300 ms after it connects. No media flows.
package org.webrtc;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeerConnection {
    public enum IceGatheringState {NEW, GATHERING, COMPLETE}

    public enum IceConnectionState {NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED}

    public enum PeerConnectionState {NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED}

    public enum SignalingState {STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED}

    public enum TcpCandidatePolicy {ENABLED, DISABLED}

    public enum BundlePolicy {BALANCED, MAXBUNDLE, MAXCOMPAT}

    public enum RtcpMuxPolicy {NEGOTIATE, REQUIRE}

    public enum ContinualGatheringPolicy {GATHER_ONCE, GATHER_CONTINUALLY}

    public enum KeyType {RSA, ECDSA}

    public enum SdpSemantics {PLAN_B, UNIFIED_PLAN}

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final Observer observer;
    private final ExecutorService signaling = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService media = Executors.newSingleThreadScheduledExecutor();
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String ufrag = token(8);
    private final String pwd = token(24);
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private List<RtpReceiver> receivers = new ArrayList<>();
    private PeerConnectionState state = PeerConnectionState.NEW;
    private boolean closed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.observer = observer;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public List<RtpReceiver> getReceivers() {
        return new ArrayList<>(receivers);
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public PeerConnectionState connectionState() {
        return state;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        List<String> kinds = new ArrayList<>();
        boolean video = wants(constraints, "OfferToReceiveVideo");
        for (RtpSender s : senders) {
            if (s.track() != null && s.track() instanceof VideoTrack) video = true;
        }
        kinds.add(MediaStreamTrack.AUDIO_TRACK_KIND);
        if (video) kinds.add(MediaStreamTrack.VIDEO_TRACK_KIND);
        signaling.execute(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp(kinds))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeSdp(mediaKinds(remoteDescription.description))));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            localDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            gather(mediaKinds(sdp.description).size());
            tryConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            List<String> kinds = mediaKinds(sdp.description);
            if (kinds.isEmpty()) {
                sdpObserver.onSetFailure("SessionDescription has no media section");
                return;
            }
            remoteDescription = sdp;
            observer.onSignalingChange(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            MediaStream stream = new MediaStream("remote-" + token(6));
            receivers = new ArrayList<>();
            for (String kind : kinds) {
                MediaStreamTrack track;
                if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
                    VideoTrack v = new VideoTrack(UUID.randomUUID().toString());
                    stream.videoTracks.add(v);
                    track = v;
                } else {
                    AudioTrack a = new AudioTrack(UUID.randomUUID().toString());
                    stream.audioTracks.add(a);
                    track = a;
                }
                RtpReceiver receiver = new RtpReceiver(track);
                receivers.add(receiver);
                observer.onAddTrack(receiver, new MediaStream[]{stream});
            }
            observer.onAddStream(stream);
            sdpObserver.onSetSuccess();
            tryConnect();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:") && !candidate.sdp.startsWith("a=candidate:")) {
            return false;
        }
        signaling.execute(() -> {
            remoteCandidates.add(candidate);
            tryConnect();
        });
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return true;
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        signaling.execute(() -> {
            List<StatsReport> reports = new ArrayList<>();
            double now = System.currentTimeMillis();
            for (RtpSender s : senders) {
                if (s.track() == null || track != null && track != s.track()) continue;
                reports.add(new StatsReport("ssrc_" + s.track().id() + "_send", "ssrc", now, new StatsReport.Value[]{
                        new StatsReport.Value("mediaType", s.track().kind()),
                        new StatsReport.Value("googTrackId", s.track().id()),
                        new StatsReport.Value("bytesSent", "0"),
                        new StatsReport.Value("packetsSent", "0"),
                        new StatsReport.Value("packetsLost", "0")}));
            }
            statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        });
        return true;
    }

    /** As WebRTC's close(): reports the ICE connection, connection and signalling states as CLOSED, once. */
    public void close() {
        signaling.execute(() -> {
            if (closed) return;
            closed = true;
            state = PeerConnectionState.CLOSED;
            observer.onIceConnectionChange(IceConnectionState.CLOSED);
            observer.onConnectionChange(PeerConnectionState.CLOSED);
            observer.onSignalingChange(SignalingState.CLOSED);
        });
    }

    public void dispose() {
        close();
        signaling.shutdown();
        media.shutdownNow();
    }

    private void gather(int sections) {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        for (int i = 0; i < sections; i++) {
            String host = UUID.randomUUID() + ".local";
            observer.onIceCandidate(new IceCandidate(String.valueOf(i), i, "candidate:" + (1000 + i) + " 1 udp 2122260223 " + host + " "
                    + (40000 + new Random().nextInt(20000)) + " typ host generation 0 ufrag " + ufrag + " network-id 1"));
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void tryConnect() {
        if (closed || state != PeerConnectionState.NEW || localDescription == null || remoteDescription == null || remoteCandidates.isEmpty()) {
            return;
        }
        state = PeerConnectionState.CONNECTING;
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        state = PeerConnectionState.CONNECTED;
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        // Media follows the connection: its first packets arrive a moment after the connection is reported, as over a network.
        media.schedule(() -> signaling.execute(() -> {
            if (!closed) for (RtpReceiver r : receivers) r.firstPacket();
        }), 300, TimeUnit.MILLISECONDS);
    }

    private static boolean wants(MediaConstraints constraints, String key) {
        if (constraints == null) return false;
        for (MediaConstraints.KeyValuePair p : constraints.mandatory) {
            if (p.getKey().equals(key)) return "true".equals(p.getValue());
        }
        return false;
    }

    private static List<String> mediaKinds(String sdp) {
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) kinds.add(line.substring(2, line.indexOf(' ')));
        }
        return kinds;
    }

    private String writeSdp(List<String> kinds) {
        StringBuilder sb = new StringBuilder();
        long session = Math.abs(new Random().nextLong());
        String any = new InetSocketAddress(0).getAddress().getHostAddress();
        sb.append("v=0\r\no=- ").append(session).append(" 2 IN IP4 ").append(InetAddress.getLoopbackAddress().getHostAddress()).append("\r\ns=-\r\nt=0 0\r\n");
        sb.append("a=group:BUNDLE");
        for (int i = 0; i < kinds.size(); i++) sb.append(' ').append(i);
        sb.append("\r\na=msid-semantic: WMS ARDAMS\r\n");
        String fingerprint = fingerprint();
        for (int i = 0; i < kinds.size(); i++) {
            boolean video = MediaStreamTrack.VIDEO_TRACK_KIND.equals(kinds.get(i));
            sb.append("m=").append(kinds.get(i)).append(" 9 UDP/TLS/RTP/SAVPF ").append(video ? "96 102" : "111").append("\r\n");
            sb.append("c=IN IP4 ").append(any).append("\r\na=rtcp:9 IN IP4 ").append(any).append("\r\n");
            sb.append("a=ice-ufrag:").append(ufrag).append("\r\na=ice-pwd:").append(pwd).append("\r\n");
            sb.append("a=ice-options:trickle renomination\r\na=fingerprint:sha-256 ").append(fingerprint).append("\r\n");
            sb.append("a=setup:").append(localDescription == null && remoteDescription == null ? "actpass" : "active").append("\r\n");
            sb.append("a=mid:").append(i).append("\r\na=sendrecv\r\na=rtcp-mux\r\n");
            if (video) {
                sb.append("a=rtpmap:96 VP8/90000\r\na=rtpmap:102 H264/90000\r\n");
                sb.append("a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=640c1f\r\n");
            } else {
                sb.append("a=rtpmap:111 opus/48000/2\r\na=fmtp:111 minptime=10;useinbandfec=1\r\n");
            }
        }
        return sb.toString();
    }

    private static String fingerprint() {
        byte[] b = new byte[32];
        new Random().nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) sb.append(i == 0 ? "" : ":").append(String.format("%02X", b[i]));
        return sb.toString();
    }

    private static String token(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }
}
