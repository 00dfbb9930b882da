// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Status: a download state with its progress.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public abstract class Status {
    private final Progress progress;

    Status(Progress progress) {
        this.progress = progress;
    }

    public Progress getProgress() {
        return progress;
    }
}
