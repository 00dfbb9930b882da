package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.message.GiftStatusDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GIFT_STATUS_DB".
*/
public class GiftStatusDBDao extends AbstractDao<GiftStatusDB, String> {

    public static final String TABLENAME = "GIFT_STATUS_DB";

    /**
     * Properties of entity GiftStatusDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property RedPacket = new Property(0, String.class, "redPacket", true, "RED_PACKET");
        public final static Property IsActive = new Property(1, int.class, "isActive", false, "IS_ACTIVE");
        public final static Property ChannelId = new Property(2, String.class, "channelId", false, "CHANNEL_ID");
    }

    public GiftStatusDBDao(DaoConfig config) {
        super(config);
    }
    
    public GiftStatusDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GIFT_STATUS_DB\" (" +
                "\"RED_PACKET\" TEXT PRIMARY KEY NOT NULL," + // 0: redPacket
                "\"IS_ACTIVE\" INTEGER NOT NULL," + // 1: isActive
                "\"CHANNEL_ID\" TEXT );"); // 2: channelId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GIFT_STATUS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GiftStatusDB entity) {
        stmt.clearBindings();
        String redPacket = entity.getRedPacket();
        if (redPacket != null) {
            stmt.bindString(1, redPacket);
        }
        stmt.bindLong(2, entity.getIsActive());
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GiftStatusDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public GiftStatusDB readEntity(Cursor cursor, int offset) {
        GiftStatusDB entity = new GiftStatusDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GiftStatusDB entity, int offset) {
        entity.setRedPacket(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsActive(cursor.getInt(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(GiftStatusDB entity, long rowId) {
        return entity.getRedPacket();
    }
    
    @Override
    public String getKey(GiftStatusDB entity) {
        if(entity != null) {
            return entity.getRedPacket();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GiftStatusDB entity) {
        return entity.getRedPacket() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
