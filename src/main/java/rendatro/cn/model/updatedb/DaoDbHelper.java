package rendatro.cn.model.updatedb;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

import rendatro.cn.model.gen.DaoMaster;
import rendatro.cn.model.gen.DaoSession;

/** Opens the app database (upgrading it through MyOpenHelper) and holds its DaoSession. */
public class DaoDbHelper {
    private static final String DB_NAME = "rendatro.db";
    private static DaoDbHelper instance;

    private final Context context;
    private MyOpenHelper helper;
    private Database db;
    private DaoSession session;

    private DaoDbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DaoDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DaoDbHelper(context);
        }
        return instance;
    }

    public synchronized DaoSession getSession() {
        if (session == null) {
            helper = new MyOpenHelper(context, DB_NAME, null);
            db = helper.getWritableDb();
            session = new DaoMaster(db).newSession();
        }
        return session;
    }

    public String getDatabaseName() {
        return DB_NAME;
    }

    public synchronized boolean isOpen() {
        return db != null && ((android.database.sqlite.SQLiteDatabase) db.getRawDatabase()).isOpen();
    }

    /** Closes the database; the next getSession opens it again. */
    public synchronized void destroy() {
        if (session != null) {
            session.clear();
        }
        if (helper != null) {
            helper.close();
        }
        session = null;
        db = null;
        helper = null;
    }
}
