package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.collect.CollectionDetailBeanDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "COLLECTION_DETAIL_BEAN_DB".
*/
public class CollectionDetailBeanDBDao extends AbstractDao<CollectionDetailBeanDB, String> {

    public static final String TABLENAME = "COLLECTION_DETAIL_BEAN_DB";

    /**
     * Properties of entity CollectionDetailBeanDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CollectionLocalId = new Property(0, String.class, "collectionLocalId", true, "COLLECTION_LOCAL_ID");
        public final static Property CollectionId = new Property(1, String.class, "collectionId", false, "COLLECTION_ID");
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property AddedMessage = new Property(3, String.class, "addedMessage", false, "ADDED_MESSAGE");
        public final static Property AitInfo = new Property(4, String.class, "aitInfo", false, "AIT_INFO");
        public final static Property AltInfo = new Property(5, String.class, "altInfo", false, "ALT_INFO");
        public final static Property AltMessage = new Property(6, String.class, "altMessage", false, "ALT_MESSAGE");
        public final static Property ChannelId = new Property(7, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property Clicked = new Property(8, boolean.class, "clicked", false, "CLICKED");
        public final static Property CreatedAt = new Property(9, String.class, "createdAt", false, "CREATED_AT");
        public final static Property CreatedAtLong = new Property(10, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property FileHeight = new Property(11, int.class, "fileHeight", false, "FILE_HEIGHT");
        public final static Property FileName = new Property(12, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSize = new Property(13, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileWidth = new Property(14, int.class, "fileWidth", false, "FILE_WIDTH");
        public final static Property ForwardedUserId = new Property(15, String.class, "forwardedUserId", false, "FORWARDED_USER_ID");
        public final static Property ItemType = new Property(16, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Message = new Property(17, String.class, "message", false, "MESSAGE");
        public final static Property NeedClick = new Property(18, boolean.class, "needClick", false, "NEED_CLICK");
        public final static Property Original = new Property(19, boolean.class, "original", false, "ORIGINAL");
        public final static Property Read = new Property(20, boolean.class, "read", false, "READ");
        public final static Property ReadTime = new Property(21, String.class, "readTime", false, "READ_TIME");
        public final static Property ReadTimeLong = new Property(22, long.class, "readTimeLong", false, "READ_TIME_LONG");
        public final static Property SenderType = new Property(23, int.class, "senderType", false, "SENDER_TYPE");
        public final static Property SourceChatId = new Property(24, String.class, "sourceChatId", false, "SOURCE_CHAT_ID");
        public final static Property Status = new Property(25, int.class, "status", false, "STATUS");
        public final static Property Style = new Property(26, int.class, "style", false, "STYLE");
        public final static Property TempKey = new Property(27, String.class, "tempKey", false, "TEMP_KEY");
        public final static Property Thumbnail = new Property(28, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Type = new Property(29, int.class, "type", false, "TYPE");
        public final static Property UpdatedAt = new Property(30, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property UpdatedAtLong = new Property(31, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
        public final static Property UserId = new Property(32, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(33, String.class, "userName", false, "USER_NAME");
        public final static Property Destruct = new Property(34, boolean.class, "destruct", false, "DESTRUCT");
        public final static Property LocationDetail = new Property(35, String.class, "locationDetail", false, "LOCATION_DETAIL");
        public final static Property LocationName = new Property(36, String.class, "locationName", false, "LOCATION_NAME");
    }

    private Query<CollectionDetailBeanDB> collectItemDB_CollectDetailQuery;

    public CollectionDetailBeanDBDao(DaoConfig config) {
        super(config);
    }
    
    public CollectionDetailBeanDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION_DETAIL_BEAN_DB\" (" +
                "\"COLLECTION_LOCAL_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: collectionLocalId
                "\"COLLECTION_ID\" TEXT," + // 1: collectionId
                "\"ID\" TEXT," + // 2: id
                "\"ADDED_MESSAGE\" TEXT," + // 3: addedMessage
                "\"AIT_INFO\" TEXT," + // 4: aitInfo
                "\"ALT_INFO\" TEXT," + // 5: altInfo
                "\"ALT_MESSAGE\" TEXT," + // 6: altMessage
                "\"CHANNEL_ID\" TEXT," + // 7: channelId
                "\"CLICKED\" INTEGER NOT NULL," + // 8: clicked
                "\"CREATED_AT\" TEXT," + // 9: createdAt
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 10: createdAtLong
                "\"FILE_HEIGHT\" INTEGER NOT NULL," + // 11: fileHeight
                "\"FILE_NAME\" TEXT," + // 12: fileName
                "\"FILE_SIZE\" INTEGER NOT NULL," + // 13: fileSize
                "\"FILE_WIDTH\" INTEGER NOT NULL," + // 14: fileWidth
                "\"FORWARDED_USER_ID\" TEXT," + // 15: forwardedUserId
                "\"ITEM_TYPE\" INTEGER NOT NULL," + // 16: itemType
                "\"MESSAGE\" TEXT," + // 17: message
                "\"NEED_CLICK\" INTEGER NOT NULL," + // 18: needClick
                "\"ORIGINAL\" INTEGER NOT NULL," + // 19: original
                "\"READ\" INTEGER NOT NULL," + // 20: read
                "\"READ_TIME\" TEXT," + // 21: readTime
                "\"READ_TIME_LONG\" INTEGER NOT NULL," + // 22: readTimeLong
                "\"SENDER_TYPE\" INTEGER NOT NULL," + // 23: senderType
                "\"SOURCE_CHAT_ID\" TEXT," + // 24: sourceChatId
                "\"STATUS\" INTEGER NOT NULL," + // 25: status
                "\"STYLE\" INTEGER NOT NULL," + // 26: style
                "\"TEMP_KEY\" TEXT," + // 27: tempKey
                "\"THUMBNAIL\" TEXT," + // 28: thumbnail
                "\"TYPE\" INTEGER NOT NULL," + // 29: type
                "\"UPDATED_AT\" TEXT," + // 30: updatedAt
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL," + // 31: updatedAtLong
                "\"USER_ID\" TEXT," + // 32: userId
                "\"USER_NAME\" TEXT," + // 33: userName
                "\"DESTRUCT\" INTEGER NOT NULL," + // 34: destruct
                "\"LOCATION_DETAIL\" TEXT," + // 35: locationDetail
                "\"LOCATION_NAME\" TEXT );"); // 36: locationName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION_DETAIL_BEAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectionDetailBeanDB entity) {
        stmt.clearBindings();
        String collectionLocalId = entity.getCollectionLocalId();
        if (collectionLocalId != null) {
            stmt.bindString(1, collectionLocalId);
        }
        String collectionId = entity.getCollectionId();
        if (collectionId != null) {
            stmt.bindString(2, collectionId);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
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
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(8, channelId);
        }
        stmt.bindLong(9, entity.getClicked() ? 1L : 0L);
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(10, createdAt);
        }
        stmt.bindLong(11, entity.getCreatedAtLong());
        stmt.bindLong(12, entity.getFileHeight());
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(13, fileName);
        }
        stmt.bindLong(14, entity.getFileSize());
        stmt.bindLong(15, entity.getFileWidth());
        String forwardedUserId = entity.getForwardedUserId();
        if (forwardedUserId != null) {
            stmt.bindString(16, forwardedUserId);
        }
        stmt.bindLong(17, entity.getItemType());
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(18, message);
        }
        stmt.bindLong(19, entity.getNeedClick() ? 1L : 0L);
        stmt.bindLong(20, entity.getOriginal() ? 1L : 0L);
        stmt.bindLong(21, entity.getRead() ? 1L : 0L);
        String readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindString(22, readTime);
        }
        stmt.bindLong(23, entity.getReadTimeLong());
        stmt.bindLong(24, entity.getSenderType());
        String sourceChatId = entity.getSourceChatId();
        if (sourceChatId != null) {
            stmt.bindString(25, sourceChatId);
        }
        stmt.bindLong(26, entity.getStatus());
        stmt.bindLong(27, entity.getStyle());
        String tempKey = entity.getTempKey();
        if (tempKey != null) {
            stmt.bindString(28, tempKey);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(29, thumbnail);
        }
        stmt.bindLong(30, entity.getType());
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(31, updatedAt);
        }
        stmt.bindLong(32, entity.getUpdatedAtLong());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(33, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(34, userName);
        }
        stmt.bindLong(35, entity.getDestruct() ? 1L : 0L);
        String locationDetail = entity.getLocationDetail();
        if (locationDetail != null) {
            stmt.bindString(36, locationDetail);
        }
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(37, locationName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectionDetailBeanDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectionDetailBeanDB readEntity(Cursor cursor, int offset) {
        CollectionDetailBeanDB entity = new CollectionDetailBeanDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectionDetailBeanDB entity, int offset) {
        entity.setCollectionLocalId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCollectionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddedMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAitInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAltInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAltMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChannelId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClicked(cursor.getShort(offset + 8) != 0);
        entity.setCreatedAt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreatedAtLong(cursor.getLong(offset + 10));
        entity.setFileHeight(cursor.getInt(offset + 11));
        entity.setFileName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileSize(cursor.getLong(offset + 13));
        entity.setFileWidth(cursor.getInt(offset + 14));
        entity.setForwardedUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setItemType(cursor.getInt(offset + 16));
        entity.setMessage(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNeedClick(cursor.getShort(offset + 18) != 0);
        entity.setOriginal(cursor.getShort(offset + 19) != 0);
        entity.setRead(cursor.getShort(offset + 20) != 0);
        entity.setReadTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setReadTimeLong(cursor.getLong(offset + 22));
        entity.setSenderType(cursor.getInt(offset + 23));
        entity.setSourceChatId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setStatus(cursor.getInt(offset + 25));
        entity.setStyle(cursor.getInt(offset + 26));
        entity.setTempKey(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setThumbnail(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setType(cursor.getInt(offset + 29));
        entity.setUpdatedAt(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUpdatedAtLong(cursor.getLong(offset + 31));
        entity.setUserId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUserName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDestruct(cursor.getShort(offset + 34) != 0);
        entity.setLocationDetail(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLocationName(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollectionDetailBeanDB entity, long rowId) {
        return entity.getCollectionLocalId();
    }
    
    @Override
    public String getKey(CollectionDetailBeanDB entity) {
        if(entity != null) {
            return entity.getCollectionLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectionDetailBeanDB entity) {
        return entity.getCollectionLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "collectDetail" to-many relationship of CollectItemDB. */
    public List<CollectionDetailBeanDB> _queryCollectItemDB_CollectDetail(String collectionId) {
        synchronized (this) {
            if (collectItemDB_CollectDetailQuery == null) {
                QueryBuilder<CollectionDetailBeanDB> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CollectionId.eq(null));
                collectItemDB_CollectDetailQuery = queryBuilder.build();
            }
        }
        Query<CollectionDetailBeanDB> query = collectItemDB_CollectDetailQuery.forCurrentThread();
        query.setParameter(0, collectionId);
        return query.list();
    }
    
}
