// Stand-in for RxDownload4's zlc.season.rxdownload4.recorder.TaskEntity: a recorded task and its last status.
package zlc.season.rxdownload4.recorder;

import zlc.season.rxdownload4.manager.Status;
import zlc.season.rxdownload4.task.Task;

public class TaskEntity {
    private final Task task;
    private Status status;

    public TaskEntity(Task task, Status status) {
        this.task = task;
        this.status = status;
    }

    public Task getTask() {
        return task;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
