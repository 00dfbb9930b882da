package rendatro.cn.model.bean;

import com.belvelor.framework.model.AitInfo;
import com.belvelor.imui.commons.models.VoicePlayCallBack;
import com.belvelor.framework.base.adpter.entity.MultiItemEntity;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import java.io.Serializable;

@Getter
@Setter
@NoArgsConstructor
public class CollectionDetailBean implements Serializable, MultiItemEntity {
    private String id;
    private String collectionId;
    private String collectionLocalId;
    private String addedMessage;
    private AitInfo aitInfo;
    private String altInfo;
    private String altMessage;
    private String channelId;
    private String createdAt;
    private long createdAtLong;
    private int fileHeight;
    private String fileName;
    private long fileSize;
    private int fileWidth;
    private String forwardedUserId;
    private int itemType;
    private String message;
    private transient VoicePlayCallBack progressCallBack;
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
    private MUserInfo user;
    private String userId;
    private String userName;
    private boolean clicked;
    private boolean needClick;
    private boolean original;
    private boolean read;
    private boolean destruct;
    private boolean showHeader;
    private String decryptMsg;
    private String nickName;

    /** The detail row's layout by message type, as CollectItemBean's: 1 text, 2 image, 3 voice, 4 video, 5 location, 6 file. */
    @Override
    public int getItemType() {
        switch (type) {
            case 1: return 1;
            case 4: return 2;
            case 7: return 3;
            case 6: return 4;
            case 5: return 5;
            case 9: return 6;
            default: return itemType;
        }
    }

    /** The local key of a detail; when the server sent none, collectionId and id make it. */
    public String getCollectionLocalId() {
        return collectionLocalId != null ? collectionLocalId : collectionId + "_" + id;
    }
}
