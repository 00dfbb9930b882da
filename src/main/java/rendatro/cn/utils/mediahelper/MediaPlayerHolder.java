package rendatro.cn.utils.mediahelper;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One MediaPlayer: loadMedia prepares a path or uri (state 1 then 2), play starts it (3) and
 * reports the position every 100 ms, the end or release reports 5, a failure -1.
 */
public class MediaPlayerHolder {

    private static final long POSITION_INTERVAL = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private MediaPlayMonitor monitor;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                monitor.onPositionChanged(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public void setMediaPlayMonitor(MediaPlayMonitor monitor) {
        this.monitor = monitor;
    }

    public void loadMedia(String path) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            monitor.onTotalDuration(mp.getDuration());
            monitor.onStateChanged(MediaStatus.PREPARED);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(positionTask);
            monitor.onStateChanged(MediaStatus.COMPLETED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release(MediaStatus.ERROR);
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            monitor.onStateChanged(MediaStatus.LOADING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release(MediaStatus.ERROR);
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            monitor.onStateChanged(MediaStatus.PLAYING);
            handler.post(positionTask);
        }
    }

    public void release() {
        release(MediaStatus.COMPLETED);
    }

    private void release(int status) {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(positionTask);
        mediaPlayer.release();
        mediaPlayer = null;
        monitor.onStateChanged(status);
    }
}
