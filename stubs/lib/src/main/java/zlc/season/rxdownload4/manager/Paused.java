// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Paused status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Paused extends Status {
    public Paused(Progress progress) {
        super(progress);
    }
}
