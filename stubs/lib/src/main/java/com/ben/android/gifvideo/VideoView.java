// Stand-in for gifvideo's com.ben.android.gifvideo.VideoView: plays a short video silently and in a loop like a GIF, drawing frames taken with MediaMetadataRetriever (about 5 per second) instead of the native decoder.
package com.ben.android.gifvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VideoView extends ImageView {
    private static final int FRAME_INTERVAL_MS = 200;

    public interface OnPreparedListener {
        void onPrepared(int duration);

        void onProgress(int playTime, int length);

        void onError(Exception e);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String path;
    private OnPreparedListener listener;
    private HandlerThread thread;
    private Handler decoder;
    private MediaMetadataRetriever retriever;
    private int duration;
    private int position;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setPath(String path) {
        if (path != null && !path.equals(this.path)) recycle();
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return decoder != null;
    }

    public void start() {
        if (path == null || decoder != null) return;
        thread = new HandlerThread("GifVideo");
        thread.start();
        decoder = new Handler(thread.getLooper());
        String source = path;
        decoder.post(() -> {
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(source.startsWith("file://") ? source.substring(7) : source);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (d == null) throw new IllegalStateException("Cannot read video: " + source);
                duration = Integer.parseInt(d);
                position = 0;
                main.post(() -> {
                    if (listener != null) listener.onPrepared(duration);
                });
                nextFrame();
            } catch (RuntimeException e) {
                main.post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }
        });
    }

    private void nextFrame() {
        Handler h = decoder;
        if (h == null) return;
        Bitmap frame = retriever.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        int at = position, length = duration;
        main.post(() -> {
            if (decoder != h) return;
            if (frame != null) setImageBitmap(frame);
            if (listener != null) listener.onProgress(at, length);
        });
        position = duration > 0 ? (position + FRAME_INTERVAL_MS) % duration : 0;
        h.postDelayed(this::nextFrame, FRAME_INTERVAL_MS);
    }

    public void stop() {
        Handler h = decoder;
        if (h == null) return;
        decoder = null;
        HandlerThread t = thread;
        h.post(() -> {
            if (retriever != null) AnimatedDrawable.release(retriever);
            retriever = null;
            t.quit();
        });
    }

    /** Stops playback and frees the decoder and the shown frame. */
    public void recycle() {
        stop();
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
