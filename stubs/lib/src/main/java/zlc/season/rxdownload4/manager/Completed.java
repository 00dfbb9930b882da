// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Completed status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Completed extends Status {
    public Completed(Progress progress) {
        super(progress);
    }
}
