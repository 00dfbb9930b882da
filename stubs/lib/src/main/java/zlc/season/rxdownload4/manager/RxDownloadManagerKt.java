// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.RxDownloadManagerKt (the Kotlin extension functions, as static methods).
package zlc.season.rxdownload4.manager;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

public final class RxDownloadManagerKt {
    private static final Map<Task, TaskManager> POOL = new HashMap<>();

    /** One manager per task url; ranges and concurrency are accepted but the file is fetched as one stream. */
    public static synchronized TaskManager manager(Task task, Map<String, String> header, int maxConCurrency, long rangeSize,
                                                   DefaultDispatcher dispatcher, SimpleValidator validator, SimpleStorage storage,
                                                   RequestImpl request, WatcherImpl watcher, EmptyNotification notificationCreator,
                                                   RoomRecorder recorder, BasicTaskLimitation taskLimitation) {
        TaskManager manager = POOL.get(task);
        if (manager == null) {
            manager = new TaskManager(task, header, dispatcher, validator, storage, request, watcher, recorder, taskLimitation);
            POOL.put(task, manager);
        }
        return manager;
    }

    public static Object subscribe(TaskManager manager, Function1<? super Status, Unit> function) {
        return manager.subscribe(function);
    }

    public static void dispose(TaskManager manager, Object tag) {
        manager.dispose(tag);
    }

    public static Status currentStatus(TaskManager manager) {
        return manager.currentStatus();
    }

    public static void start(TaskManager manager) {
        manager.start();
    }

    public static void stop(TaskManager manager) {
        manager.stop();
    }

    public static void delete(TaskManager manager) {
        manager.delete();
    }
}
