package rendatro.cn.model.bean.contact;

import com.belvelor.framework.base.adpter.entity.MultiItemEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.common.BaseBinderItem;
import rendatro.cn.widget.AvatarSearchView;

/** A member of a channel, as the server sends it; indexed by its user name. */
@Getter
@Setter
@NoArgsConstructor
public class ParticipantChannel extends BaseBinderItem implements MultiItemEntity, AvatarSearchView.ItemData {
    private int id;
    private String channelId;
    private String createdAt;
    private long disableReceiveGift;
    private int disableSendMsg;
    private long disableSendMsgTimeLong;
    private String groupNameNotes;
    private String lastSeen;
    private String localId;
    private String participantAvatarUrl;
    private String participantUserId;
    private int reviseFlag;
    private int saveAddressBook;
    private int status;
    private String updatedAt;
    private MUserInfo user;
    private String userId;
    private String userName;
    private String usernamePinyin;
    private boolean admin;
    private boolean owner;
    private int itemType;
    private boolean top;

    /** The member's photo, else the avatar URL sent with the membership. */
    public static String getAvatarImg(ParticipantChannel participant) {
        if (participant.getUser() != null && participant.getUser().getPhotoFileId() != null) {
            return participant.getUser().getPhotoFileId();
        }
        return participant.getParticipantAvatarUrl();
    }

    @Override
    public String getTarget() {
        return userName;
    }

    @Override
    public boolean isNeedToPinyin() {
        return !top;
    }

    @Override
    public boolean isShowSuspension() {
        return !top;
    }

    @Override
    public String getItemAvatar() {
        return getAvatarImg(this);
    }

    @Override
    public String getItemUUID() {
        return userId;
    }
}
