package com.belvelor.voip.engine.webrtc;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;

import com.belvelor.voip.api.CallDirection;
import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.CameraSwitchCallback;
import com.belvelor.voip.api.Quality;
import com.belvelor.voip.engine.Engine;
import com.belvelor.voip.signal.BlackCubeSignalCenter;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The P2P engine: one {@link PeerConnectionClient} reused for every call. The local description
 * goes out as SIGNAL_ENGINE_SEND_OFFER (outgoing) or SIGNAL_ENGINE_SEND_ANSWER (incoming).
 */
public class WebRTCEngine implements Engine, PeerConnectionEvents {

    private final Context mContext;
    private PeerConnectionClient mClient;
    private CallDirection mDirection;
    private boolean mVideoStopped;
    private boolean mVoiceOnly;

    public WebRTCEngine(Context context) {
        mContext = context;
    }

    @Override
    public void initEngine() {
        if (mClient == null) mClient = new PeerConnectionClient(mContext, EglBase.create(), this);
    }

    @Override
    public void join(CallSession session) {
        mDirection = session.getCallDirection();
        mClient.setCallDirection(mDirection);
        mClient.createPeerConnection(session.getRTCConfig(), peerConnection -> {
            if (mDirection == CallDirection.Outgoing) {
                mClient.createOffer();
            } else {
                mClient.createAnswer();
            }
            mClient.setVideoBitrate();
        });
    }

    @Override
    public void startPreview(CallSession session) {
        mClient.createPeerConnection(session.getRTCConfig(),
                peerConnection -> BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_LOCAL_PREVIEW));
    }

    @Override
    public void setRemoteDescription(SessionDescription sdp) {
        mClient.setRemoteDescription(sdp);
    }

    @Override
    public void addRemoteIceCandidate(IceCandidate candidate) {
        mClient.addRemoteIceCandidate(candidate);
    }

    @Override
    public SurfaceView getLocalView() {
        return mClient.mLocalView;
    }

    @Override
    public SurfaceView getRemoteView() {
        return mClient.mRemoteView;
    }

    @Override
    public void switchCamera(CameraSwitchCallback callback) {
        mClient.switchCamera(callback);
    }

    @Override
    public void setEnableLocalAudio(boolean enable) {
        mClient.setEnableLocalAudio(enable);
    }

    @Override
    public void setEnableLocalVideo(boolean enable) {
        mClient.setEnableLocalVideo(enable);
    }

    @Override
    public void setEnableSpeakerphone(boolean enable) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(enable);
        mClient.setEnableSpeakerphone(enable);
    }

    @Override
    public boolean isMute() {
        return !mClient.isEnableAudio();
    }

    @Override
    public void onStart() {
        if (mVideoStopped && !mVoiceOnly) {
            mVideoStopped = false;
            mClient.startVideoSource();
        }
    }

    @Override
    public void onStop() {
        mVideoStopped = true;
        mClient.stopVideoSource();
    }

    @Override
    public void switchVoiceConnection() {
        mVoiceOnly = true;
        mClient.setEnableLocalVideo(false);
        mClient.stopVideoSource();
    }

    @Override
    public void release() {
        // Closing a connection reports the disconnect. An invite declined or cancelled before any
        // connection was made has none to close, so the disconnect is reported here.
        boolean connection = mClient.mPeerConnection != null;
        mClient.release();
        mDirection = null;
        mVideoStopped = false;
        mVoiceOnly = false;
        if (!connection) BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_DISCONNECTED);
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        BlackCubeSignalCenter.postSignal(mDirection == CallDirection.Outgoing
                ? BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_OFFER : BlackCubeSignalCenter.SIGNAL_ENGINE_SEND_ANSWER, sdp);
    }

    @Override
    public void onPostDisconnectSignal(int delayMs) {
        if (delayMs > 0) {
            BlackCubeSignalCenter.postSignal(BlackCubeSignalCenter.SIGNAL_ENGINE_QUALITY_STATES, Quality.LOW);
        }
    }
}
