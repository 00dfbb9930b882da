/*
 * Drives one WebRTC call: it builds the factory and peer connection from the call config, captures
 * local camera and microphone tracks, negotiates offer or answer, and exchanges ICE candidates.
 * State is touched from a static single-thread executor, from the main thread for views, and from
 * a private HandlerThread for delayed disconnect and stats messages. The expected order is
 * setCallDirection, createPeerConnection, then either createOffer, or setRemoteDescription with
 * createAnswer; onCreateSuccess and onSetSuccess chain each SDP step to the next. Connection
 * changes become BlackCubeSignalCenter signals. release tears everything down and nulls
 * mRtcConfig, which later tasks read as the released marker.
 */
package com.belvelor.voip.engine.webrtc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.Nullable;

import com.belvelor.framework.utils.log.LogUtil;
import com.belvelor.voip.BlackCubeError;
import com.belvelor.voip.Constant;
import com.belvelor.voip.api.CallDirection;
import com.belvelor.voip.api.CameraSwitchCallback;
import com.belvelor.voip.api.Quality;
import com.belvelor.voip.api.RTCConfig;
import com.belvelor.voip.engine.IceManager;
import com.belvelor.voip.engine.IceServer;
import com.belvelor.voip.signal.BlackCubeSignalCenter;
import com.belvelor.voip.utils.ContextUtils;
import com.belvelor.voip.utils.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AppRTCAudioManager;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Peer connection client implementation.
 *
 * <p>Most public methods run their work on a single background executor.
 */
final class PeerConnectionClient implements PeerConnection.Observer, SdpObserver,
        CameraVideoCapturer.CameraEventsHandler {

    /**
     * Receives the local SDP to send and the disconnect delay chosen by postDisconnectSignal.
     */
    public PeerConnectionEvents mEvents;
    public PeerConnectionFactory mPeerConnectionFactory;
    public PeerConnection mPeerConnection;
    /**
     * mRemoteSDP holds a remote description that arrived before the connection existed, until
     * createAnswer applies it; mLocalSDP is the latest locally created description, which
     * onSetSuccess sends.
     */
    public SessionDescription mRemoteSDP, mLocalSDP;
    /**
     * Both views are created on the main thread once the connection exists, and are released and
     * nulled by release.
     */
    public SurfaceViewRenderer mLocalView;
    public SurfaceViewRenderer mRemoteView;
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final int BPS_IN_KBPS = 1000;
    private static final String CPU_OVERUSE_DETECTION_CONSTRANIT = "googCpuOveruseDetection";
    private static final String DEFAULT_VIDEO_CODEC = "H264 High";
    private static final String VIDEO_CODEC_H264 = "H264";
    private static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
    private static final String VIDEO_CODEC_H264_HIGH = "H264 High";
    private static final String VIDEO_CODEC_VP8 = "VP8";
    private static final String VIDEO_CODEC_VP9 = "VP9";
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String VIDEO_TRACK_TYPE = "video";
    /**
     * Handler what code for the delayed disconnect signal; what code 1 is the stats poll.
     */
    private final static int HANDLE_DISCONNECTED_WHAT = 0;
    /**
     * Grace period in milliseconds (40 s) a DISCONNECTED or FAILED connection gets to recover
     * before the disconnect signal fires.
     */
    private final static int MAX_RTC_RECONNECT_TIME = 40000;
    /**
     * Static, so every instance shares this one thread; tasks from creation, release and callbacks
     * run strictly in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Remembered so that an audio track created after setEnableLocalAudio starts muted or unmuted
     * to match.
     */
    private boolean enableAudio = true;
    private AppRTCAudioManager audioManager;
    /**
     * Remote candidates that could not be applied yet; drained in arrival order once a remote
     * description is set.
     */
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    private Context mApplication;
    private RTCConfig mRtcConfig;
    private ProxyVideoSink mRemoteProxyRenderer, mLocalProxyRenderer;
    private EglBase mRootEglBase;

    private @Nullable
    VideoCapturer videoCapturer;

    private @Nullable
    AudioSource audioSource;
    private @Nullable
    VideoSource videoSource;

    private @Nullable
    SurfaceTextureHelper surfaceTextureHelper;
    private @Nullable
    VideoTrack localVideoTrack;
    private @Nullable
    AudioTrack localAudioTrack;
    private @Nullable
    RtpSender localVideoSender;
    private CallDirection mCallDirection;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Keeps the local answer from being sent more than once per call; release resets it.
     */
    private boolean sendAnswered;

    /**
     * Device models for which a Camera2 capturer replaces whatever createVideoTrack picked first.
     */
    private static final List<String> ONLY_USE_CAMERA2_DEVICES =
            Arrays.asList("PBBM30", "Redmi 6A");

    public PeerConnectionClient(final Context application, EglBase eglBase,
                                final PeerConnectionEvents events) {
        mApplication = application;
        mRootEglBase = eglBase;
        mEvents = events;
        mHandlerThread = new HandlerThread("PeerConnectionClient");
        mHandlerThread.start();
        // Runs on mHandlerThread, so delayed disconnect signals and stats polls block neither the
        // executor nor the main thread.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Fires only if no CONNECTED state removed the message during its delay; see
                    // onConnectionChange.
                    case HANDLE_DISCONNECTED_WHAT:
                        LogUtil.d("BCVoIP", "PeerConnection send SIGNAL_ENGINE_DISCONNECTED signal");
                        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED);
                        break;
                    // Stats poll: hands the report to PeerConnectionQualityStatistics and
                    // schedules itself 5000 ms later. It stops once the connection is null, and
                    // release also removes it.
                    case 1:
                        if (mPeerConnection != null) {
                            mPeerConnection.getStats(reports -> {
                                PeerConnectionQualityStatistics.updateEncoderStatistics(reports);
                            }, null);
                            sendEmptyMessageDelayed(1, 5 * 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the factory and connection once, on the executor, and reports the connection to
     * listener. If a live connection exists, the listener is called at once on the caller's
     * thread. After a fresh build it is called on the main thread. If another queued task already
     * built the connection, it is called on the executor.
     */
    public void createPeerConnection(RTCConfig rtcConfig, PeerConnectionDelegate listener) {
        // A null config means release() ran and the connection waits to be disposed on the executor.
        if (mPeerConnection == null || mRtcConfig == null) {
            // If a released connection still exists at this point, release queued its dispose task
            // ahead of this one. The check below therefore sees null, and a fresh connection is
            // built.
            executor.execute(() -> {
                // The lock is on PeerConnection.class, which every instance shares, and covers the
                // whole build.
                synchronized (PeerConnection.class) {
                    if (mPeerConnection != null) {
                        if (listener != null) {
                            listener.onPeerConnectCreated(mPeerConnection);
                        }
                        return;
                    }
                    // Stored first because createLocalMediaStream and isVideoCallEnabled read it.
                    mRtcConfig = rtcConfig;
                    Timer.begin("RTCEngine_init");
                    // Global library setup with the internal tracer enabled; it runs on every
                    // fresh build.
                    PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(mApplication)
                            .setEnableInternalTracer(true)
                            .createInitializationOptions());
                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    VideoEncoderFactory encoderFactory =
                            new DefaultVideoEncoderFactory(mRootEglBase.getEglBaseContext(), true, true);
                    VideoDecoderFactory decoderFactory =
                            new DefaultVideoDecoderFactory(mRootEglBase.getEglBaseContext());
                    AudioDeviceModule audioDeviceModule = createJavaAudioDevice();
                    mPeerConnectionFactory =
                            PeerConnectionFactory.builder()
                                    .setOptions(options)
                                    .setAudioDeviceModule(audioDeviceModule)
                                    .setVideoEncoderFactory(encoderFactory)
                                    .setVideoDecoderFactory(decoderFactory)
                                    .createPeerConnectionFactory();
                    if (mPeerConnectionFactory == null) {
                        LogUtil.e("BCVoIP", "PeerConnectionFactory create failed\uff01");
                    }
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "PeerConnectionFactory create successful");
                    }

                    List<IceServer> iceServers = this.mRtcConfig.getIceServerList();
                    // A missing or empty server list falls back to IceManager.DEFAULT_ICES.
                    if (iceServers == null || (iceServers != null && iceServers.isEmpty())) {
                        iceServers = IceManager.DEFAULT_ICES;
                    }
                    List<PeerConnection.IceServer> list = new ArrayList<>(iceServers.size());
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("RTCEngine uses the following nodes:");
                    }
                    for (IceServer server : iceServers) {
                        PeerConnection.IceServer iceServer =
                                PeerConnection.IceServer.builder(server.getUrl())
                                        .setUsername(server.getUsername())
                                        .setPassword(server.getPassword())
                                        .createIceServer();
                        list.add(iceServer);
                    }
                    PeerConnection.RTCConfiguration rtcConfiguration =
                            new PeerConnection.RTCConfiguration(list);
                    // TCP candidates are only useful when connecting to a server that supports
                    // ICE-TCP.
                    rtcConfiguration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
                    // All media shares one transport, and RTCP must be multiplexed on the RTP
                    // port.
                    rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
                    rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                    // Gathering continues after the first pass, so network changes keep producing
                    // candidates for onIceCandidate.
                    rtcConfiguration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
                    // Use ECDSA encryption.
                    rtcConfiguration.keyType = PeerConnection.KeyType.ECDSA;
                    // Unified Plan: local tracks are added one by one with addTrack, and remote
                    // ones are reported through onAddTrack.
                    rtcConfiguration.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

                    mPeerConnection = mPeerConnectionFactory.createPeerConnection(rtcConfiguration, this);
                    // On failure the listener is never called and no views are created.
                    if (mPeerConnection == null) {
                        LogUtil.e("BCVoIP", "PeerConnection create failed\uff01");
                        return;
                    }
                    // Tracks and the capturer must exist before the main-thread block below
                    // attaches the local view.
                    createLocalMediaStream();

                    // Views are built on the main thread, which createSurfaceViewRenderer checks.
                    // Both proxy sinks are created here, so onAddStream depends on this block
                    // having run.
                    ContextUtils.post(() -> {
                        mRemoteProxyRenderer = new ProxyVideoSink();
                        mLocalProxyRenderer = new ProxyVideoSink();
                        mLocalView = createSurfaceViewRenderer();
                        mLocalProxyRenderer.setTarget(mLocalView);

                        //Today we consider default as front camera and you can switch it if you want
                        if (isVideoCallEnabled()) {
                            // isVideoCallEnabled needs a capturer, and createVideoTrack builds the
                            // track right after finding one, so the track exists here.
                            localVideoTrack.setEnabled(true);
                            localVideoTrack.addSink(mLocalView);
                        }
                        if (listener != null) {
                            listener.onPeerConnectCreated(mPeerConnection);
                        }
                        // release() was called while the views were being set up
                        if (mRtcConfig == null) {
                            // Running release again frees the views just created; mRtcConfig stays
                            // null.
                            release();
                        }
                        Timer.end("RTCEngine_init");
                    });
                }
            });
        } else {
            if (listener != null) {
                listener.onPeerConnectCreated(mPeerConnection);
            }
        }
    }

    /**
     * Must run on the main thread, or checkIsOnMainThread throws. Each renderer shares the root
     * EGL context, fits frames inside the view, is mirrored and is layered as a media overlay.
     */
    public SurfaceViewRenderer createSurfaceViewRenderer() {
        ThreadUtils.checkIsOnMainThread();
        SurfaceViewRenderer surfaceViewRenderer = new SurfaceViewRenderer(mApplication);
        surfaceViewRenderer.init(mRootEglBase.getEglBaseContext(), null);
        surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        surfaceViewRenderer.setMirror(true);
        surfaceViewRenderer.setZOrderMediaOverlay(true);
        return surfaceViewRenderer;
    }

    /**
     * Adds tracks under one stream label. Video is added only for VIDEO calls with a working
     * camera; audio is always added. Needs mPeerConnection and mRtcConfig to be set.
     */
    private void createLocalMediaStream() {
        String mediaStreamLabel = "ARDAMS";
        List<String> mediaStreamLabels = Collections.singletonList(mediaStreamLabel);
        if (mRtcConfig.getMediaType() == RTCConfig.MediaType.VIDEO) {
            VideoTrack videoTrack = createVideoTrack();
            if (videoTrack != null) {
                // Skipped when no camera capturer could be created, so this side then sends only
                // audio.
                mPeerConnection.addTrack(videoTrack, mediaStreamLabels);
            }
        }
        mPeerConnection.addTrack(createAudioTrack(), mediaStreamLabels);
        if (isVideoCallEnabled()) {
            // Must run before setVideoBitrate, which edits this sender's parameters.
            findVideoSender();
        }
    }

    /**
     * Senders without a track are skipped; if several senders carry video, the last one found is
     * kept.
     */
    private void findVideoSender() {
        for (RtpSender sender : mPeerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                if (trackType.equals(VIDEO_TRACK_TYPE)) {
                    LogUtil.d("BCVoIP", "Found video sender.");
                    localVideoSender = sender;
                }
            }
        }
    }

    /**
     * Returns null when no factory exists; otherwise the track starts enabled or muted according
     * to enableAudio.
     */
    private AudioTrack createAudioTrack() {
        if (mPeerConnectionFactory == null) {
            Logging.d("BCVoIP", "The PeerConnectionFactory has not been initialized yet");
            return null;
        }
        audioSource = mPeerConnectionFactory.createAudioSource(createAudioConstraints());
        localAudioTrack = mPeerConnectionFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        if (enableAudio) {
            localAudioTrack.setEnabled(true);
        } else {
            localAudioTrack.setEnabled(false);
        }
        return localAudioTrack;
    }

    /**
     * Requests echo cancellation, noise suppression and CPU overuse detection, and turns off
     * automatic gain control and the high-pass filter.
     */
    private MediaConstraints createAudioConstraints() {
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(CPU_OVERUSE_DETECTION_CONSTRANIT, "true"));
        return audioConstraints;
    }

    /**
     * Picks a capturer, starts capture at the configured width, height and fps, and wraps the
     * source in a track. Returns null without a factory or a camera, which leaves video off.
     */
    private VideoTrack createVideoTrack() {
        if (mPeerConnectionFactory == null) {
            Logging.d("BCVoIP", "The PeerConnectionFactory has not been initialized yet");
            return null;
        }

        if (Camera2Enumerator.isSupported(mApplication)) {
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mApplication));
        } else {
            // Camera1 capturing to a texture, used when Camera2 is not supported.
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }

        // Listed models above API 21 switch to Camera2 even after the first choice was made.
        if (ONLY_USE_CAMERA2_DEVICES.contains(Build.MODEL) && Build.VERSION.SDK_INT > 21) {
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mApplication));
        }

        if (videoCapturer == null) {
            Logging.d("BCVoIP", "No camera capturer could be created");
            return null;
        }
        // Frames are delivered on a helper thread named CaptureThread that shares the root EGL
        // context.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mRootEglBase.getEglBaseContext());
        videoSource = mPeerConnectionFactory.createVideoSource(videoCapturer.isScreencast());
        videoCapturer.initialize(surfaceTextureHelper, mApplication, videoSource.getCapturerObserver());

        // Capture starts before the track exists; stopVideoSource and startVideoSource later pause
        // and resume it.
        videoCapturer.startCapture(mRtcConfig.getVideoWidth(), mRtcConfig.getVideoHeight(), mRtcConfig.getFps());
        localVideoTrack = mPeerConnectionFactory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        return localVideoTrack;
    }

    /**
     * Makes two passes over the device names. The first front-facing camera that yields a capturer
     * wins; otherwise the first other camera does; null comes back when none work. This client
     * receives the camera events.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        Logging.d("BCVoIP", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("BCVoIP", "Creating front facing camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, this);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        Logging.d("BCVoIP", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("BCVoIP", "Creating other camera capturer.");
                VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, this);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }


    /**
     * Applies the configured bitrate bounds and fps to every encoding of the video sender. Skipped
     * for audio calls, and stopped on the executor when the connection, sender or encodings are
     * missing.
     */
    public void setVideoBitrate() {
        if (!isVideoCallEnabled()) {
            return;
        }

        executor.execute(() -> {
            if (mPeerConnection == null) {
                return;
            }
            Integer minVideoBitrateKbps = mRtcConfig.getMinVideoBitrate();
            Integer maxVideoBitrateKbps = mRtcConfig.getMaxVideoBitrate();
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "Requested min video bitrate: " + minVideoBitrateKbps);
            }
            if (Constant.LOG_ENABLE) {
                LogUtil.d("BCVoIP", "Requested max video bitrate: " + maxVideoBitrateKbps);
            }
            if (localVideoSender == null) {
                LogUtil.w("BCVoIP", "Sender is not ready.");
                return;
            }

            RtpParameters parameters = localVideoSender.getParameters();
            if (parameters.encodings.size() == 0) {
                LogUtil.w("BCVoIP", "RtpParameters are not ready.");
                return;
            }

            // Config values are in kbps: a min of 300 and a max of 1500 become 300000 and 1500000
            // bps.
            for (RtpParameters.Encoding encoding : parameters.encodings) {
                // Null value means no limit.
                encoding.minBitrateBps =
                        minVideoBitrateKbps == null ? null : minVideoBitrateKbps * BPS_IN_KBPS;
                encoding.maxBitrateBps =
                        maxVideoBitrateKbps == null ? null : maxVideoBitrateKbps * BPS_IN_KBPS;
                encoding.maxFramerate = mRtcConfig.getFps();
            }
            // setParameters returns false when the change is rejected; the only effect is a log
            // line.
            if (!localVideoSender.setParameters(parameters)) {
                if (Constant.LOG_ENABLE) {
                    LogUtil.e("BCVoIP", "RtpSender.setParameters failed.");
                }
            } else {
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "Configured min video bitrate to: " + minVideoBitrateKbps);
                }
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "Configured max video bitrate to: " + maxVideoBitrateKbps);
                }
            }
        });
    }

    /**
     * The offer asks to receive both audio and video. The result arrives in onCreateSuccess, which
     * sets it as the local description.
     */
    public void createOffer() {
        executor.execute(() -> {
            if (mPeerConnection != null) {
                mPeerConnection.createOffer(this, getMediaConstraints());
            }
        });
    }

    /**
     * A remote offer stashed by setRemoteDescription before the connection existed is applied
     * first, so the answer is built against it.
     */
    public void createAnswer() {
        executor.execute(() -> {
            if (mPeerConnection != null) {
                if (mRemoteSDP != null) {
                    setRemoteDescriptionInternal(mRemoteSDP);
                    mRemoteSDP = null;
                }
                mPeerConnection.createAnswer(this, getMediaConstraints());
            }
        });
    }

    /**
     * Maps connection states to signals on the executor. A CONNECTED that cancels a pending
     * disconnect counts as a silent recovery: no CONNECTED signal is posted, only the quality
     * reset.
     */
    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
        LogUtil.i("BCVoIP", "onConnectionChange --> newState:" + newState);
        executor.execute(() -> {
            if (newState == PeerConnection.PeerConnectionState.CONNECTING) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTING);
            } else if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                if (mHandler.hasMessages(HANDLE_DISCONNECTED_WHAT)) {
                    mHandler.removeMessages(HANDLE_DISCONNECTED_WHAT);
                } else {
                    //If there is no pending disconnect message, only the connected signal is sent
                    BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_CONNECTED);
                }
                //The initial quality state is normal
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_QUALITY_STATES, Quality.NORMAL);
            } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
                // Example: DISCONNECTED at t=0 schedules the disconnect signal for t=40 s, and a
                // CONNECTED before then removes it.
                postDisconnectSignal(MAX_RTC_RECONNECT_TIME);
            } else if (newState == PeerConnection.PeerConnectionState.CLOSED) {
                // CLOSED signals the disconnect without delay.
                postDisconnectSignal(0);
            } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                postDisconnectSignal(MAX_RTC_RECONNECT_TIME);
            }
        });
    }

    /**
     * Reports the delay to mEvents, then replaces any pending disconnect message, so a later state
     * restarts the timer. For example, DISCONNECTED at 0 s followed by FAILED at 10 s fires at 50
     * s, while CLOSED fires at once.
     */
    private void postDisconnectSignal(int delayTime) {
        mEvents.onPostDisconnectSignal(delayTime);
        //Replace any pending disconnect message
        mHandler.removeMessages(HANDLE_DISCONNECTED_WHAT);
        mHandler.sendEmptyMessageDelayed(HANDLE_DISCONNECTED_WHAT, delayTime);
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
        LogUtil.i("BCVoIP", "onIceConnectionChange --> newState:" + newState);
        // Times ICE checking until connected with Timer; other states are ignored.
        if (newState == PeerConnection.IceConnectionState.CHECKING) {
            Timer.begin("RTCEngine_ice_connect");
        } else if (newState == PeerConnection.IceConnectionState.CONNECTED) {
            Timer.end("RTCEngine_ice_connect");
        }
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        // No need to handle
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        // Times candidate gathering from its start to completion.
        if (newState == PeerConnection.IceGatheringState.GATHERING) {
            Timer.begin("RTCEngine_ice_gathering");
        } else if (newState == PeerConnection.IceGatheringState.COMPLETE) {
            Timer.end("RTCEngine_ice_gathering");
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Each local candidate is forwarded through the signal center, for the signaling layer to
        // send.
        LogUtil.i("BCVoIP", "onIceCandidate --> candidate:" + candidate);
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_CANDIDATE, candidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    /**
     * Runs on the main thread: creates the remote view, points the remote proxy at it, and
     * attaches only the first remote video track. JOINED is posted even for a stream with no
     * video.
     */
    @Override
    public void onAddStream(final MediaStream stream) {
        ContextUtils.post(() -> {

            mRemoteView = createSurfaceViewRenderer();
            // mRemoteProxyRenderer is created in the main-thread block of createPeerConnection, so
            // that block must already have run.
            mRemoteProxyRenderer.setTarget(mRemoteView);
            if (!stream.videoTracks.isEmpty()) {
                final VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
                remoteVideoTrack.addSink(mRemoteProxyRenderer);
            }
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_JOINED);
        });
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        LogUtil.e("BCVoIP", "onRemoveStream: ");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
        // Posts the first-packet signal when media first arrives; any type other than video is
        // reported as AUDIO.
        rtpReceiver.SetObserver(new RtpReceiver.Observer() {
            @Override
            public void onFirstPacketReceived(MediaStreamTrack.MediaType mediaType) {
                BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_FIRST_PACKET_RECEIVED,
                        mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO ?
                                RTCConfig.MediaType.VIDEO : RTCConfig.MediaType.AUDIO);
            }
        });
    }

    /**
     * Keeps a copy as mLocalSDP, which onSetSuccess sends, then sets it locally with this class as
     * the observer.
     */
    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        if (Constant.LOG_ENABLE) {
            LogUtil.i("BCVoIP", "create offer:" + sdp.type + " successful");
        }
        final SessionDescription newSdp = new SessionDescription(sdp.type, sdp.description);
        mLocalSDP = newSdp;
        mPeerConnection.setLocalDescription(this, newSdp);
    }

    /**
     * One callback serves both local and remote sets, so the branches infer which one finished
     * from the descriptions that now exist. Any direction other than Outgoing, including none,
     * takes the answering branch.
     */
    @Override
    public void onSetSuccess() {
        executor.execute(() -> {
            if (mPeerConnection == null) {
                return;
            }
            if (mCallDirection == CallDirection.Outgoing) {
                // Outgoing with no remote description yet means the local offer was just set, so
                // it is sent now.
                if (mPeerConnection.getRemoteDescription() == null) {
                    // Local sdp is set.
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Offer::Local sdp set succesfully");
                    }
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Offer::Send local sdp.");
                    }
                    mEvents.onLocalDescription(mLocalSDP);
                } else {
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Offer::Remote sdp set succesfully");
                    }
                    // The remote answer is now in place, so queued candidates can be applied.
                    drainCandidates();
                }
            } else {
                if (mPeerConnection.getRemoteDescription() == null) {
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Answer:Remote sdp is null");
                    }
                } else {
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Answer:Remote set succesfully");
                    }
                }
                // On the answering side the remote offer is set first, so a local description
                // being present means the answer just took effect.
                if (mPeerConnection.getLocalDescription() != null) {
                    // The local answer is set: send it once and drain candidates.
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Answer::Local sdp set succesfully");
                    }
                    if (!sendAnswered) {
                        mEvents.onLocalDescription(mLocalSDP);
                        sendAnswered = true;
                    } else {
                        if (Constant.LOG_ENABLE) {
                            LogUtil.d("BCVoIP", "Answer:send answer(" + sendAnswered + ")");
                        }
                    }
                    drainCandidates();
                } else {
                    if (Constant.LOG_ENABLE) {
                        LogUtil.d("BCVoIP", "Answer::Remote sdp set succesfully");
                    }
                }
            }
        });
    }


    public void setCallDirection(CallDirection direction) {
        this.mCallDirection = direction;
    }

    @Override
    public void onCreateFailure(String error) {
        LogUtil.e("BCVoIP", "Create sdp failed: " + error);
        // Any SDP creation or set failure ends the call with an immediate disconnect signal.
        executor.execute(() -> postDisconnectSignal(0));
    }

    @Override
    public void onSetFailure(String error) {
        LogUtil.e("BCVoIP", "Set sdp failed: " + error);
        executor.execute(() -> postDisconnectSignal(0));
    }

    // Switches to the next available camera.
    public void switchCamera(CameraSwitchCallback switchCallback) {
        // Only for video calls; the switch runs on the executor. A null callback passes a null
        // handler, so no result is reported.
        if (isVideoCallEnabled()) {
            executor.execute(() -> {
                // Only camera capturers can switch; the adapter relays the outcome to
                // switchCallback.
                if (videoCapturer instanceof CameraVideoCapturer) {
                    LogUtil.d("BCVoIP", "Switch camera");
                    ((CameraVideoCapturer) videoCapturer)
                            .switchCamera(switchCallback == null ? null :
                                    new CameraSwitchCallbackAdapter(PeerConnectionClient.this,
                                            switchCallback));
                } else {
                    LogUtil.d("BCVoIP", "Will not switch camera, video caputurer is not a camera");
                }
            });
        } else {
            if (Constant.LOG_ENABLE) {
                LogUtil.e("BCVoIP", "Failed to switch camera. Video: " + isVideoCallEnabled());
            }
        }
    }


    public void setEnableLocalAudio(boolean enable) {
        executor.execute(() -> {
            // Stored even when there is no track, so createAudioTrack applies it later.
            enableAudio = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable);
                if (Constant.LOG_ENABLE) {
                    LogUtil.d("BCVoIP", "Local audio enable: " + enable);
                }
            }
        });
    }

    /**
     * No flag is kept, so a call made before the track exists has no effect.
     */
    public void setEnableLocalVideo(boolean enable) {
        executor.execute(() -> {
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(enable);
            }
        });
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }


    /**
     * Does nothing while audioManager is null; otherwise it selects the speaker or the earpiece.
     */
    public void setEnableSpeakerphone(boolean enable) {
        if (audioManager != null) {
            audioManager.selectAudioDevice(enable ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE :
                    AppRTCAudioManager.AudioDevice.EARPIECE);
        }
    }

    /**
     * True only for a VIDEO call that found a camera and has not been released. False for audio
     * calls, for calls with no camera, and after release.
     */
    private boolean isVideoCallEnabled() {
        return mRtcConfig != null && mRtcConfig.getMediaType() == RTCConfig.MediaType.VIDEO &&
                videoCapturer != null;
    }

    /**
     * Runs on the caller's thread, but the connection and factory are disposed on the executor.
     * Pending messages go first so no disconnect
     * signal or stats poll fires after teardown. Sinks are detached before views are released,
     * tracks are disposed before their sources, and the capturer is stopped before dispose. The
     * connection is closed before the factory is disposed.
     */
    public void release() {
        if (Constant.LOG_ENABLE) {
            LogUtil.d("BCVoIP", "RTCEngine release.");
        }
        PeerConnectionQualityStatistics.release();
        mHandler.removeCallbacksAndMessages(null);
        if (mRemoteProxyRenderer != null) {
            mRemoteProxyRenderer.setTarget(null);
        }
        if (mLocalProxyRenderer != null) {
            mLocalProxyRenderer.setTarget(null);
        }
        if (mLocalView != null) {
            mLocalView.release();
            mLocalView = null;
        }
        if (mRemoteView != null) {
            mRemoteView.release();
            mRemoteView = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        if (localAudioTrack != null) {
            localAudioTrack.dispose();
            localAudioTrack = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }

        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        if (localVideoSender != null) {
            localVideoSender = null;
        }

        // Queued behind earlier executor tasks, so a createPeerConnection task still pending
        // finishes first and its connection is disposed here.
        executor.execute(() -> {
            if (mPeerConnection != null) {
                mPeerConnection.close();
                mPeerConnection.dispose();
                mPeerConnection = null;
            }
            if (mPeerConnectionFactory != null) {
                mPeerConnectionFactory.dispose();
                mPeerConnectionFactory = null;
            }
        });
        // Candidates from the ended call are dropped here, on the caller's thread.
        queuedRemoteCandidates.clear();
        // Null marks the client as released. createPeerConnection rebuilds when it sees this, and
        // its main-thread block calls release again.
        mRtcConfig = null;
        sendAnswered = false;
    }

    /**
     * Camera errors become an exception signal with code CAMERAOPENERROR; the other camera events
     * below are ignored.
     */
    @Override
    public void onCameraError(String error) {
        BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_THROW_EXCEPTION,
                BlackCubeError.th(BlackCubeError.ErrorCode.CAMERAOPENERROR, error));
    }

    @Override
    public void onCameraDisconnected() {
    }

    @Override
    public void onCameraFreezed(String error) {
    }

    @Override
    public void onCameraOpening(String cameraName) {
    }

    @Override
    public void onFirstFrameAvailable() {
    }

    @Override
    public void onCameraClosed() {
    }


    /**
     * Both flags are true even for audio calls, so every description asks to receive audio and
     * video.
     */
    private MediaConstraints getMediaConstraints() {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio"
                , "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo"
                , "true"));
        return mediaConstraints;
    }


    /**
     * Must run on the executor after the remote description is set. Candidates are added in
     * arrival order and the queue is then emptied.
     */
    private void drainCandidates() {
        for (IceCandidate candidate : queuedRemoteCandidates) {
            mPeerConnection.addIceCandidate(candidate);
        }
        queuedRemoteCandidates.clear();
    }


    /**
     * Candidates wait in the queue while no connection or remote description exists. Once the
     * queue is non-empty, new
     * ones are appended behind it instead of being added directly, so they keep their arrival
     * order until drainCandidates runs.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(() -> {
            if (mPeerConnection != null) {
                // Example: c1 is queued before the remote description; the description is then set
                // but not yet drained when c2 arrives. c2 is queued too, and drainCandidates adds
                // c1 then c2.
                if (!queuedRemoteCandidates.isEmpty() || mPeerConnection.getRemoteDescription() == null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    mPeerConnection.addIceCandidate(candidate);
                }
            } else {
                queuedRemoteCandidates.add(candidate);
            }
        });
    }

    /**
     * Without a connection the description is held in mRemoteSDP, replacing any earlier one, until
     * createAnswer applies it.
     */
    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(() -> {
            if (mPeerConnection == null) {
                mRemoteSDP = sdp;
            } else {
                setRemoteDescriptionInternal(sdp);
            }
        });
    }

    /**
     * For video calls the remote SDP is rewritten so H264 payload types lead the m=video line
     * before it is set. Audio calls pass it through unchanged.
     */
    private void setRemoteDescriptionInternal(SessionDescription sdp) {
        if (mPeerConnection == null) {
            return;
        }

        String sdpRemoteDescription = sdp.description;
        if (isVideoCallEnabled()) {
            sdpRemoteDescription = preferCodec(sdpRemoteDescription,
                    getSdpVideoCodecName(DEFAULT_VIDEO_CODEC),
                    false);
        }
        LogUtil.d("BCVoIP", "Set remote SDP.");
        SessionDescription sdpRemote = new SessionDescription(sdp.type, sdpRemoteDescription);
        mPeerConnection.setRemoteDescription(this, sdpRemote);
    }

    /**
     * Maps a codec label to its rtpmap name: both H264 profiles become H264, and unknown labels
     * fall back to VP8.
     */
    private static String getSdpVideoCodecName(String codec) {
        switch (codec) {
            case VIDEO_CODEC_VP8:
                return VIDEO_CODEC_VP8;
            case VIDEO_CODEC_VP9:
                return VIDEO_CODEC_VP9;
            case VIDEO_CODEC_H264_HIGH:
            case VIDEO_CODEC_H264_BASELINE:
                return VIDEO_CODEC_H264;
            default:
                return VIDEO_CODEC_VP8;
        }
    }

    /**
     * Rewrites the first audio or video m-line so payload types named codec come first. The SDP is
     * returned unchanged when there is no such m-line, no matching rtpmap line, or a malformed
     * m-line.
     */
    private static String preferCodec(String sdp, String codec, boolean isAudio) {
        final String[] lines = sdp.split("\r\n");
        final int mLineIndex = findMediaDescriptionLine(isAudio, lines);
        if (mLineIndex == -1) {
            LogUtil.w("BCVoIP", "No mediaDescription line, so can't prefer " + codec);
            return sdp;
        }
        // A list with all the payload types with name |codec|, stored as strings.
        final List<String> codecPayloadTypes = new ArrayList<>();
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        final String pattern = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        // Example: a=rtpmap:102 H264/90000 yields 102. The name must match exactly and be followed
        // by one or more /number parts.
        final Pattern regex = Pattern.compile(pattern);
        // Scans every line of the SDP, not only the chosen media section.
        for (String line : lines) {
            Matcher matcher = regex.matcher(line);
            if (matcher.matches()) {
                codecPayloadTypes.add(matcher.group(1));
            }
        }
        if (codecPayloadTypes.isEmpty()) {
            LogUtil.w("BCVoIP", "No payload types with name " + codec);
            return sdp;
        }

        final String newMLine = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex]);
        if (newMLine == null) {
            return sdp;
        }
        LogUtil.d("BCVoIP", "Change media description from: " + lines[mLineIndex] + " to " + newMLine);
        lines[mLineIndex] = newMLine;
        // split drops the trailing empty piece, so the trailing delimiter restores the final CRLF.
        return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);
    }

    /**
     * Index of the first line starting with m=audio or m=video followed by a space, or -1 when
     * there is none.
     */
    private static int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
        String mediaDescription = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < sdpLines.length; ++i) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: a and b with a CRLF delimiter and delimiterAtEnd give a, CRLF, b, CRLF. Empty input
     * gives an empty string even when delimiterAtEnd is set.
     */
    private static String joinString(
            Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
        Iterator<? extends CharSequence> iter = s.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            buffer.append(delimiter).append(iter.next());
        }
        if (delimiterAtEnd) {
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    /**
     * Keeps the first three fields (media, port, protocol), then the preferred types in the given
     * order, then the remaining types in their original order. Example: m=video 9
     * UDP/TLS/RTP/SAVPF 96 97 102 with [102] becomes m=video 9 UDP/TLS/RTP/SAVPF 102 96 97.
     * Returns null for a line with no payload types.
     */
    private static String movePayloadTypesToFront(List<String> preferredPayloadTypes, String mLine) {
        final List<String> origLineParts = Arrays.asList(mLine.split(" "));
        if (origLineParts.size() <= 3) {
            LogUtil.e("BCVoIP", "Wrong SDP media description format: " + mLine);
            return null;
        }
        final List<String> header = origLineParts.subList(0, 3);
        final List<String> unpreferredPayloadTypes =
                new ArrayList<>(origLineParts.subList(3, origLineParts.size()));
        unpreferredPayloadTypes.removeAll(preferredPayloadTypes);

        // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the payload
        // types.
        final List<String> newLineParts = new ArrayList<>();
        newLineParts.addAll(header);
        newLineParts.addAll(preferredPayloadTypes);
        newLineParts.addAll(unpreferredPayloadTypes);
        return joinString(newLineParts, " ", false /* delimiterAtEnd */);
    }

    // Stops sending video.
    public void stopVideoSource() {
        // Stops capture on the executor, while the track and sender stay in place; an interrupt
        // during the stop is ignored.
        executor.execute(() -> {
            if (videoCapturer != null) {
                LogUtil.d("BCVoIP", "Stop video source.");
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                }
            }
        });
    }

    // Resumes sending video.
    public void startVideoSource() {
        // Restarts capture with the configured size and fps. It needs mRtcConfig, which release
        // clears together with the capturer.
        executor.execute(() -> {
            if (videoCapturer != null) {
                LogUtil.d("BCVoIP", "Restart video source.");
                videoCapturer.startCapture(mRtcConfig.getVideoWidth(), mRtcConfig.getVideoHeight(),
                        mRtcConfig.getFps());
            }
        });
    }

    /**
     * Default Java audio device module with no custom settings, used for the factory built in
     * createPeerConnection.
     */
    private AudioDeviceModule createJavaAudioDevice() {
        return JavaAudioDeviceModule.builder(mApplication)
                .createAudioDeviceModule();
    }
}
