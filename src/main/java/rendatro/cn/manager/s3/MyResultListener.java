package rendatro.cn.manager.s3;

import com.amplifyframework.storage.StorageException;

/**
 * Outcome of an upload or download; the listener is called on the main thread.
 */
public abstract class MyResultListener<T> {

    public abstract void onResult(T result);

    public void onError(StorageException exception) {
    }

    public void onProgressChanged(long soFarBytes, long totalBytes, int percentage) {
    }
}
