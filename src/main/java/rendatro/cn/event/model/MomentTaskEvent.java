/*
 * Progress report for a moment task. state is PREPARED (0), UPLOADING (1) or TERMINATION (2) and
 * starts at PREPARED. taskSuccess defaults to false.
 */
package rendatro.cn.event.model;

public class MomentTaskEvent {
    public static final int PREPARED = 0;
    public static final int UPLOADING = 1;
    public static final int TERMINATION = 2;

    public String firstFileUrl;
    public boolean isVoice;
    public int state = PREPARED;
    //是否任务成功
    public boolean taskSuccess = false;

}
