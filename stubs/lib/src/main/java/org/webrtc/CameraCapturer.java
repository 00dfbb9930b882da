// Stand-in for WebRTC's camera capturer: a virtual camera that reports its events and sends frame geometry (no pixels).
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEventsHandler events;
    private String deviceName;
    private CapturerObserver observer;
    private boolean capturing;

    CameraCapturer(String deviceName, CameraEventsHandler events) {
        this.deviceName = deviceName;
        this.events = events;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        if (events != null) events.onCameraOpening(deviceName);
        capturing = true;
        observer.onCapturerStarted(true);
        observer.onFrameCaptured(new VideoFrame(width, height, 0, System.nanoTime()));
        if (events != null) events.onFirstFrameAvailable();
    }

    @Override
    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        observer.onCapturerStopped();
        if (events != null) events.onCameraClosed();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        deviceName = Camera1Enumerator.FRONT.equals(deviceName) ? Camera1Enumerator.BACK : Camera1Enumerator.FRONT;
        if (handler != null) handler.onCameraSwitchDone(Camera1Enumerator.FRONT.equals(deviceName));
    }
}
