/*
 * isPlay, given at construction, tells receivers whether playback is active.
 */
package rendatro.cn.event.model;

public class PlayStatusEvent {
    public boolean isPlay;

    public PlayStatusEvent(boolean isPlay) {
        this.isPlay = isPlay;
    }
}
