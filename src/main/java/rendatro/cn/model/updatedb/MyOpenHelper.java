/*
 * Wires the app's greenDAO helper so that a schema version bump runs a data-preserving migration
 * instead of the plain upgrade of DaoMaster.DevOpenHelper. When the stored version is below the
 * new one, onUpgrade gives MigrationHelper the DAO classes of the tables to carry over. It also
 * passes two callbacks that create and drop every table generated in DaoMaster, for the migration
 * to use.
 */
package rendatro.cn.model.updatedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvelor.framework.utils.log.LogUtil;

import rendatro.cn.model.gen.BCConversationDBDao;
import rendatro.cn.model.gen.BlackListEntityDBDao;
import rendatro.cn.model.gen.ChannelBeanDBDao;
import rendatro.cn.model.gen.CollectItemDBDao;
import rendatro.cn.model.gen.CollectionDetailBeanDBDao;
import rendatro.cn.model.gen.ContactDBBeanDao;
import rendatro.cn.model.gen.DaoMaster;
import rendatro.cn.model.gen.GiftStatusDBDao;
import rendatro.cn.model.gen.LocalExtendChannelDBDao;
import rendatro.cn.model.gen.MUserInfoDBDao;
import rendatro.cn.model.gen.MyMessageDBDao;
import rendatro.cn.model.gen.OnlineBeanDBDao;
import rendatro.cn.model.gen.ParticipantChannelDBDao;
import rendatro.cn.model.gen.RobotBeanDBDao;
import rendatro.cn.model.gen.SokectDeleteConversationDBDao;
import rendatro.cn.model.gen.SynMsgConversationDBDao;

import org.greenrobot.greendao.database.Database;

/**
 * 当前类用于处理数据库升级的时候使用
 */
public class MyOpenHelper extends DaoMaster.DevOpenHelper{
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Only a strictly higher newVersion triggers the migration; otherwise the method returns
     * without touching the tables.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            LogUtil.i("onUpgrade --> oldVersion:" + oldVersion + " newVersion:" + newVersion);
            // The listener forwards to DaoMaster's generated createAllTables and dropAllTables,
            // passing through the ifNotExists and ifExists flags the helper chooses; the class
            // list after it names the DAOs whose tables go through the migration.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, ContactDBBeanDao.class,
                    BCConversationDBDao.class,
                    SynMsgConversationDBDao.class,
                    BlackListEntityDBDao.class,
                    ChannelBeanDBDao.class,
                    CollectionDetailBeanDBDao.class,
                    CollectItemDBDao.class,
                    LocalExtendChannelDBDao.class,
                    MUserInfoDBDao.class,
                    MyMessageDBDao.class,
                    ContactDBBeanDao.class,
                    OnlineBeanDBDao.class,
                    ParticipantChannelDBDao.class,
                    RobotBeanDBDao.class,
                    GiftStatusDBDao.class,
                    SokectDeleteConversationDBDao.class);
        }
    }
}
