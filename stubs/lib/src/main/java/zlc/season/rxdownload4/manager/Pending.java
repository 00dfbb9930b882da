// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Pending status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Pending extends Status {
    public Pending(Progress progress) {
        super(progress);
    }
}
