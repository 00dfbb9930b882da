/*
 * Pairs a channel id with a user id. Note that the constructor takes channelId first and userId
 * second.
 */
package rendatro.cn.event.model;

public class GroupForbidChatEvent {
    public String userId;
    public String channelId;

    public GroupForbidChatEvent(String channelId, String userId) {
        this.channelId = channelId;
        this.userId = userId;
    }
}
