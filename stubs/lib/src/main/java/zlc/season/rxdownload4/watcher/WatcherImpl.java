// Stand-in for RxDownload4's zlc.season.rxdownload4.watcher.WatcherImpl: one running download per url and per target file.
package zlc.season.rxdownload4.watcher;

import java.util.HashMap;
import java.util.Map;

import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;

public final class WatcherImpl {
    public static final WatcherImpl INSTANCE = new WatcherImpl();

    private final Map<String, String> files = new HashMap<>();

    private WatcherImpl() {
    }

    public synchronized void watch(Task task) {
        String path = SimpleStorage.INSTANCE.file(task).getAbsolutePath();
        if (files.containsKey(task.getUrl())) throw new IllegalStateException("Task [" + task.getUrl() + "] is exists!");
        if (files.containsValue(path)) throw new IllegalStateException("File [" + path + "] is occupied!");
        files.put(task.getUrl(), path);
    }

    public synchronized void unwatch(Task task) {
        files.remove(task.getUrl());
    }
}
