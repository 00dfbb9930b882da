package com.belvelor.voip.api;

import android.view.SurfaceView;

import com.belvelor.voip.BlackCubeError;

/**
 * Progress of the current call.
 */
public interface CallListener {

    default void onLocalPreview(CallSession session, SurfaceView localView) {
    }

    default void onCallOutgoing(CallSession session, SurfaceView localView) {
    }

    default void onCallOther(CallSession session) {
    }

    default void onRemoteJoined(CallSession session, SurfaceView remoteView) {
    }

    default void onCallConnecting(CallSession session, SurfaceView localView) {
    }

    default void onCallConnected(CallSession session, SurfaceView localView) {
    }

    default void onCallFirstPacketReceived(RTCConfig.MediaType mediaType, SurfaceView remoteView) {
    }

    default void onCallChangedVoice(CallSession session) {
    }

    default void onCallDisconnected(CallSession session) {
    }

    default void onCallEnded(CallSession session) {
    }

    default void onCallEndedOther(CallSession session) {
    }

    default void onError(CallSession session, BlackCubeError error) {
    }
}
