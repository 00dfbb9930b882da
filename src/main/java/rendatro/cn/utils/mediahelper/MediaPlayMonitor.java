package rendatro.cn.utils.mediahelper;

/**
 * Events of MediaPlayerHolder (milliseconds; states as in MediaStatus).
 */
public interface MediaPlayMonitor {
    void onTotalDuration(int duration);

    void onPositionChanged(int position);

    void onStateChanged(int status);
}
