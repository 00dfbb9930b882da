package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.message.MyMessageDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "MY_MESSAGE_DB".
*/
public class MyMessageDBDao extends AbstractDao<MyMessageDB, String> {

    public static final String TABLENAME = "MY_MESSAGE_DB";

    /**
     * Properties of entity MyMessageDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, String.class, "localId", true, "LOCAL_ID");
        public final static Property Id = new Property(1, long.class, "id", false, "ID");
        public final static Property MUserId = new Property(2, String.class, "mUserId", false, "M_USER_ID");
        public final static Property AddedMessage = new Property(3, String.class, "addedMessage", false, "ADDED_MESSAGE");
        public final static Property AitInfo = new Property(4, String.class, "aitInfo", false, "AIT_INFO");
        public final static Property AltInfo = new Property(5, String.class, "altInfo", false, "ALT_INFO");
        public final static Property AltMessage = new Property(6, String.class, "altMessage", false, "ALT_MESSAGE");
        public final static Property BatchNo = new Property(7, String.class, "batchNo", false, "BATCH_NO");
        public final static Property ChannelId = new Property(8, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Clicked = new Property(9, int.class, "clicked", false, "CLICKED");
        public final static Property CollectId = new Property(10, String.class, "collectId", false, "COLLECT_ID");
        public final static Property CreatedAt = new Property(11, long.class, "createdAt", false, "CREATED_AT");
        public final static Property Destruct = new Property(12, int.class, "destruct", false, "DESTRUCT");
        public final static Property DestructSeconds = new Property(13, int.class, "destructSeconds", false, "DESTRUCT_SECONDS");
        public final static Property Expired = new Property(14, int.class, "expired", false, "EXPIRED");
        public final static Property FileHeight = new Property(15, int.class, "fileHeight", false, "FILE_HEIGHT");
        public final static Property FileName = new Property(16, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(17, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileWidth = new Property(18, int.class, "fileWidth", false, "FILE_WIDTH");
        public final static Property ForwardedUser = new Property(19, String.class, "forwardedUser", false, "FORWARDED_USER");
        public final static Property ForwardedUserId = new Property(20, String.class, "forwardedUserId", false, "FORWARDED_USER_ID");
        public final static Property IsAitMe = new Property(21, boolean.class, "isAitMe", false, "IS_AIT_ME");
        public final static Property IsNeedFixImage = new Property(22, int.class, "isNeedFixImage", false, "IS_NEED_FIX_IMAGE");
        public final static Property IsOther = new Property(23, int.class, "isOther", false, "IS_OTHER");
        public final static Property LocalMediaId = new Property(24, String.class, "localMediaId", false, "LOCAL_MEDIA_ID");
        public final static Property Message = new Property(25, String.class, "message", false, "MESSAGE");
        public final static Property MsgReadTime = new Property(26, long.class, "msgReadTime", false, "MSG_READ_TIME");
        public final static Property MsgReceived = new Property(27, boolean.class, "msgReceived", false, "MSG_RECEIVED");
        public final static Property NeedClick = new Property(28, int.class, "needClick", false, "NEED_CLICK");
        public final static Property Operated = new Property(29, String.class, "operated", false, "OPERATED");
        public final static Property Operators = new Property(30, String.class, "operators", false, "OPERATORS");
        public final static Property Original = new Property(31, int.class, "original", false, "ORIGINAL");
        public final static Property Read = new Property(32, int.class, "read", false, "READ");
        public final static Property ReadTime = new Property(33, String.class, "readTime", false, "READ_TIME");
        public final static Property SenderType = new Property(34, int.class, "senderType", false, "SENDER_TYPE");
        public final static Property SourceChatId = new Property(35, String.class, "sourceChatId", false, "SOURCE_CHAT_ID");
        public final static Property Status = new Property(36, int.class, "status", false, "STATUS");
        public final static Property Style = new Property(37, int.class, "style", false, "STYLE");
        public final static Property TempKey = new Property(38, String.class, "tempKey", false, "TEMP_KEY");
        public final static Property Thumbnail = new Property(39, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property TranslateStatus = new Property(40, int.class, "translateStatus", false, "TRANSLATE_STATUS");
        public final static Property TranslateText = new Property(41, String.class, "translateText", false, "TRANSLATE_TEXT");
        public final static Property Type = new Property(42, int.class, "type", false, "TYPE");
        public final static Property UpdatedAt = new Property(43, long.class, "updatedAt", false, "UPDATED_AT");
        public final static Property UserId = new Property(44, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(45, String.class, "userName", false, "USER_NAME");
        public final static Property Uuid = new Property(46, String.class, "uuid", false, "UUID");
        public final static Property LocationDetail = new Property(47, String.class, "locationDetail", false, "LOCATION_DETAIL");
        public final static Property LocationName = new Property(48, String.class, "locationName", false, "LOCATION_NAME");
        public final static Property VoiceRead = new Property(49, int.class, "voiceRead", false, "VOICE_READ");
    }

    public MyMessageDBDao(DaoConfig config) {
        super(config);
    }
    
    public MyMessageDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_MESSAGE_DB\" (" +
                "\"LOCAL_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: localId
                "\"ID\" INTEGER NOT NULL," + // 1: id
                "\"M_USER_ID\" TEXT," + // 2: mUserId
                "\"ADDED_MESSAGE\" TEXT," + // 3: addedMessage
                "\"AIT_INFO\" TEXT," + // 4: aitInfo
                "\"ALT_INFO\" TEXT," + // 5: altInfo
                "\"ALT_MESSAGE\" TEXT," + // 6: altMessage
                "\"BATCH_NO\" TEXT," + // 7: batchNo
                "\"CHANNEL_ID\" TEXT," + // 8: channelId
                "\"CLICKED\" INTEGER NOT NULL," + // 9: clicked
                "\"COLLECT_ID\" TEXT," + // 10: collectId
                "\"CREATED_AT\" INTEGER NOT NULL," + // 11: createdAt
                "\"DESTRUCT\" INTEGER NOT NULL," + // 12: destruct
                "\"DESTRUCT_SECONDS\" INTEGER NOT NULL," + // 13: destructSeconds
                "\"EXPIRED\" INTEGER NOT NULL," + // 14: expired
                "\"FILE_HEIGHT\" INTEGER NOT NULL," + // 15: fileHeight
                "\"FILE_NAME\" TEXT," + // 16: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL," + // 17: fileSize
                "\"FILE_WIDTH\" INTEGER NOT NULL," + // 18: fileWidth
                "\"FORWARDED_USER\" TEXT," + // 19: forwardedUser
                "\"FORWARDED_USER_ID\" TEXT," + // 20: forwardedUserId
                "\"IS_AIT_ME\" INTEGER NOT NULL," + // 21: isAitMe
                "\"IS_NEED_FIX_IMAGE\" INTEGER NOT NULL," + // 22: isNeedFixImage
                "\"IS_OTHER\" INTEGER NOT NULL," + // 23: isOther
                "\"LOCAL_MEDIA_ID\" TEXT," + // 24: localMediaId
                "\"MESSAGE\" TEXT," + // 25: message
                "\"MSG_READ_TIME\" INTEGER NOT NULL," + // 26: msgReadTime
                "\"MSG_RECEIVED\" INTEGER NOT NULL," + // 27: msgReceived
                "\"NEED_CLICK\" INTEGER NOT NULL," + // 28: needClick
                "\"OPERATED\" TEXT," + // 29: operated
                "\"OPERATORS\" TEXT," + // 30: operators
                "\"ORIGINAL\" INTEGER NOT NULL," + // 31: original
                "\"READ\" INTEGER NOT NULL," + // 32: read
                "\"READ_TIME\" TEXT," + // 33: readTime
                "\"SENDER_TYPE\" INTEGER NOT NULL," + // 34: senderType
                "\"SOURCE_CHAT_ID\" TEXT," + // 35: sourceChatId
                "\"STATUS\" INTEGER NOT NULL," + // 36: status
                "\"STYLE\" INTEGER NOT NULL," + // 37: style
                "\"TEMP_KEY\" TEXT," + // 38: tempKey
                "\"THUMBNAIL\" TEXT," + // 39: thumbnail
                "\"TRANSLATE_STATUS\" INTEGER NOT NULL," + // 40: translateStatus
                "\"TRANSLATE_TEXT\" TEXT," + // 41: translateText
                "\"TYPE\" INTEGER NOT NULL," + // 42: type
                "\"UPDATED_AT\" INTEGER NOT NULL," + // 43: updatedAt
                "\"USER_ID\" TEXT," + // 44: userId
                "\"USER_NAME\" TEXT," + // 45: userName
                "\"UUID\" TEXT," + // 46: uuid
                "\"LOCATION_DETAIL\" TEXT," + // 47: locationDetail
                "\"LOCATION_NAME\" TEXT," + // 48: locationName
                "\"VOICE_READ\" INTEGER NOT NULL );"); // 49: voiceRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_MESSAGE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyMessageDB entity) {
        stmt.clearBindings();
        String localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindString(1, localId);
        }
        stmt.bindLong(2, entity.getId());
        String mUserId = entity.getMUserId();
        if (mUserId != null) {
            stmt.bindString(3, mUserId);
        }
        String addedMessage = entity.getAddedMessage();
        if (addedMessage != null) {
            stmt.bindString(4, addedMessage);
        }
        String aitInfo = entity.getAitInfo();
        if (aitInfo != null) {
            stmt.bindString(5, aitInfo);
        }
        String altInfo = entity.getAltInfo();
        if (altInfo != null) {
            stmt.bindString(6, altInfo);
        }
        String altMessage = entity.getAltMessage();
        if (altMessage != null) {
            stmt.bindString(7, altMessage);
        }
        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(8, batchNo);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(9, channelId);
        }
        stmt.bindLong(10, entity.getClicked());
        String collectId = entity.getCollectId();
        if (collectId != null) {
            stmt.bindString(11, collectId);
        }
        stmt.bindLong(12, entity.getCreatedAt());
        stmt.bindLong(13, entity.getDestruct());
        stmt.bindLong(14, entity.getDestructSeconds());
        stmt.bindLong(15, entity.getExpired());
        stmt.bindLong(16, entity.getFileHeight());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(17, fileName);
        }
        stmt.bindLong(18, entity.getFileSize());
        stmt.bindLong(19, entity.getFileWidth());
        String forwardedUser = entity.getForwardedUser();
        if (forwardedUser != null) {
            stmt.bindString(20, forwardedUser);
        }
        String forwardedUserId = entity.getForwardedUserId();
        if (forwardedUserId != null) {
            stmt.bindString(21, forwardedUserId);
        }
        stmt.bindLong(22, entity.getIsAitMe() ? 1L : 0L);
        stmt.bindLong(23, entity.getIsNeedFixImage());
        stmt.bindLong(24, entity.getIsOther());
        String localMediaId = entity.getLocalMediaId();
        if (localMediaId != null) {
            stmt.bindString(25, localMediaId);
        }
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(26, message);
        }
        stmt.bindLong(27, entity.getMsgReadTime());
        stmt.bindLong(28, entity.getMsgReceived() ? 1L : 0L);
        stmt.bindLong(29, entity.getNeedClick());
        String operated = entity.getOperated();
        if (operated != null) {
            stmt.bindString(30, operated);
        }
        String operators = entity.getOperators();
        if (operators != null) {
            stmt.bindString(31, operators);
        }
        stmt.bindLong(32, entity.getOriginal());
        stmt.bindLong(33, entity.getRead());
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(34, readTime);
        }
        stmt.bindLong(35, entity.getSenderType());
        String sourceChatId = entity.getSourceChatId();
        if (sourceChatId != null) {
            stmt.bindString(36, sourceChatId);
        }
        stmt.bindLong(37, entity.getStatus());
        stmt.bindLong(38, entity.getStyle());
        String tempKey = entity.getTempKey();
        if (tempKey != null) {
            stmt.bindString(39, tempKey);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(40, thumbnail);
        }
        stmt.bindLong(41, entity.getTranslateStatus());
        String translateText = entity.getTranslateText();
        if (translateText != null) {
            stmt.bindString(42, translateText);
        }
        stmt.bindLong(43, entity.getType());
        stmt.bindLong(44, entity.getUpdatedAt());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(45, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(46, userName);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(47, uuid);
        }
        String locationDetail = entity.getLocationDetail();
        if (locationDetail != null) {
            stmt.bindString(48, locationDetail);
        }
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(49, locationName);
        }
        stmt.bindLong(50, entity.getVoiceRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyMessageDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MyMessageDB readEntity(Cursor cursor, int offset) {
        MyMessageDB entity = new MyMessageDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyMessageDB entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setMUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddedMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAitInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAltInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAltMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBatchNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChannelId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClicked(cursor.getInt(offset + 9));
        entity.setCollectId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedAt(cursor.getLong(offset + 11));
        entity.setDestruct(cursor.getInt(offset + 12));
        entity.setDestructSeconds(cursor.getInt(offset + 13));
        entity.setExpired(cursor.getInt(offset + 14));
        entity.setFileHeight(cursor.getInt(offset + 15));
        entity.setFileName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileSize(cursor.getLong(offset + 17));
        entity.setFileWidth(cursor.getInt(offset + 18));
        entity.setForwardedUser(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setForwardedUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsAitMe(cursor.getShort(offset + 21) != 0);
        entity.setIsNeedFixImage(cursor.getInt(offset + 22));
        entity.setIsOther(cursor.getInt(offset + 23));
        entity.setLocalMediaId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMessage(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMsgReadTime(cursor.getLong(offset + 26));
        entity.setMsgReceived(cursor.getShort(offset + 27) != 0);
        entity.setNeedClick(cursor.getInt(offset + 28));
        entity.setOperated(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setOperators(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOriginal(cursor.getInt(offset + 31));
        entity.setRead(cursor.getInt(offset + 32));
        entity.setReadTime(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSenderType(cursor.getInt(offset + 34));
        entity.setSourceChatId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setStatus(cursor.getInt(offset + 36));
        entity.setStyle(cursor.getInt(offset + 37));
        entity.setTempKey(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setThumbnail(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTranslateStatus(cursor.getInt(offset + 40));
        entity.setTranslateText(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setType(cursor.getInt(offset + 42));
        entity.setUpdatedAt(cursor.getLong(offset + 43));
        entity.setUserId(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setUserName(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setUuid(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setLocationDetail(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setLocationName(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setVoiceRead(cursor.getInt(offset + 49));
     }
    
    @Override
    protected final String updateKeyAfterInsert(MyMessageDB entity, long rowId) {
        return entity.getLocalId();
    }
    
    @Override
    public String getKey(MyMessageDB entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MyMessageDB entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
