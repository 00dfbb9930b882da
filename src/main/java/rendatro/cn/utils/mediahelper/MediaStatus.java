package rendatro.cn.utils.mediahelper;

/**
 * Playback state, as MediaPlayerHolder reports it: 0 idle, 1 loading, 2 prepared, 3 playing,
 * 5 finished or stopped, -1 failed.
 */
public class MediaStatus {
    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int PREPARED = 2;
    public static final int PLAYING = 3;
    public static final int COMPLETED = 5;
    public static final int ERROR = -1;

    private int status = IDLE;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLoadingOrPlaying() {
        return status == LOADING || status == PREPARED || status == PLAYING;
    }
}
