package rendatro.cn.model.dbmodel.message;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.MyMessageDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class MyMessageDB {
    private String localId;
    private long id;
    private String mUserId;
    private String addedMessage;
    private String aitInfo;
    private String altInfo;
    private String altMessage;
    private String batchNo;
    private String channelId;
    private int clicked;
    private String collectId;
    private long createdAt;
    private int destruct;
    private int destructSeconds;
    private int expired;
    private int fileHeight;
    private String fileName;
    private long fileSize;
    private int fileWidth;
    private String forwardedUser;
    private String forwardedUserId;
    private boolean isAitMe;
    private int isNeedFixImage;
    private int isOther;
    private String localMediaId;
    private String message;
    private long msgReadTime;
    private boolean msgReceived;
    private int needClick;
    private String operated;
    private String operators;
    private int original;
    private int read;
    private String readTime;
    private int senderType;
    private String sourceChatId;
    private int status;
    private int style;
    private String tempKey;
    private String thumbnail;
    private int translateStatus;
    private String translateText;
    private int type;
    private long updatedAt;
    private String userId;
    private String userName;
    private String uuid;
    private String locationDetail;
    private String locationName;
    private int voiceRead;

    public boolean getIsAitMe() {
        return isAitMe;
    }

    public void setIsAitMe(boolean isAitMe) {
        this.isAitMe = isAitMe;
    }

    public boolean getMsgReceived() {
        return msgReceived;
    }

    public void setMsgReceived(boolean msgReceived) {
        this.msgReceived = msgReceived;
    }
}
