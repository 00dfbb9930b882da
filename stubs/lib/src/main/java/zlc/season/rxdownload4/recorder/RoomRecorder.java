// Stand-in for RxDownload4's zlc.season.rxdownload4.recorder.RoomRecorder: records each task's status for RxDownloadRecorder.
package zlc.season.rxdownload4.recorder;

import zlc.season.rxdownload4.manager.Deleted;
import zlc.season.rxdownload4.manager.Status;
import zlc.season.rxdownload4.task.Task;

public class RoomRecorder {
    public void update(Task task, Status status) {
        if (status instanceof Deleted) {
            RxDownloadRecorder.INSTANCE.entities.remove(task.getUrl());
            return;
        }
        TaskEntity entity = RxDownloadRecorder.INSTANCE.entities.get(task.getUrl());
        if (entity == null) RxDownloadRecorder.INSTANCE.entities.put(task.getUrl(), new TaskEntity(task, status));
        else entity.setStatus(status);
    }
}
