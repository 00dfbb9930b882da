/*
 * Singleton that stores conversations as BCConversationDB rows through the greenDAO
 * BCConversationDBDao, obtained from the DaoDbHelper session on every call. The session id serves
 * as the primary key for both load and delete.
 */
package rendatro.cn.model.dao.session;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.model.gen.BCConversationDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;

public class SessionDaoImpl implements SessionDao {

    private static final SessionDaoImpl instance = new SessionDaoImpl();
    private SessionDaoImpl() {}
    public static SessionDaoImpl getInstance() {
        return instance;
    }

    @Override
    public void save(BCConversationDB db) {
        getSessionDao().save(db);
    }

    @Override
    public void update(BCConversationDB db) {
        getSessionDao().update(db);
    }

    @Override
    public void saveOrUpdate(BCConversationDB db) {
        // insertOrReplaceInTx overwrites a conversation with the same key, so callers need not
        // check for existence first.
        getSessionDao().insertOrReplaceInTx(db);
    }

    @Override
    public void saveOrUpdate(List<BCConversationDB> list) {
        getSessionDao().insertOrReplaceInTx(list);
    }

    @Override
    public void delete(List<BCConversationDB> list) {
        getSessionDao().deleteInTx(list);
    }

    @Override
    public List<BCConversationDB> queryAll() {
        return getSessionDao().loadAll();
    }

    @Override
    public void deleteSessionById(String sessionId) {
        // Deletes straight by key without loading the row first.
        getSessionDao().deleteByKey(sessionId);
    }

    @Override
    public BCConversationDB querySessionById(String sessionId) {
        // Returns null when no conversation has this key.
        return getSessionDao().load(sessionId);
    }

    private BCConversationDBDao getSessionDao() {
        return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getBCConversationDBDao();
    }
}
