package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.emoji.EmojiPackageBeanDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EMOJI_PACKAGE_BEAN_DB".
*/
public class EmojiPackageBeanDBDao extends AbstractDao<EmojiPackageBeanDB, String> {

    public static final String TABLENAME = "EMOJI_PACKAGE_BEAN_DB";

    /**
     * Properties of entity EmojiPackageBeanDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CoverPic = new Property(1, String.class, "coverPic", false, "COVER_PIC");
        public final static Property CreatedAt = new Property(2, String.class, "createdAt", false, "CREATED_AT");
        public final static Property CreatedAtLong = new Property(3, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property DownCount = new Property(4, int.class, "downCount", false, "DOWN_COUNT");
        public final static Property IsNew = new Property(5, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property PicZip = new Property(7, String.class, "picZip", false, "PIC_ZIP");
        public final static Property Quantity = new Property(8, int.class, "quantity", false, "QUANTITY");
        public final static Property Status = new Property(9, int.class, "status", false, "STATUS");
        public final static Property UpdatedAt = new Property(10, String.class, "updatedAt", false, "UPDATED_AT");
        public final static Property UpdatedAtLong = new Property(11, long.class, "updatedAtLong", false, "UPDATED_AT_LONG");
    }

    public EmojiPackageBeanDBDao(DaoConfig config) {
        super(config);
    }
    
    public EmojiPackageBeanDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_PACKAGE_BEAN_DB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"COVER_PIC\" TEXT," + // 1: coverPic
                "\"CREATED_AT\" TEXT," + // 2: createdAt
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 3: createdAtLong
                "\"DOWN_COUNT\" INTEGER NOT NULL," + // 4: downCount
                "\"IS_NEW\" INTEGER NOT NULL," + // 5: isNew
                "\"NAME\" TEXT," + // 6: name
                "\"PIC_ZIP\" TEXT," + // 7: picZip
                "\"QUANTITY\" INTEGER NOT NULL," + // 8: quantity
                "\"STATUS\" INTEGER NOT NULL," + // 9: status
                "\"UPDATED_AT\" TEXT," + // 10: updatedAt
                "\"UPDATED_AT_LONG\" INTEGER NOT NULL );"); // 11: updatedAtLong
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_PACKAGE_BEAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiPackageBeanDB entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String coverPic = entity.getCoverPic();
        if (coverPic != null) {
            stmt.bindString(2, coverPic);
        }
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(3, createdAt);
        }
        stmt.bindLong(4, entity.getCreatedAtLong());
        stmt.bindLong(5, entity.getDownCount());
        stmt.bindLong(6, entity.getIsNew() ? 1L : 0L);
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
        String picZip = entity.getPicZip();
        if (picZip != null) {
            stmt.bindString(8, picZip);
        }
        stmt.bindLong(9, entity.getQuantity());
        stmt.bindLong(10, entity.getStatus());
        String updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindString(11, updatedAt);
        }
        stmt.bindLong(12, entity.getUpdatedAtLong());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiPackageBeanDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public EmojiPackageBeanDB readEntity(Cursor cursor, int offset) {
        EmojiPackageBeanDB entity = new EmojiPackageBeanDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmojiPackageBeanDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoverPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAtLong(cursor.getLong(offset + 3));
        entity.setDownCount(cursor.getInt(offset + 4));
        entity.setIsNew(cursor.getShort(offset + 5) != 0);
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPicZip(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuantity(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setUpdatedAt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatedAtLong(cursor.getLong(offset + 11));
     }
    
    @Override
    protected final String updateKeyAfterInsert(EmojiPackageBeanDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(EmojiPackageBeanDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmojiPackageBeanDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
