package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.collect.CollectItemDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COLLECT_ITEM_DB".
*/
public class CollectItemDBDao extends AbstractDao<CollectItemDB, String> {

    public static final String TABLENAME = "COLLECT_ITEM_DB";

    /**
     * Properties of entity CollectItemDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property CreatedAtLong = new Property(2, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property PhotoBackground = new Property(4, String.class, "photoBackground", false, "PHOTO_BACKGROUND");
        public final static Property SourceName = new Property(5, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property SourceRemark = new Property(6, String.class, "sourceRemark", false, "SOURCE_REMARK");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property UpdatedAtLong = new Property(9, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        public final static Property IsChatRecord = new Property(11, boolean.class, "isChatRecord", false, "IS_CHAT_RECORD");
        public final static Property IsHasVoice = new Property(12, boolean.class, "isHasVoice", false, "IS_HAS_VOICE");
        public final static Property IsHasPic = new Property(13, boolean.class, "isHasPic", false, "IS_HAS_PIC");
        public final static Property IsHasVideo = new Property(14, boolean.class, "isHasVideo", false, "IS_HAS_VIDEO");
        public final static Property IsHasLocation = new Property(15, boolean.class, "isHasLocation", false, "IS_HAS_LOCATION");
        public final static Property IsHasFile = new Property(16, boolean.class, "isHasFile", false, "IS_HAS_FILE");
        public final static Property TempKey = new Property(17, String.class, "tempKey", false, "TEMP_KEY");
    }

    private DaoSession daoSession;

    public CollectItemDBDao(DaoConfig config) {
        super(config);
    }
    
    public CollectItemDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_ITEM_DB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 2: createdAtLong
                "\"NICKNAME\" TEXT," + // 3: nickname
                "\"PHOTO_BACKGROUND\" TEXT," + // 4: photoBackground
                "\"SOURCE_NAME\" TEXT," + // 5: sourceName
                "\"SOURCE_REMARK\" TEXT," + // 6: sourceRemark
                "\"STATUS\" INTEGER NOT NULL," + // 7: status
                "\"TYPE\" INTEGER NOT NULL," + // 8: type
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL," + // 9: updatedAtLong
                "\"USER_ID\" TEXT," + // 10: userId
                "\"IS_CHAT_RECORD\" INTEGER NOT NULL," + // 11: isChatRecord
                "\"IS_HAS_VOICE\" INTEGER NOT NULL," + // 12: isHasVoice
                "\"IS_HAS_PIC\" INTEGER NOT NULL," + // 13: isHasPic
                "\"IS_HAS_VIDEO\" INTEGER NOT NULL," + // 14: isHasVideo
                "\"IS_HAS_LOCATION\" INTEGER NOT NULL," + // 15: isHasLocation
                "\"IS_HAS_FILE\" INTEGER NOT NULL," + // 16: isHasFile
                "\"TEMP_KEY\" TEXT );"); // 17: tempKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_ITEM_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectItemDB entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        stmt.bindLong(3, entity.getCreatedAtLong());
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
        String photoBackground = entity.getPhotoBackground();
        if (photoBackground != null) {
            stmt.bindString(5, photoBackground);
        }
        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(6, sourceName);
        }
        String sourceRemark = entity.getSourceRemark();
        if (sourceRemark != null) {
            stmt.bindString(7, sourceRemark);
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getUpdatedAtLong());
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
        stmt.bindLong(12, entity.getIsChatRecord() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsHasVoice() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsHasPic() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsHasVideo() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsHasLocation() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsHasFile() ? 1L : 0L);
        String tempKey = entity.getTempKey();
        if (tempKey != null) {
            stmt.bindString(18, tempKey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectItemDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(CollectItemDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CollectItemDB readEntity(Cursor cursor, int offset) {
        CollectItemDB entity = new CollectItemDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CollectItemDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedAtLong(cursor.getLong(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoBackground(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setUpdatedAtLong(cursor.getLong(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsChatRecord(cursor.getShort(offset + 11) != 0);
        entity.setIsHasVoice(cursor.getShort(offset + 12) != 0);
        entity.setIsHasPic(cursor.getShort(offset + 13) != 0);
        entity.setIsHasVideo(cursor.getShort(offset + 14) != 0);
        entity.setIsHasLocation(cursor.getShort(offset + 15) != 0);
        entity.setIsHasFile(cursor.getShort(offset + 16) != 0);
        entity.setTempKey(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected final String updateKeyAfterInsert(CollectItemDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(CollectItemDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollectItemDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
