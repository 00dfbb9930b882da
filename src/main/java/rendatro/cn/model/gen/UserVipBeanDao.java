package rendatro.cn.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import rendatro.cn.model.bean.UserVipBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_VIP_BEAN".
*/
public class UserVipBeanDao extends AbstractDao<UserVipBean, String> {

    public static final String TABLENAME = "USER_VIP_BEAN";

    /**
     * Properties of entity UserVipBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EndTime = new Property(1, long.class, "endTime", false, "END_TIME");
        public final static Property HyType = new Property(2, int.class, "hyType", false, "HY_TYPE");
    }

    public UserVipBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserVipBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VIP_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"END_TIME\" INTEGER NOT NULL," + // 1: endTime
                "\"HY_TYPE\" INTEGER NOT NULL );"); // 2: hyType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VIP_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVipBean entity) {
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getEndTime());
        stmt.bindLong(3, entity.getHyType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVipBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserVipBean readEntity(Cursor cursor, int offset) {
        UserVipBean entity = new UserVipBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserVipBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEndTime(cursor.getLong(offset + 1));
        entity.setHyType(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserVipBean entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(UserVipBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVipBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
