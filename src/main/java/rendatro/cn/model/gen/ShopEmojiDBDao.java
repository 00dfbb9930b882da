package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.emoji.ShopEmojiDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SHOP_EMOJI_DB".
*/
public class ShopEmojiDBDao extends AbstractDao<ShopEmojiDB, String> {

    public static final String TABLENAME = "SHOP_EMOJI_DB";

    /**
     * Properties of entity ShopEmojiDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property CreatedAt = new Property(0, String.class, "createdAt", false, "CREATED_AT");
        public final static Property CreatedAtLong = new Property(1, long.class, "createdAtLong", false, "CREATED_AT_LONG");
        public final static Property Id = new Property(2, String.class, "id", true, "ID");
        public final static Property OrigPic = new Property(3, String.class, "origPic", false, "ORIG_PIC");
        public final static Property StickerId = new Property(4, String.class, "stickerId", false, "STICKER_ID");
        public final static Property Thumbnail = new Property(5, String.class, "thumbnail", false, "THUMBNAIL");
        public final static Property Uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property IsNew = new Property(7, boolean.class, "isNew", false, "IS_NEW");
        public final static Property PicZip = new Property(8, String.class, "picZip", false, "PIC_ZIP");
    }

    public ShopEmojiDBDao(DaoConfig config) {
        super(config);
    }
    
    public ShopEmojiDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_EMOJI_DB\" (" +
                "\"CREATED_AT\" TEXT," + // 0: createdAt
                "\"CREATED_AT_LONG\" INTEGER NOT NULL," + // 1: createdAtLong
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 2: id
                "\"ORIG_PIC\" TEXT," + // 3: origPic
                "\"STICKER_ID\" TEXT," + // 4: stickerId
                "\"THUMBNAIL\" TEXT," + // 5: thumbnail
                "\"UUID\" TEXT," + // 6: uuid
                "\"IS_NEW\" INTEGER NOT NULL," + // 7: isNew
                "\"PIC_ZIP\" TEXT );"); // 8: picZip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_EMOJI_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopEmojiDB entity) {
        stmt.clearBindings();
        String createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindString(1, createdAt);
        }
        stmt.bindLong(2, entity.getCreatedAtLong());
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
        String origPic = entity.getOrigPic();
        if (origPic != null) {
            stmt.bindString(4, origPic);
        }
        String stickerId = entity.getStickerId();
        if (stickerId != null) {
            stmt.bindString(5, stickerId);
        }
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(6, thumbnail);
        }
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }
        stmt.bindLong(8, entity.getIsNew() ? 1L : 0L);
        String picZip = entity.getPicZip();
        if (picZip != null) {
            stmt.bindString(9, picZip);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopEmojiDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    @Override
    public ShopEmojiDB readEntity(Cursor cursor, int offset) {
        ShopEmojiDB entity = new ShopEmojiDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShopEmojiDB entity, int offset) {
        entity.setCreatedAt(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatedAtLong(cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrigPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStickerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsNew(cursor.getShort(offset + 7) != 0);
        entity.setPicZip(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ShopEmojiDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ShopEmojiDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopEmojiDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
