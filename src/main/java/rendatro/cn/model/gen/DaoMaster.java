/*
 * Ties together the twenty DAO classes of one schema: it creates or drops all their tables,
 * registers each DAO's configuration, and passes that configuration to new DaoSession objects.
 * SCHEMA_VERSION goes both to AbstractDaoMaster and to the open helpers, so a database stored with
 * a different version triggers onUpgrade. Callers open a database through an OpenHelper subclass,
 * wrap it in a DaoMaster, and then call newSession to get DAOs bound to that database.
 */
package rendatro.cn.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value sends existing databases through onUpgrade on their next open; with
     * DevOpenHelper, that deletes the data in every table.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table, so a DAO left out of this list gets no table on a
        // fresh database, even if it is registered in the constructor.
        UserVipBeanDao.createTable(db, ifNotExists);
        BlackListEntityDBDao.createTable(db, ifNotExists);
        ChannelBeanDBDao.createTable(db, ifNotExists);
        ChannelBeanLocalExtraDBDao.createTable(db, ifNotExists);
        LocalExtendChannelDBDao.createTable(db, ifNotExists);
        SokectDeleteConversationDBDao.createTable(db, ifNotExists);
        CollectItemDBDao.createTable(db, ifNotExists);
        CollectionDetailBeanDBDao.createTable(db, ifNotExists);
        EmojiPackageBeanDBDao.createTable(db, ifNotExists);
        ShopEmojiDBDao.createTable(db, ifNotExists);
        BCConversationDBDao.createTable(db, ifNotExists);
        GiftStatusDBDao.createTable(db, ifNotExists);
        MyMessageDBDao.createTable(db, ifNotExists);
        SynMsgConversationDBDao.createTable(db, ifNotExists);
        OnlineBeanDBDao.createTable(db, ifNotExists);
        RobotBeanDBDao.createTable(db, ifNotExists);
        UrlExtentDBDao.createTable(db, ifNotExists);
        ContactDBBeanDao.createTable(db, ifNotExists);
        MUserInfoDBDao.createTable(db, ifNotExists);
        ParticipantChannelDBDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Must list the same DAOs as createAllTables. Otherwise a table survives a DevOpenHelper
        // upgrade and then clashes with onCreate, which uses plain CREATE TABLE.
        UserVipBeanDao.dropTable(db, ifExists);
        BlackListEntityDBDao.dropTable(db, ifExists);
        ChannelBeanDBDao.dropTable(db, ifExists);
        ChannelBeanLocalExtraDBDao.dropTable(db, ifExists);
        LocalExtendChannelDBDao.dropTable(db, ifExists);
        SokectDeleteConversationDBDao.dropTable(db, ifExists);
        CollectItemDBDao.dropTable(db, ifExists);
        CollectionDetailBeanDBDao.dropTable(db, ifExists);
        EmojiPackageBeanDBDao.dropTable(db, ifExists);
        ShopEmojiDBDao.dropTable(db, ifExists);
        BCConversationDBDao.dropTable(db, ifExists);
        GiftStatusDBDao.dropTable(db, ifExists);
        MyMessageDBDao.dropTable(db, ifExists);
        SynMsgConversationDBDao.dropTable(db, ifExists);
        OnlineBeanDBDao.dropTable(db, ifExists);
        RobotBeanDBDao.dropTable(db, ifExists);
        UrlExtentDBDao.dropTable(db, ifExists);
        ContactDBBeanDao.dropTable(db, ifExists);
        MUserInfoDBDao.dropTable(db, ifExists);
        ParticipantChannelDBDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database runs onCreate or onUpgrade when needed, so a version
        // change wipes all data at this point.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's Database interface, then delegates to the
     * other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass call builds a DaoConfig for that DAO into daoConfigMap, and
        // sessions can only hand out DAOs registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserVipBeanDao.class);
        registerDaoClass(BlackListEntityDBDao.class);
        registerDaoClass(ChannelBeanDBDao.class);
        registerDaoClass(ChannelBeanLocalExtraDBDao.class);
        registerDaoClass(LocalExtendChannelDBDao.class);
        registerDaoClass(SokectDeleteConversationDBDao.class);
        registerDaoClass(CollectItemDBDao.class);
        registerDaoClass(CollectionDetailBeanDBDao.class);
        registerDaoClass(EmojiPackageBeanDBDao.class);
        registerDaoClass(ShopEmojiDBDao.class);
        registerDaoClass(BCConversationDBDao.class);
        registerDaoClass(GiftStatusDBDao.class);
        registerDaoClass(MyMessageDBDao.class);
        registerDaoClass(SynMsgConversationDBDao.class);
        registerDaoClass(OnlineBeanDBDao.class);
        registerDaoClass(RobotBeanDBDao.class);
        registerDaoClass(UrlExtentDBDao.class);
        registerDaoClass(ContactDBBeanDao.class);
        registerDaoClass(MUserInfoDBDao.class);
        registerDaoClass(ParticipantChannelDBDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope: within one session, loading the same key returns the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the identity scope; for example, IdentityScopeType.None skips caching
     * of loaded entities.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes ifNotExists as false; onCreate runs only on a database that has no schema
            // yet, so no table can already exist.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes ifExists as true so that missing tables do not abort the upgrade. All stored
            // data is lost, and onCreate then rebuilds every table for the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
