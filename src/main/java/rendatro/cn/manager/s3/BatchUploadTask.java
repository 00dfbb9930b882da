package rendatro.cn.manager.s3;

import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadFileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several uploads that finish together: the event listener hears once, after every child task
 * ended, whether all of them succeeded.
 */
public class BatchUploadTask {

    private final List<UploadTask> list = new ArrayList<>();
    private EventListener eventListener;

    public void addTask(UploadTask task) {
        task.batch = this;
        list.add(task);
    }

    public List<UploadTask> getList() {
        return list;
    }

    public boolean isChildTaskEmpty() {
        return list.isEmpty();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void onChildFinished() {
        boolean success = true;
        for (UploadTask task : list) {
            if (task.state != UploadTask.STATE_SUCCESS && task.state != UploadTask.STATE_FAIL) {
                return;
            }
            success &= task.state == UploadTask.STATE_SUCCESS;
        }
        if (eventListener != null) {
            eventListener.onComplete(success);
        }
    }

    public interface EventListener {
        void onComplete(boolean success);
    }

    /** One file: uploaded as key under s3path; state 0 new, 1 uploading, 2 done, 3 failed. */
    public static class UploadTask {
        static final int STATE_SUCCESS = 2;
        static final int STATE_FAIL = 3;

        private final String key;
        private final String s3path;
        private final File sampleFile;
        private int state;
        private Object tag;
        private StorageUploadFileResult result;
        private BatchUploadTask batch;

        private final MyResultListener<StorageUploadFileResult> callback = new MyResultListener<StorageUploadFileResult>() {
            @Override
            public void onResult(StorageUploadFileResult uploadResult) {
                result = uploadResult;
                finish(STATE_SUCCESS);
            }

            @Override
            public void onError(StorageException exception) {
                finish(STATE_FAIL);
            }
        };

        public UploadTask(String key, String s3path, File sampleFile) {
            this.key = key;
            this.s3path = s3path;
            this.sampleFile = sampleFile;
        }

        private void finish(int newState) {
            state = newState;
            if (batch != null) {
                batch.onChildFinished();
            }
        }

        public MyResultListener<StorageUploadFileResult> getCallback() {
            return callback;
        }

        public String getKey() {
            return key;
        }

        public String getS3path() {
            return s3path;
        }

        public File getSampleFile() {
            return sampleFile;
        }

        /** The upload result; its key is the file's url. */
        public StorageUploadFileResult getResult() {
            return result;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
