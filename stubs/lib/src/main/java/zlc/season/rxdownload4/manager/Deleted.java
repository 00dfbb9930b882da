// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Deleted status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Deleted extends Status {
    public Deleted(Progress progress) {
        super(progress);
    }
}
