/*
 * Carries only the channel id passed to its constructor.
 */
package rendatro.cn.event.model;

public class JoinConfirmEvent {
    public String channelId;

    public JoinConfirmEvent(String channelId) {
        this.channelId = channelId;
    }
}
