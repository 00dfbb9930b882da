/*
 * Adapts a call-layer CameraSwitchCallback to the WebRTC camera switch handler. Each result the
 * capturer reports is forwarded unchanged to the wrapped callback, whether that is success with
 * the new facing or an error text; PeerConnectionClient.switchCamera builds one per request.
 */
package com.belvelor.voip.engine.webrtc;

import com.belvelor.voip.api.CameraSwitchCallback;

import org.webrtc.CameraVideoCapturer;

/**
 * This class is used to adapter {@link CameraSwitchCallback} to {@link CameraVideoCapturer.CameraSwitchHandler}
 */
class CameraSwitchCallbackAdapter implements CameraVideoCapturer.CameraSwitchHandler {

    final PeerConnectionClient client;
    final CameraSwitchCallback callback;

    CameraSwitchCallbackAdapter(PeerConnectionClient client, CameraSwitchCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean switchToFrontCamera) {
        callback.onCameraSwitchDone(switchToFrontCamera);
    }

    @Override
    public void onCameraSwitchError(String errorDescription) {
        callback.onCameraSwitchError(errorDescription);
    }

}
