package com.belvelor.voip.engine;

import android.view.SurfaceView;

import com.belvelor.voip.api.CallSession;
import com.belvelor.voip.api.CameraSwitchCallback;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Media engine of a call. Local offers, answers and candidates leave through the signal center.
 */
public interface Engine {

    void initEngine();

    /** Starts the call of the session: an offer when outgoing, an answer when incoming. */
    void join(CallSession session);

    void startPreview(CallSession session);

    void setRemoteDescription(SessionDescription sdp);

    void addRemoteIceCandidate(IceCandidate candidate);

    SurfaceView getLocalView();

    SurfaceView getRemoteView();

    void switchCamera(CameraSwitchCallback callback);

    void setEnableLocalAudio(boolean enable);

    void setEnableLocalVideo(boolean enable);

    void setEnableSpeakerphone(boolean enable);

    boolean isMute();

    /** Host screen visible again: the camera restarts. */
    void onStart();

    /** Host screen hidden: the camera stops. */
    void onStop();

    /** Turns a video call into a voice call. */
    void switchVoiceConnection();

    void release();
}
