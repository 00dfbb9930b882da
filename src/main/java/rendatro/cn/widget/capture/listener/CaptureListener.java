package rendatro.cn.widget.capture.listener;

/**
 * Hold-to-record events of MCaptureButton (times in milliseconds).
 */
public interface CaptureListener {
    void recordStart();

    void recording(long time);

    /** Released before the minimum duration. */
    void recordShort(long time);

    void recordEnd(long time);
}
