/*
 * Flat holder with public mutable fields and no methods, so callers read and write fields
 * directly. Several fields are typed Object, so whoever reads them must cast their contents; the
 * timestamp-named fields are longs.
 */
package rendatro.cn.model.bean.im;

public class ClearMessageBean {

    public int status;
    public long updatedAt;
    public String userId;
    public int id;
    public Object imageId;
    public int chatId;
    public int unreadMessage;
    public boolean muteNotifications;
    public Object publicUser;
    public long startReadAt;
    public int messageType;
    public String channelId;
    public String message;
    public int maxReceivedChatId;
    public long createdAt;
    public String title;
    public Object stickyOnTopAt;
    public boolean stickyOnTop;
    public long lastUpdateTime;
    public boolean messageArchive;
    public int lastReadChatId;
    public long sendAt;
    public Object targetUserId;
    public Object channel;

}
