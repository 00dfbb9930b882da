// Stand-in for RxDownload4's zlc.season.rxdownload4.storage.SimpleStorage: the task's target file and its partial download.
package zlc.season.rxdownload4.storage;

import java.io.File;

import zlc.season.rxdownload4.task.Task;

public final class SimpleStorage {
    public static final SimpleStorage INSTANCE = new SimpleStorage();

    private SimpleStorage() {
    }

    public File file(Task task) {
        return new File(task.getSavePath(), task.getSaveName());
    }

    public File tmpFile(Task task) {
        return new File(task.getSavePath(), task.getSaveName() + ".download");
    }
}
