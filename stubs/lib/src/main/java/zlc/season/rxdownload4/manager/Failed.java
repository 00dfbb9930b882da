// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Failed status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Failed extends Status {
    private final Throwable throwable;

    public Failed(Progress progress, Throwable throwable) {
        super(progress);
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
