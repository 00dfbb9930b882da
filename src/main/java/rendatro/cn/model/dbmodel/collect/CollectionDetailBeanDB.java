package rendatro.cn.model.dbmodel.collect;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** Table entity; its DAO is rendatro.cn.model.gen.CollectionDetailBeanDBDao. */
@Getter
@Setter
@NoArgsConstructor
public class CollectionDetailBeanDB {
    private String collectionLocalId;
    private String collectionId;
    private String id;
    private String addedMessage;
    private String aitInfo;
    private String altInfo;
    private String altMessage;
    private String channelId;
    private boolean clicked;
    private String createdAt;
    private long createdAtLong;
    private int fileHeight;
    private String fileName;
    private long fileSize;
    private int fileWidth;
    private String forwardedUserId;
    private int itemType;
    private String message;
    private boolean needClick;
    private boolean original;
    private boolean read;
    private String readTime;
    private long readTimeLong;
    private int senderType;
    private String sourceChatId;
    private int status;
    private int style;
    private String tempKey;
    private String thumbnail;
    private int type;
    private String updatedAt;
    private long updatedAtLong;
    private String userId;
    private String userName;
    private boolean destruct;
    private String locationDetail;
    private String locationName;

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean getNeedClick() {
        return needClick;
    }

    public void setNeedClick(boolean needClick) {
        this.needClick = needClick;
    }

    public boolean getOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean getDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }
}
