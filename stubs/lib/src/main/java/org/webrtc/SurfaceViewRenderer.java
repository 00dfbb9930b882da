// Stand-in for WebRTC's org.webrtc.SurfaceViewRenderer: a plain view painted black; frames only report their size.
package org.webrtc;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private boolean firstFrame = true;
    private int width, height, rotation;

    public SurfaceViewRenderer(Context context) {
        this(context, null);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        firstFrame = true;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1 : 1);
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    public void clearImage() {
    }

    public void release() {
        events = null;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents e = events;
        if (e == null) return;
        boolean first = firstFrame;
        boolean changed = frame.getRotatedWidth() != width || frame.getRotatedHeight() != height || frame.getRotation() != rotation;
        firstFrame = false;
        width = frame.getRotatedWidth();
        height = frame.getRotatedHeight();
        rotation = frame.getRotation();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (first) e.onFirstFrameRendered();
            if (changed) e.onFrameResolutionChanged(width, height, rotation);
        });
    }
}
