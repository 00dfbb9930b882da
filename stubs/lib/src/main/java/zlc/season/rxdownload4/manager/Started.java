// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Started status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Started extends Status {
    public Started(Progress progress) {
        super(progress);
    }
}
