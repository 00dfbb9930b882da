package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.online.OnlineBeanDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ONLINE_BEAN_DB".
*/
public class OnlineBeanDBDao extends AbstractDao<OnlineBeanDB, String> {

    public static final String TABLENAME = "ONLINE_BEAN_DB";

    /**
     * Properties of entity OnlineBeanDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property ChannelId = new Property(1, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property LastOnlineTime = new Property(2, long.class, "lastOnlineTime", false, "LAST_ONLINE_TIME");
        public final static Property Online = new Property(3, int.class, "online", false, "ONLINE");
    }

    public OnlineBeanDBDao(DaoConfig config) {
        super(config);
    }
    
    public OnlineBeanDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_BEAN_DB\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: userId
                "\"CHANNEL_ID\" TEXT," + // 1: channelId
                "\"LAST_ONLINE_TIME\" INTEGER NOT NULL," + // 2: lastOnlineTime
                "\"ONLINE\" INTEGER NOT NULL );"); // 3: online
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ONLINE_BEAN_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineBeanDB entity) {
        stmt.clearBindings();
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(2, channelId);
        }
        stmt.bindLong(3, entity.getLastOnlineTime());
        stmt.bindLong(4, entity.getOnline());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineBeanDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public OnlineBeanDB readEntity(Cursor cursor, int offset) {
        OnlineBeanDB entity = new OnlineBeanDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OnlineBeanDB entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChannelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastOnlineTime(cursor.getLong(offset + 2));
        entity.setOnline(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(OnlineBeanDB entity, long rowId) {
        return entity.getUserId();
    }
    
    @Override
    public String getKey(OnlineBeanDB entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OnlineBeanDB entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
