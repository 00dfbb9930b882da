// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.Normal status.
package zlc.season.rxdownload4.manager;

import zlc.season.rxdownload4.Progress;

public class Normal extends Status {
    public Normal(Progress progress) {
        super(progress);
    }
}
