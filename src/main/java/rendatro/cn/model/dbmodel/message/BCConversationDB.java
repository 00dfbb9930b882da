package rendatro.cn.model.dbmodel.message;

import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.online.OnlineBeanDB;
import rendatro.cn.model.gen.BCConversationDBDao;
import rendatro.cn.model.gen.ChannelBeanDBDao;
import rendatro.cn.model.gen.DaoSession;
import rendatro.cn.model.gen.OnlineBeanDBDao;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class BCConversationDB {

    @Id
    private String channelId;

    private long chatId;

    @NotNull
    private String userId;//用户id

    @NotNull
    private String message;//消息内容

    @NotNull
    private int messageArchive;//聊天记录是否归档 0为非归档：在会话页面显示 1为归档后：在会话页面不显示

    @NotNull
    private int messageType;//消息类型

    @NotNull
    private String title; //标题

    @NotNull
    private int status; //类型--接口返回中没有字段

    @NotNull
    private int unreadMessage; //未读消息数

    @NotNull
    private String targetUserId; //target users

    @NotNull
    private String imageId; //image id

    @NotNull
    private String imageUrl;  //image url

    @NotNull
    private String sendAt; //发送时间

    @NotNull
    private long sendAtLong; //发送时间long【到毫秒】

    private String startReadAt;//从哪一条开始读

    private long startReadAtLong;//从那一条消息往下开始读long【到毫秒】

    @NotNull
    private int stickyOnTop; //置顶

    @NotNull
    private String stickyOnTopAt; //置顶时间

    @NotNull
    private long stickyOnTopAtLong; //置顶long【到毫秒】

    @NotNull
    private String lastReadChatId; //最后读到的 chat id

    @NotNull
    private String maxReceivedChatId;

    @NotNull
    private int muteNotifications; //关闭消息通知

    @NotNull
    private int saveAddressBook; //保存通讯录

    private String lastUpdateTime; //修改时间戳

    private long createdAtLong;

    private long updatedAtLong;

    private String msgSecretKey;

    public String getMsgSecretKey() {
        return msgSecretKey;
    }

    public void setMsgSecretKey(String msgSecretKey) {
        this.msgSecretKey = msgSecretKey;
    }

    private String publicUser; //公共场合用户：公开会话可以传这个参数

    @NotNull
    private int type; //会话的类型：1单聊  2群聊  0公开会话

    @NotNull
    private String draftRelevancyLocalId; //草稿的相关的localID：回复的消息id

    @NotNull
    private int draftRelevancyType;//草稿的相关的类型：相关消息的类型

    @NotNull
    private String draftText; //草稿文本：输入框的文本内容(带@"")

    @NotNull
    private String draftOrgText;//输入框的文本内容

    @NotNull
    private int hasAitUnRead = 0;//是否有新的@消息 1：有  0没有

    @ToOne(joinProperty = "channelId")
    private ChannelBeanDB channel;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1658220252)
    private transient BCConversationDBDao myDao;

    @ToOne(joinProperty = "targetUserId")
    private OnlineBeanDB onlineJson;

    @Generated(hash = 519971232)
    public BCConversationDB()
    {

    }

    @Generated(hash = 422666266)
    public BCConversationDB(String channelId, long chatId, @NotNull String userId,
                            @NotNull String message, int messageArchive, int messageType,
                            @NotNull String title, int status, int unreadMessage,
                            @NotNull String targetUserId, @NotNull String imageId,
                            @NotNull String imageUrl, @NotNull String sendAt, long sendAtLong,
                            String startReadAt, long startReadAtLong, int stickyOnTop,
                            @NotNull String stickyOnTopAt, long stickyOnTopAtLong,
                            @NotNull String lastReadChatId, @NotNull String maxReceivedChatId,
                            int muteNotifications, int saveAddressBook, String lastUpdateTime,
                            long createdAtLong, long updatedAtLong, String msgSecretKey,
                            String publicUser, int type, @NotNull String draftRelevancyLocalId,
                            int draftRelevancyType, @NotNull String draftText,
                            @NotNull String draftOrgText, int hasAitUnRead)
    {
        this.channelId = channelId;
        this.chatId = chatId;
        this.userId = userId;
        this.message = message;
        this.messageArchive = messageArchive;
        this.messageType = messageType;
        this.title = title;
        this.status = status;
        this.unreadMessage = unreadMessage;
        this.targetUserId = targetUserId;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.sendAt = sendAt;
        this.sendAtLong = sendAtLong;
        this.startReadAt = startReadAt;
        this.startReadAtLong = startReadAtLong;
        this.stickyOnTop = stickyOnTop;
        this.stickyOnTopAt = stickyOnTopAt;
        this.stickyOnTopAtLong = stickyOnTopAtLong;
        this.lastReadChatId = lastReadChatId;
        this.maxReceivedChatId = maxReceivedChatId;
        this.muteNotifications = muteNotifications;
        this.saveAddressBook = saveAddressBook;
        this.lastUpdateTime = lastUpdateTime;
        this.createdAtLong = createdAtLong;
        this.updatedAtLong = updatedAtLong;
        this.msgSecretKey = msgSecretKey;
        this.publicUser = publicUser;
        this.type = type;
        this.draftRelevancyLocalId = draftRelevancyLocalId;
        this.draftRelevancyType = draftRelevancyType;
        this.draftText = draftText;
        this.draftOrgText = draftOrgText;
        this.hasAitUnRead = hasAitUnRead;
    }

    public String getChannelId()
    {
        return this.channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public long getChatId()
    {
        return this.chatId;
    }

    public void setChatId(long chatId)
    {
        this.chatId = chatId;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getMessage()
    {
        return this.message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public int getMessageArchive()
    {
        return this.messageArchive;
    }

    public void setMessageArchive(int messageArchive)
    {
        this.messageArchive = messageArchive;
    }

    public int getMessageType()
    {
        return this.messageType;
    }

    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getUnreadMessage()
    {
        return this.unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage)
    {
        this.unreadMessage = unreadMessage;
    }

    public String getTargetUserId()
    {
        return this.targetUserId;
    }

    public void setTargetUserId(String targetUserId)
    {
        this.targetUserId = targetUserId;
    }

    public String getImageId()
    {
        return this.imageId;
    }

    public void setImageId(String imageId)
    {
        this.imageId = imageId;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getSendAt()
    {
        return this.sendAt;
    }

    public void setSendAt(String sendAt)
    {
        this.sendAt = sendAt;
    }

    public long getSendAtLong()
    {
        return this.sendAtLong;
    }

    public void setSendAtLong(long sendAtLong)
    {
        this.sendAtLong = sendAtLong;
    }

    public String getStartReadAt()
    {
        return this.startReadAt;
    }

    public void setStartReadAt(String startReadAt)
    {
        this.startReadAt = startReadAt;
    }

    public long getStartReadAtLong()
    {
        return this.startReadAtLong;
    }

    public void setStartReadAtLong(long startReadAtLong)
    {
        this.startReadAtLong = startReadAtLong;
    }

    public int getStickyOnTop()
    {
        return this.stickyOnTop;
    }

    public void setStickyOnTop(int stickyOnTop)
    {
        this.stickyOnTop = stickyOnTop;
    }

    public String getStickyOnTopAt()
    {
        return this.stickyOnTopAt;
    }

    public void setStickyOnTopAt(String stickyOnTopAt)
    {
        this.stickyOnTopAt = stickyOnTopAt;
    }

    public long getStickyOnTopAtLong()
    {
        return this.stickyOnTopAtLong;
    }

    public void setStickyOnTopAtLong(long stickyOnTopAtLong)
    {
        this.stickyOnTopAtLong = stickyOnTopAtLong;
    }

    public String getLastReadChatId()
    {
        return this.lastReadChatId;
    }

    public void setLastReadChatId(String lastReadChatId)
    {
        this.lastReadChatId = lastReadChatId;
    }

    public String getMaxReceivedChatId()
    {
        return this.maxReceivedChatId;
    }

    public void setMaxReceivedChatId(String maxReceivedChatId)
    {
        this.maxReceivedChatId = maxReceivedChatId;
    }

    public int getMuteNotifications()
    {
        return this.muteNotifications;
    }

    public void setMuteNotifications(int muteNotifications)
    {
        this.muteNotifications = muteNotifications;
    }

    public int getSaveAddressBook()
    {
        return this.saveAddressBook;
    }

    public void setSaveAddressBook(int saveAddressBook)
    {
        this.saveAddressBook = saveAddressBook;
    }

    public String getLastUpdateTime()
    {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime)
    {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getCreatedAtLong()
    {
        return this.createdAtLong;
    }

    public void setCreatedAtLong(long createdAtLong)
    {
        this.createdAtLong = createdAtLong;
    }

    public long getUpdatedAtLong()
    {
        return this.updatedAtLong;
    }

    public void setUpdatedAtLong(long updatedAtLong)
    {
        this.updatedAtLong = updatedAtLong;
    }

    public String getPublicUser()
    {
        return this.publicUser;
    }

    public void setPublicUser(String publicUser)
    {
        this.publicUser = publicUser;
    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getDraftRelevancyLocalId()
    {
        return this.draftRelevancyLocalId;
    }

    public void setDraftRelevancyLocalId(String draftRelevancyLocalId)
    {
        this.draftRelevancyLocalId = draftRelevancyLocalId;
    }

    public int getDraftRelevancyType()
    {
        return this.draftRelevancyType;
    }

    public void setDraftRelevancyType(int draftRelevancyType)
    {
        this.draftRelevancyType = draftRelevancyType;
    }

    public String getDraftText()
    {
        return this.draftText;
    }

    public void setDraftText(String draftText)
    {
        this.draftText = draftText;
    }

    public String getDraftOrgText()
    {
        return this.draftOrgText;
    }

    public void setDraftOrgText(String draftOrgText)
    {
        this.draftOrgText = draftOrgText;
    }

    public int getHasAitUnRead()
    {
        return this.hasAitUnRead;
    }

    public void setHasAitUnRead(int hasAitUnRead)
    {
        this.hasAitUnRead = hasAitUnRead;
    }

    @Generated(hash = 660552400)
    private transient String channel__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1574161083)
    public ChannelBeanDB getChannel()
    {
        String __key = this.channelId;
        if (channel__resolvedKey == null || channel__resolvedKey != __key)
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChannelBeanDBDao targetDao = daoSession.getChannelBeanDBDao();
            ChannelBeanDB channelNew = targetDao.load(__key);
            synchronized (this)
            {
                channel = channelNew;
                channel__resolvedKey = __key;
            }
        }
        return channel;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 540563137)
    public void setChannel(ChannelBeanDB channel)
    {
        synchronized (this)
        {
            this.channel = channel;
            channelId = channel == null ? null : channel.getId();
            channel__resolvedKey = channelId;
        }
    }

    @Generated(hash = 1142237234)
    private transient String onlineJson__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1758128434)
    public OnlineBeanDB getOnlineJson()
    {
        String __key = this.targetUserId;
        if (onlineJson__resolvedKey == null || onlineJson__resolvedKey != __key)
        {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            OnlineBeanDBDao targetDao = daoSession.getOnlineBeanDBDao();
            OnlineBeanDB onlineJsonNew = targetDao.load(__key);
            synchronized (this)
            {
                onlineJson = onlineJsonNew;
                onlineJson__resolvedKey = __key;
            }
        }
        return onlineJson;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1356615940)
    public void setOnlineJson(OnlineBeanDB onlineJson)
    {
        synchronized (this)
        {
            this.onlineJson = onlineJson;
            targetUserId = onlineJson == null ? null : onlineJson.getUserId();
            onlineJson__resolvedKey = targetUserId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1908527425)
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBCConversationDBDao() : null;
    }

}
