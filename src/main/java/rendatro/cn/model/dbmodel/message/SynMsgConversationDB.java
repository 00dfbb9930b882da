package rendatro.cn.model.dbmodel.message;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.SynMsgConversationDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class SynMsgConversationDB {
    private String channelId;
    private String channelJson;
    private long chatId;
    private long createdAtLong;
    private String imageId;
    private String imageUrl;
    private String lastReadChatId;
    private String lastUpdateTime;
    private String maxReceivedChatId;
    private String message;
    private int messageArchive;
    private int messageType;
    private int muteNotifications;
    private String sendAt;
    private long sendAtLong;
    private String startReadAt;
    private long startReadAtLong;
    private int status;
    private int stickyOnTop;
    private String stickyOnTopAt;
    private long stickyOnTopAtLong;
    private String targetUserId;
    private String title;
    private int type;
    private int unreadMessage;
    private long updatedAtLong;
    private String userId;
}
