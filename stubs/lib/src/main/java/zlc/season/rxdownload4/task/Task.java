// Stand-in for RxDownload4's zlc.season.rxdownload4.task.Task: what to fetch and where to save it; identified by its url.
package zlc.season.rxdownload4.task;

public class Task {
    private final String url;
    private final String taskName;
    private final String saveName;
    private final String savePath;
    private final String extraInfo;

    public Task(String url, String taskName, String saveName, String savePath, String extraInfo) {
        this.url = url;
        this.taskName = taskName;
        this.saveName = saveName;
        this.savePath = savePath;
        this.extraInfo = extraInfo;
    }

    public String getUrl() {
        return url;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String tag() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Task && url.equals(((Task) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
