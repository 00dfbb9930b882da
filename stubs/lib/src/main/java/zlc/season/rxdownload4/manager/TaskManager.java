// Stand-in for RxDownload4's zlc.season.rxdownload4.manager.TaskManager: runs one task, keeps its status and tells subscribers on the main thread.
package zlc.season.rxdownload4.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;
import zlc.season.rxdownload4.Progress;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

public class TaskManager {
    private static final long PROGRESS_INTERVAL_MS = 200;

    final Task task;
    private final Map<String, String> header;
    private final DefaultDispatcher dispatcher;
    private final SimpleValidator validator;
    private final SimpleStorage storage;
    private final RequestImpl request;
    private final WatcherImpl watcher;
    private final RoomRecorder recorder;
    private final BasicTaskLimitation limitation;
    private final Map<Object, Function1<? super Status, Unit>> subscribers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Status status = new Normal(new Progress(0, 0));
    private volatile boolean active;
    private volatile Call call;
    private int generation;

    TaskManager(Task task, Map<String, String> header, DefaultDispatcher dispatcher, SimpleValidator validator, SimpleStorage storage,
                RequestImpl request, WatcherImpl watcher, RoomRecorder recorder, BasicTaskLimitation limitation) {
        this.task = task;
        this.header = header;
        this.dispatcher = dispatcher;
        this.validator = validator;
        this.storage = storage;
        this.request = request;
        this.watcher = watcher;
        this.recorder = recorder;
        this.limitation = limitation;
    }

    public Task getTask() {
        return task;
    }

    /** The subscriber gets the current status first, then every change. */
    synchronized Object subscribe(Function1<? super Status, Unit> function) {
        Object tag = new Object();
        subscribers.put(tag, function);
        Status now = status;
        main.post(() -> function.invoke(now));
        return tag;
    }

    synchronized void dispose(Object tag) {
        subscribers.remove(tag);
    }

    Status currentStatus() {
        return status;
    }

    void start() {
        if (active) return;
        limitation.start(this);
    }

    void pending() {
        active = true;
        emit(new Pending(status.getProgress()));
    }

    void run() {
        int gen;
        synchronized (this) {
            gen = ++generation;
            active = true;
        }
        try {
            watcher.watch(task);
        } catch (IllegalStateException e) {
            finish(gen, new Failed(status.getProgress(), e));
            return;
        }
        emit(new Started(status.getProgress()));
        new Thread(() -> {
            Status end;
            try {
                long[] last = {0};
                long total = dispatcher.download(task, header, request, storage, validator, new DefaultDispatcher.Listener() {
                    @Override
                    public void onCall(Call c) {
                        call = c;
                    }

                    @Override
                    public void onProgress(long downloadSize, long totalSize) {
                        long now = System.currentTimeMillis();
                        if (now - last[0] < PROGRESS_INTERVAL_MS || gen != generation) return;
                        last[0] = now;
                        emit(new Downloading(new Progress(downloadSize, totalSize)));
                    }
                });
                end = new Completed(new Progress(total, total));
            } catch (IOException | RuntimeException e) {
                end = new Failed(status.getProgress(), e);
            }
            watcher.unwatch(task);
            finish(gen, end);
        }, "RxDownload4-" + task.getSaveName()).start();
    }

    private void finish(int gen, Status end) {
        synchronized (this) {
            if (gen != generation) return;
            active = false;
        }
        limitation.remove(this);
        emit(end);
    }

    void stop() {
        if (!halt()) return;
        emit(new Paused(status.getProgress()));
    }

    void delete() {
        halt();
        storage.file(task).delete();
        storage.tmpFile(task).delete();
        emit(new Deleted(new Progress(0, 0)));
    }

    /** Ends a waiting or running download; its thread's late result is ignored. */
    private boolean halt() {
        synchronized (this) {
            if (!active) return false;
            generation++;
            active = false;
        }
        Call c = call;
        if (c != null) c.cancel();
        watcher.unwatch(task);
        limitation.remove(this);
        return true;
    }

    private void emit(Status newStatus) {
        status = newStatus;
        recorder.update(task, newStatus);
        List<Function1<? super Status, Unit>> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers.values());
        }
        main.post(() -> {
            for (Function1<? super Status, Unit> f : targets) f.invoke(newStatus);
        });
    }
}
