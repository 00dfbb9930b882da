package rendatro.cn.utils.mediahelper;

/**
 * A playable voice clip: its id, its remote url and the local file or uri that is played.
 */
public class MediaInfo {
    private final String uuid;
    private final String url;
    private final String localUrl;
    private final MediaStatus mediaStatus = new MediaStatus();
    private int totalDuration;

    public MediaInfo(String uuid, String url, String localUrl) {
        this.uuid = uuid;
        this.url = url;
        this.localUrl = localUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /** In milliseconds. */
    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }
}
