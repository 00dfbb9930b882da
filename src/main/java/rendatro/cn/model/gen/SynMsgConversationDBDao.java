package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.message.SynMsgConversationDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SYN_MSG_CONVERSATION_DB".
*/
public class SynMsgConversationDBDao extends AbstractDao<SynMsgConversationDB, String> {

    public static final String TABLENAME = "SYN_MSG_CONVERSATION_DB";

    /**
     * Properties of entity SynMsgConversationDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ChannelId = new Property(0, String.class, "channelId", true, "CHANNEL_ID");
        public final static Property ChannelJson = new Property(1, String.class, "channelJson", false, "CHANNEL_JSON");
        public final static Property ChatId = new Property(2, long.class, "chatId", false, "CHAT_ID");
        public final static Property CreatedAtLong = new Property(3, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property ImageId = new Property(4, String.class, "imageId", false, "IMAGE_ID");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property LastReadChatId = new Property(6, String.class, "lastReadChatId", false, "LAST_READ_CHAT_ID");
        public final static Property LastUpdateTime = new Property(7, String.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property MaxReceivedChatId = new Property(8, String.class, "maxReceivedChatId", false, "MAX_RECEIVED_CHAT_ID");
        public final static Property Message = new Property(9, String.class, "message", false, "MESSAGE");
        public final static Property MessageArchive = new Property(10, int.class, "messageArchive", false, "MESSAGE_ARCHIVE");
        public final static Property MessageType = new Property(11, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property MuteNotifications = new Property(12, int.class, "muteNotifications", false, "MUTE_NOTIFICATIONS");
        public final static Property SendAt = new Property(13, String.class, "sendAt", false, "SEND_AT");
        public final static Property SendAtLong = new Property(14, long.class, "sendAtLong", false, "SEND_AT_LONG");
        public final static Property StartReadAt = new Property(15, String.class, "startReadAt", false, "START_READ_AT");
        public final static Property StartReadAtLong = new Property(16, long.class, "startReadAtLong", false, "START_READ_AT_LONG");
        public final static Property Status = new Property(17, int.class, "status", false, "STATUS");
        public final static Property StickyOnTop = new Property(18, int.class, "stickyOnTop", false, "STICKY_ON_TOP");
        public final static Property StickyOnTopAt = new Property(19, String.class, "stickyOnTopAt", false, "STICKY_ON_TOP_AT");
        public final static Property StickyOnTopAtLong = new Property(20, long.class, "stickyOnTopAtLong", false, "STICKY_ON_TOP_AT_LONG");
        public final static Property TargetUserId = new Property(21, String.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property Title = new Property(22, String.class, "title", false, "TITLE");
        public final static Property Type = new Property(23, int.class, "type", false, "TYPE");
        public final static Property UnreadMessage = new Property(24, int.class, "unreadMessage", false, "UNREAD_MESSAGE");
        public final static Property UpdatedAtLong = new Property(25, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
        public final static Property UserId = new Property(26, String.class, "userId", false, "USER_ID");
    }

    public SynMsgConversationDBDao(DaoConfig config) {
        super(config);
    }
    
    public SynMsgConversationDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYN_MSG_CONVERSATION_DB\" (" +
                "\"CHANNEL_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: channelId
                "\"CHANNEL_JSON\" TEXT," + // 1: channelJson
                "\"CHAT_ID\" INTEGER NOT NULL," + // 2: chatId
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 3: createdAtLong
                "\"IMAGE_ID\" TEXT," + // 4: imageId
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"LAST_READ_CHAT_ID\" TEXT," + // 6: lastReadChatId
                "\"LAST_UPDATE_TIME\" TEXT," + // 7: lastUpdateTime
                "\"MAX_RECEIVED_CHAT_ID\" TEXT," + // 8: maxReceivedChatId
                "\"MESSAGE\" TEXT," + // 9: message
                "\"MESSAGE_ARCHIVE\" INTEGER NOT NULL," + // 10: messageArchive
                "\"MESSAGE_TYPE\" INTEGER NOT NULL," + // 11: messageType
                "\"MUTE_NOTIFICATIONS\" INTEGER NOT NULL," + // 12: muteNotifications
                "\"SEND_AT\" TEXT," + // 13: sendAt
                "\"SEND_AT_LONG\" INTEGER NOT NULL," + // 14: sendAtLong
                "\"START_READ_AT\" TEXT," + // 15: startReadAt
                "\"START_READ_AT_LONG\" INTEGER NOT NULL," + // 16: startReadAtLong
                "\"STATUS\" INTEGER NOT NULL," + // 17: status
                "\"STICKY_ON_TOP\" INTEGER NOT NULL," + // 18: stickyOnTop
                "\"STICKY_ON_TOP_AT\" TEXT," + // 19: stickyOnTopAt
                "\"STICKY_ON_TOP_AT_LONG\" INTEGER NOT NULL," + // 20: stickyOnTopAtLong
                "\"TARGET_USER_ID\" TEXT," + // 21: targetUserId
                "\"TITLE\" TEXT," + // 22: title
                "\"TYPE\" INTEGER NOT NULL," + // 23: type
                "\"UNREAD_MESSAGE\" INTEGER NOT NULL," + // 24: unreadMessage
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL," + // 25: updatedAtLong
                "\"USER_ID\" TEXT );"); // 26: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYN_MSG_CONVERSATION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SynMsgConversationDB entity) {
        stmt.clearBindings();
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(1, channelId);
        }
        String channelJson = entity.getChannelJson();
        if (channelJson != null) {
            stmt.bindString(2, channelJson);
        }
        stmt.bindLong(3, entity.getChatId());
        stmt.bindLong(4, entity.getCreatedAtLong());
        String imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindString(5, imageId);
        }
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
        String lastReadChatId = entity.getLastReadChatId();
        if (lastReadChatId != null) {
            stmt.bindString(7, lastReadChatId);
        }
        String lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindString(8, lastUpdateTime);
        }
        String maxReceivedChatId = entity.getMaxReceivedChatId();
        if (maxReceivedChatId != null) {
            stmt.bindString(9, maxReceivedChatId);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(10, message);
        }
        stmt.bindLong(11, entity.getMessageArchive());
        stmt.bindLong(12, entity.getMessageType());
        stmt.bindLong(13, entity.getMuteNotifications());
        String sendAt = entity.getSendAt();
        if (sendAt != null) {
            stmt.bindString(14, sendAt);
        }
        stmt.bindLong(15, entity.getSendAtLong());
        String startReadAt = entity.getStartReadAt();
        if (startReadAt != null) {
            stmt.bindString(16, startReadAt);
        }
        stmt.bindLong(17, entity.getStartReadAtLong());
        stmt.bindLong(18, entity.getStatus());
        stmt.bindLong(19, entity.getStickyOnTop());
        String stickyOnTopAt = entity.getStickyOnTopAt();
        if (stickyOnTopAt != null) {
            stmt.bindString(20, stickyOnTopAt);
        }
        stmt.bindLong(21, entity.getStickyOnTopAtLong());
        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(22, targetUserId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(23, title);
        }
        stmt.bindLong(24, entity.getType());
        stmt.bindLong(25, entity.getUnreadMessage());
        stmt.bindLong(26, entity.getUpdatedAtLong());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(27, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SynMsgConversationDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SynMsgConversationDB readEntity(Cursor cursor, int offset) {
        SynMsgConversationDB entity = new SynMsgConversationDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SynMsgConversationDB entity, int offset) {
        entity.setChannelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatId(cursor.getLong(offset + 2));
        entity.setCreatedAtLong(cursor.getLong(offset + 3));
        entity.setImageId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLastReadChatId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxReceivedChatId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMessageArchive(cursor.getInt(offset + 10));
        entity.setMessageType(cursor.getInt(offset + 11));
        entity.setMuteNotifications(cursor.getInt(offset + 12));
        entity.setSendAt(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSendAtLong(cursor.getLong(offset + 14));
        entity.setStartReadAt(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStartReadAtLong(cursor.getLong(offset + 16));
        entity.setStatus(cursor.getInt(offset + 17));
        entity.setStickyOnTop(cursor.getInt(offset + 18));
        entity.setStickyOnTopAt(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStickyOnTopAtLong(cursor.getLong(offset + 20));
        entity.setTargetUserId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTitle(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setType(cursor.getInt(offset + 23));
        entity.setUnreadMessage(cursor.getInt(offset + 24));
        entity.setUpdatedAtLong(cursor.getLong(offset + 25));
        entity.setUserId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    @Override
    protected final String updateKeyAfterInsert(SynMsgConversationDB entity, long rowId) {
        return entity.getChannelId();
    }
    
    @Override
    public String getKey(SynMsgConversationDB entity) {
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SynMsgConversationDB entity) {
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
