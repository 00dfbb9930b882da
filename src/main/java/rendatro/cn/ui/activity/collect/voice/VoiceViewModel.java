/*
 * Wraps one message as a list row with its display date and the duration and playback flags that
 * other code sets.
 */
package rendatro.cn.ui.activity.collect.voice;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rendatro.cn.model.bean.im.MyMessage;

public class VoiceViewModel {
    /**
     * Shared by all instances; the pattern gives month and day, e.g. March 7 formats as "03-07".
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.US);

    private MyMessage myMessage;

    /**
     * Set by VoicePresenter.queryVoice; stays 0 when the message has no media file path.
     */
    private long duration;
    private boolean isPlaying;
    private boolean is2xSpeed;

    public VoiceViewModel(MyMessage myMessage) {
        this.myMessage = myMessage;
    }

    public String getSendDate() {
        return simpleDateFormat.format(myMessage.getCreatedAt());
    }

    public MyMessage getMyMessage() {
        return myMessage;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isIs2xSpeed() {
        return is2xSpeed;
    }

    public void setIs2xSpeed(boolean is2xSpeed) {
        this.is2xSpeed = is2xSpeed;
    }
}
