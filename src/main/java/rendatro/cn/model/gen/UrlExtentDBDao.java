package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.dbmodel.shortchain.UrlExtentDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "URL_EXTENT_DB".
*/
public class UrlExtentDBDao extends AbstractDao<UrlExtentDB, String> {

    public static final String TABLENAME = "URL_EXTENT_DB";

    /**
     * Properties of entity UrlExtentDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UuId = new Property(0, String.class, "uuId", true, "UU_ID");
        public final static Property Json = new Property(1, String.class, "json", false, "JSON");
    }

    public UrlExtentDBDao(DaoConfig config) {
        super(config);
    }
    
    public UrlExtentDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"URL_EXTENT_DB\" (" +
                "\"UU_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: uuId
                "\"JSON\" TEXT );"); // 1: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"URL_EXTENT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UrlExtentDB entity) {
        stmt.clearBindings();
        String uuId = entity.getUuId();
        if (uuId != null) {
            stmt.bindString(1, uuId);
        }
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(2, json);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UrlExtentDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UrlExtentDB readEntity(Cursor cursor, int offset) {
        UrlExtentDB entity = new UrlExtentDB();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UrlExtentDB entity, int offset) {
        entity.setUuId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UrlExtentDB entity, long rowId) {
        return entity.getUuId();
    }
    
    @Override
    public String getKey(UrlExtentDB entity) {
        if(entity != null) {
            return entity.getUuId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UrlExtentDB entity) {
        return entity.getUuId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
