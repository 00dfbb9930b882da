/*
 * Declares three callbacks for reporting an error, byte progress and finishing.
 */
package rendatro.cn.model.api.message;

public interface UploadCallbacks {
    void onError();

    void onProgressUpdate(int oldPercentage, long uploadedBytes, long totalBytes);

    void onFinish();
}
