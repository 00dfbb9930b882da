/*
 * Per-channel flags for pinning a chat to the top and for muting its notifications.
 */
package rendatro.cn.model.bean;

import java.io.Serializable;

public class ChatSettingDto implements Serializable {
    public String channelId;
    public boolean stickyOnTop;
    public boolean muteNotifications;
}
