// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Downloading status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Downloading extends Status {
    public Downloading(Progress progress) {
        super(progress);
    }
}
