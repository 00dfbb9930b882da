package com.belvelor.imui.messages;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * The one voice message player. Progress (0..1) is reported every 50 ms while playing.
 */
public class MediaPlayManager {

    public interface PlayListener {
        void onStart();

        void onProgress(float progress);

        void onCompleted();
    }

    private static MediaPlayer sPlayer;
    private static PlayListener sListener;
    private static float sSpeed = 1f;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (sListener != null) sListener.onProgress(getProgress());
                HANDLER.postDelayed(this, 50);
            }
        }
    };

    /**
     * Plays the file or url from startTime (ms).
     */
    public static void play(String path, long startTime, PlayListener listener) {
        release();
        sListener = listener;
        MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                if (mp != sPlayer) return;
                if (startTime > 0) mp.seekTo((int) startTime);
                applySpeed(mp);
                mp.start();
                if (sListener != null) sListener.onStart();
                HANDLER.post(TICK);
            });
            player.setOnCompletionListener(mp -> {
                if (mp != sPlayer) return;
                HANDLER.removeCallbacks(TICK);
                PlayListener l = sListener;
                if (l != null) {
                    l.onProgress(1f);
                    l.onCompleted();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == sPlayer && sListener != null) sListener.onCompleted();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onCompleted();
        }
    }

    public static boolean isPlaying() {
        try {
            return sPlayer != null && sPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static long getCurrentPosition() {
        try {
            return sPlayer == null ? 0 : sPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public static float getProgress() {
        try {
            if (sPlayer == null || sPlayer.getDuration() <= 0) return 0f;
            return (float) sPlayer.getCurrentPosition() / sPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0f;
        }
    }

    public static void pause() {
        if (isPlaying()) sPlayer.pause();
        HANDLER.removeCallbacks(TICK);
    }

    public static void resume() {
        if (sPlayer != null && !isPlaying()) {
            try {
                applySpeed(sPlayer);
                sPlayer.start();
                HANDLER.post(TICK);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public static void stop() {
        if (isPlaying()) sPlayer.stop();
        release();
    }

    public static void reset() {
        if (sPlayer != null) sPlayer.reset();
        release();
    }

    public static void destroy() {
        release();
        sListener = null;
    }

    public static void changePlayerSpeed(float speed) {
        sSpeed = speed;
        if (isPlaying()) applySpeed(sPlayer);
    }

    /**
     * Duration of an audio file in ms, 0 if it cannot be read.
     */
    public static long getAudioFileVoiceTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void applySpeed(MediaPlayer player) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(sSpeed));
        }
    }

    private static void release() {
        HANDLER.removeCallbacks(TICK);
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
