/*
 * Wraps the rxdownload4 task manager to fetch a zip for a model id into the temp folder.
 * startDownLoad builds a Task that uses the icon value as the download url, a random file name and
 * the model id as extra info. It then creates a manager with fixed settings, subscribes to status
 * changes, starts the manager and reads back the stored task record. A map of per-task listeners
 * is kept on the singleton.
 */
package rendatro.cn.manager;

import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.view.emoji.EmojiManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import zlc.season.rxdownload4.Progress;
import zlc.season.rxdownload4.RxDownloadKt;
import zlc.season.rxdownload4.downloader.DefaultDispatcher;
import zlc.season.rxdownload4.manager.BasicTaskLimitation;
import zlc.season.rxdownload4.manager.Completed;
import zlc.season.rxdownload4.manager.Deleted;
import zlc.season.rxdownload4.manager.Downloading;
import zlc.season.rxdownload4.manager.EmptyNotification;
import zlc.season.rxdownload4.manager.Failed;
import zlc.season.rxdownload4.manager.Paused;
import zlc.season.rxdownload4.manager.Pending;
import zlc.season.rxdownload4.manager.RxDownloadManagerKt;
import zlc.season.rxdownload4.manager.Started;
import zlc.season.rxdownload4.manager.TaskManager;
import zlc.season.rxdownload4.recorder.RoomRecorder;
import zlc.season.rxdownload4.recorder.RxDownloadRecorder;
import zlc.season.rxdownload4.recorder.TaskEntity;
import zlc.season.rxdownload4.request.RequestImpl;
import zlc.season.rxdownload4.storage.SimpleStorage;
import zlc.season.rxdownload4.task.Task;
import zlc.season.rxdownload4.validator.SimpleValidator;
import zlc.season.rxdownload4.watcher.WatcherImpl;

public class DownLoadManager {

    private static DownLoadManager sInstance;
    /**
     * Keyed by task id string; each key holds one listener, and a new put replaces the old one.
     */
    private Map<String, OnDownloadListener> taskListeners = new HashMap<>();

    private DownLoadManager() {

    }

    public static DownLoadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownLoadManager();
                }
            }
        }
        return sInstance;
    }


    private void startDownLoad(String modelId, String icon) {
        EmojiManager.getInstance().getShopEmojiPackageFolder(modelId);
        // The random UUID name gives each call its own target, such as <temp>/<uuid>.zip, so no
        // earlier file is reused.
        String testFile = FilePathUtil.getTempFolder() + "/" + UUID.randomUUID().toString() + ".zip";
        File file = new File(testFile);
        Task task = new Task(icon, file.getName(), file.getName(), file.getParent(), modelId);


        TaskManager manager = RxDownloadManagerKt.manager(task, RxDownloadKt.getRANGE_CHECK_HEADER(), 3, 5242880L, DefaultDispatcher.INSTANCE, SimpleValidator.INSTANCE, SimpleStorage.INSTANCE, RequestImpl.INSTANCE, WatcherImpl.INSTANCE, EmptyNotification.INSTANCE, new RoomRecorder(), BasicTaskLimitation.Companion.of(3));

        // A file that does not exist or is empty has length 0. In that case this calls the
        // library's delete for the task before subscribing.
        if (file.length() == 0) {
            RxDownloadManagerKt.delete(manager);
        }
        // Maps each status to flag 1 for started or downloading, and to 2 for paused, pending,
        // completed, failed or deleted. Returning null satisfies the Kotlin function type, which
        // expects Unit.
        RxDownloadManagerKt.subscribe(manager, status -> {
            Progress progress = status.getProgress();
            long downloadSize = progress.getDownloadSize();
            long totalSize = progress.getTotalSize();
            int flag = 1;
            if (status instanceof Started) {
                flag = 1;
            } else if (status instanceof Downloading) {
                flag = 1;
            } else if (status instanceof Paused) {
                flag = 2;
            } else if (status instanceof Pending) {
                flag = 2;
            } else if (status instanceof Completed) {
                flag = 2;
            } else if (status instanceof Failed) {
                flag = 2;
            } else if (status instanceof Deleted) {
                flag = 2;
            }

            return null;

        });
        // Subscribing before start lets the callback see the first status changes.
        RxDownloadManagerKt.start(manager);

        // blockingGet waits on the calling thread until the recorder lookup by url finishes.
        TaskEntity recorder = RxDownloadRecorder.INSTANCE.getTask(icon).blockingGet();
        String extraInfo = recorder.getTask().getExtraInfo();

    }


    public interface OnDownloadListener {

        public void onDownloadChange(String taskID, int status, String info);
    }
}
