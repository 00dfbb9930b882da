// Stand-in for RxDownload4's zlc.season.rxdownload4.recorder.RxDownloadRecorder: looks up recorded tasks (kept for the process's life).
package zlc.season.rxdownload4.recorder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Maybe;

public final class RxDownloadRecorder {
    public static final RxDownloadRecorder INSTANCE = new RxDownloadRecorder();

    final Map<String, TaskEntity> entities = new ConcurrentHashMap<>();

    private RxDownloadRecorder() {
    }

    /** Empty when no task with this url was recorded. */
    public Maybe<TaskEntity> getTask(String url) {
        return Maybe.defer(() -> {
            TaskEntity entity = entities.get(url);
            return entity == null ? Maybe.<TaskEntity>empty() : Maybe.just(entity);
        });
    }
}
