/*
 * isRecording, given at construction, tells receivers whether recording is under way.
 */
package rendatro.cn.event.model;

public class RecordStatusEvent {
    public boolean isRecording;

    public RecordStatusEvent(boolean isRecording) {
        this.isRecording = isRecording;
    }
}
