package rendatro.cn.model.dbmodel.user;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import rendatro.cn.model.gen.DaoSession;

/** Table entity; its DAO is rendatro.cn.model.gen.ParticipantChannelDBDao. getUser resolves userId. */
@Getter
@Setter
@NoArgsConstructor
public class ParticipantChannelDB {
    private String localId;
    private int admin;
    private String channelId;
    private String createdAt;
    private long disableReceiveGift;
    private int disableSendMsg;
    private long disableSendMsgTimeLong;
    private int id;
    private String lastSeen;
    private int owner;
    private int reviseFlag;
    private int saveAddressBook;
    private int status;
    private String updatedAt;
    private String userId;
    private String userName;
    private String usernamePinyin;

    @Getter(lombok.AccessLevel.NONE)
    @Setter(lombok.AccessLevel.NONE)
    private transient DaoSession daoSession;

    /** The member's stored user row, or null when detached or unknown. */
    public MUserInfoDB getUser() {
        return daoSession == null || userId == null ? null : daoSession.getMUserInfoDBDao().load(userId);
    }

    /** Called by the DAO when the entity is loaded or stored. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
