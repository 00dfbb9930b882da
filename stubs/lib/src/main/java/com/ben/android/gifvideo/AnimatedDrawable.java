// Stand-in for gifvideo's com.ben.android.gifvideo.AnimatedDrawable: its native decoder is replaced by MediaMetadataRetriever; createDecoder fills out[0..4] = width, height, frame count, frame rate, duration in ms.
package com.ben.android.gifvideo;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AnimatedDrawable {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, MediaMetadataRetriever> DECODERS = new ConcurrentHashMap<>();

    /** Returns a decoder handle, or 0 when the file cannot be read. */
    private static long createDecoder(String path, int[] out, int account, long streamFileSize, Object readCallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                release(retriever);
                return 0;
            }
            out[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            out[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (Build.VERSION.SDK_INT >= 28) out[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            out[4] = parse(duration);
            out[3] = out[4] > 0 ? (int) (out[2] * 1000L / out[4]) : 0;
            long handle = NEXT.getAndIncrement();
            DECODERS.put(handle, retriever);
            return handle;
        } catch (RuntimeException e) {
            release(retriever);
            return 0;
        }
    }

    private static void destroyDecoder(long handle) {
        MediaMetadataRetriever retriever = DECODERS.remove(handle);
        if (retriever != null) release(retriever);
    }

    static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException ignored) {
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
