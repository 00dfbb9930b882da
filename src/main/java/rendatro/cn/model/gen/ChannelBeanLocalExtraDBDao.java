package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.channel.ChannelBeanLocalExtraDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CHANNEL_BEAN_LOCAL_EXTRA_DB".
*/
public class ChannelBeanLocalExtraDBDao extends AbstractDao<ChannelBeanLocalExtraDB, String> {

    public static final String TABLENAME = "CHANNEL_BEAN_LOCAL_EXTRA_DB";

    /**
     * Properties of entity ChannelBeanLocalExtraDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property IgnoredDescription = new Property(1, String.class, "ignoredDescription", false, "IGNORED_DESCRIPTION");
    }

    public ChannelBeanLocalExtraDBDao(DaoConfig config) {
        super(config);
    }
    
    public ChannelBeanLocalExtraDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_BEAN_LOCAL_EXTRA_DB\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"IGNORED_DESCRIPTION\" TEXT );"); // 1: ignoredDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL_BEAN_LOCAL_EXTRA_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelBeanLocalExtraDB entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String ignoredDescription = entity.getIgnoredDescription();
        if (ignoredDescription != null) {
            stmt.bindString(2, ignoredDescription);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelBeanLocalExtraDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ChannelBeanLocalExtraDB readEntity(Cursor cursor, int offset) {
        ChannelBeanLocalExtraDB entity = new ChannelBeanLocalExtraDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChannelBeanLocalExtraDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIgnoredDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ChannelBeanLocalExtraDB entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(ChannelBeanLocalExtraDB entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelBeanLocalExtraDB entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
