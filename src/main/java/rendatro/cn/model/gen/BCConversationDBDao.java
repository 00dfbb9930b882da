package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.message.BCConversationDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BCCONVERSATION_DB".
*/
public class BCConversationDBDao extends AbstractDao<BCConversationDB, String> {

    public static final String TABLENAME = "BCCONVERSATION_DB";

    /**
     * Properties of entity BCConversationDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ChannelId = new Property(0, String.class, "channelId", true, "CHANNEL_ID");
        public final static Property ChatId = new Property(1, long.class, "chatId", false, "CHAT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property MessageArchive = new Property(4, int.class, "messageArchive", false, "MESSAGE_ARCHIVE");
        public final static Property MessageType = new Property(5, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property UnreadMessage = new Property(8, int.class, "unreadMessage", false, "UNREAD_MESSAGE");
        public final static Property TargetUserId = new Property(9, String.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property ImageId = new Property(10, String.class, "imageId", false, "IMAGE_ID");
        public final static Property ImageUrl = new Property(11, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property SendAt = new Property(12, String.class, "sendAt", false, "SEND_AT");
        public final static Property SendAtLong = new Property(13, long.class, "sendAtLong", false, "SEND_AT_LONG");
        public final static Property StartReadAt = new Property(14, String.class, "startReadAt", false, "START_READ_AT");
        public final static Property StartReadAtLong = new Property(15, long.class, "startReadAtLong", false, "START_READ_AT_LONG");
        public final static Property StickyOnTop = new Property(16, int.class, "stickyOnTop", false, "STICKY_ON_TOP");
        public final static Property StickyOnTopAt = new Property(17, String.class, "stickyOnTopAt", false, "STICKY_ON_TOP_AT");
        public final static Property StickyOnTopAtLong = new Property(18, long.class, "stickyOnTopAtLong", false, "STICKY_ON_TOP_AT_LONG");
        public final static Property LastReadChatId = new Property(19, String.class, "lastReadChatId", false, "LAST_READ_CHAT_ID");
        public final static Property MaxReceivedChatId = new Property(20, String.class, "maxReceivedChatId", false, "MAX_RECEIVED_CHAT_ID");
        public final static Property MuteNotifications = new Property(21, int.class, "muteNotifications", false, "MUTE_NOTIFICATIONS");
        public final static Property SaveAddressBook = new Property(22, int.class, "saveAddressBook", false, "SAVE_ADDRESS_BOOK");
        public final static Property LastUpdateTime = new Property(23, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property CreatedAtLong = new Property(24, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property UpdatedAtLong = new Property(25, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
        public final static Property MsgSecretKey = new Property(26, String.class, "msgSecretKey", false, "MSG_SECRET_KEY");
        public final static Property PublicUser = new Property(27, String.class, "publicUser", false, "PUBLIC_USER");
        public final static Property Type = new Property(28, int.class, "type", false, "TYPE");
        public final static Property DraftRelevancyLocalId = new Property(29, String.class, "draftRelevancyLocalId", false, "DRAFT_RELEVANCY_LOCAL_ID");
        public final static Property DraftRelevancyType = new Property(30, int.class, "draftRelevancyType", false, "DRAFT_RELEVANCY_TYPE");
        public final static Property DraftText = new Property(31, String.class, "draftText", false, "DRAFT_TEXT");
        public final static Property DraftOrgText = new Property(32, String.class, "draftOrgText", false, "DRAFT_ORG_TEXT");
        public final static Property HasAitUnRead = new Property(33, int.class, "hasAitUnRead", false, "HAS_AIT_UN_READ");
    }

    private DaoSession daoSession;

    public BCConversationDBDao(DaoConfig config) {
        super(config);
    }
    
    public BCConversationDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BCCONVERSATION_DB\" (" +
                "\"CHANNEL_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: channelId
                "\"CHAT_ID\" INTEGER NOT NULL," + // 1: chatId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"MESSAGE\" TEXT," + // 3: message
                "\"MESSAGE_ARCHIVE\" INTEGER NOT NULL," + // 4: messageArchive
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 5: messageType
                "\"TITLE\" TEXT," + // 6: title
                "\"STATUS\" INTEGER NOT NULL," + // 7: status
                "\"UNREAD_MESSAGE\" INTEGER NOT NULL," + // 8: unreadMessage
                "\"TARGET_USER_ID\" TEXT," + // 9: targetUserId
                "\"IMAGE_ID\" TEXT," + // 10: imageId
                "\"IMAGE_URL\" TEXT," + // 11: imageUrl
                "\"SEND_AT\" TEXT," + // 12: sendAt
                "\"SEND_AT_LONG\" INTEGER NOT NULL," + // 13: sendAtLong
                "\"START_READ_AT\" TEXT," + // 14: startReadAt
                "\"START_READ_AT_LONG\" INTEGER NOT NULL," + // 15: startReadAtLong
                "\"STICKY_ON_TOP\" INTEGER NOT NULL," + // 16: stickyOnTop
                "\"STICKY_ON_TOP_AT\" TEXT," + // 17: stickyOnTopAt
                "\"STICKY_ON_TOP_AT_LONG\" INTEGER NOT NULL," + // 18: stickyOnTopAtLong
                "\"LAST_READ_CHAT_ID\" TEXT," + // 19: lastReadChatId
                "\"MAX_RECEIVED_CHAT_ID\" TEXT," + // 20: maxReceivedChatId
                "\"MUTE_NOTIFICATIONS\" INTEGER NOT NULL," + // 21: muteNotifications
                "\"SAVE_ADDRESS_BOOK\" INTEGER NOT NULL," + // 22: saveAddressBook
                "\"LAST_UPDATE_TIME\" TEXT," + // 23: lastUpdateTime
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 24: createdAtLong
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL," + // 25: updatedAtLong
                "\"MSG_SECRET_KEY\" TEXT," + // 26: msgSecretKey
                "\"PUBLIC_USER\" TEXT," + // 27: publicUser
                "\"TYPE\" INTEGER NOT NULL," + // 28: type
                "\"DRAFT_RELEVANCY_LOCAL_ID\" TEXT," + // 29: draftRelevancyLocalId
                "\"DRAFT_RELEVANCY_TYPE\" INTEGER NOT NULL," + // 30: draftRelevancyType
                "\"DRAFT_TEXT\" TEXT," + // 31: draftText
                "\"DRAFT_ORG_TEXT\" TEXT," + // 32: draftOrgText
                "\"HAS_AIT_UN_READ\" INTEGER NOT NULL );"); // 33: hasAitUnRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BCCONVERSATION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BCConversationDB entity) {
        stmt.clearBindings();
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(1, channelId);
        }
        stmt.bindLong(2, entity.getChatId());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getMessageArchive());
        stmt.bindLong(6, entity.getMessageType());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getUnreadMessage());
        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(10, targetUserId);
        }
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(11, imageId);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(12, imageUrl);
        }
        String sendAt = entity.getSendAt();
        if (sendAt != null) {
            stmt.bindString(13, sendAt);
        }
        stmt.bindLong(14, entity.getSendAtLong());
        String startReadAt = entity.getStartReadAt();
        if (startReadAt != null) {
            stmt.bindString(15, startReadAt);
        }
        stmt.bindLong(16, entity.getStartReadAtLong());
        stmt.bindLong(17, entity.getStickyOnTop());
        String stickyOnTopAt = entity.getStickyOnTopAt();
        if (stickyOnTopAt != null) {
            stmt.bindString(18, stickyOnTopAt);
        }
        stmt.bindLong(19, entity.getStickyOnTopAtLong());
        String lastReadChatId = entity.getLastReadChatId();
        if (lastReadChatId != null) {
            stmt.bindString(20, lastReadChatId);
        }
        String maxReceivedChatId = entity.getMaxReceivedChatId();
        if (maxReceivedChatId != null) {
            stmt.bindString(21, maxReceivedChatId);
        }
        stmt.bindLong(22, entity.getMuteNotifications());
        stmt.bindLong(23, entity.getSaveAddressBook());
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(24, lastUpdateTime);
        }
        stmt.bindLong(25, entity.getCreatedAtLong());
        stmt.bindLong(26, entity.getUpdatedAtLong());
        String msgSecretKey = entity.getMsgSecretKey();
        if (msgSecretKey != null) {
            stmt.bindString(27, msgSecretKey);
        }
        String publicUser = entity.getPublicUser();
        if (publicUser != null) {
            stmt.bindString(28, publicUser);
        }
        stmt.bindLong(29, entity.getType());
        String draftRelevancyLocalId = entity.getDraftRelevancyLocalId();
        if (draftRelevancyLocalId != null) {
            stmt.bindString(30, draftRelevancyLocalId);
        }
        stmt.bindLong(31, entity.getDraftRelevancyType());
        String draftText = entity.getDraftText();
        if (draftText != null) {
            stmt.bindString(32, draftText);
        }
        String draftOrgText = entity.getDraftOrgText();
        if (draftOrgText != null) {
            stmt.bindString(33, draftOrgText);
        }
        stmt.bindLong(34, entity.getHasAitUnRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BCConversationDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(BCConversationDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BCConversationDB readEntity(Cursor cursor, int offset) {
        BCConversationDB entity = new BCConversationDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BCConversationDB entity, int offset) {
        entity.setChannelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChatId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageArchive(cursor.getInt(offset + 4));
        entity.setMessageType(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setUnreadMessage(cursor.getInt(offset + 8));
        entity.setTargetUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImageId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImageUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSendAt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSendAtLong(cursor.getLong(offset + 13));
        entity.setStartReadAt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartReadAtLong(cursor.getLong(offset + 15));
        entity.setStickyOnTop(cursor.getInt(offset + 16));
        entity.setStickyOnTopAt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStickyOnTopAtLong(cursor.getLong(offset + 18));
        entity.setLastReadChatId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMaxReceivedChatId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMuteNotifications(cursor.getInt(offset + 21));
        entity.setSaveAddressBook(cursor.getInt(offset + 22));
        entity.setLastUpdateTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCreatedAtLong(cursor.getLong(offset + 24));
        entity.setUpdatedAtLong(cursor.getLong(offset + 25));
        entity.setMsgSecretKey(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPublicUser(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setType(cursor.getInt(offset + 28));
        entity.setDraftRelevancyLocalId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setDraftRelevancyType(cursor.getInt(offset + 30));
        entity.setDraftText(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setDraftOrgText(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setHasAitUnRead(cursor.getInt(offset + 33));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BCConversationDB entity, long rowId) {
        return entity.getChannelId();
    }
    
    @Override
    public String getKey(BCConversationDB entity) {
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BCConversationDB entity) {
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
