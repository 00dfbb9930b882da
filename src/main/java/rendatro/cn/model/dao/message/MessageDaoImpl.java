/*
 * Singleton that stores MyMessageDB rows through the greenDAO MyMessageDBDao, taken from the
 * DaoDbHelper session on each call. A single message is found either by its Id property through a
 * query or by primary key through load. deleteByBeforeTime removes a session's older messages with
 * one bulk delete query.
 */
package rendatro.cn.model.dao.message;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.model.dbmodel.message.MyMessageDB;
import rendatro.cn.model.gen.MyMessageDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class MessageDaoImpl implements MessageDao {

    private static final MessageDaoImpl instance = new MessageDaoImpl();
    private MessageDaoImpl() {}
    public static MessageDaoImpl getInstance() {
        return instance;
    }

    @Override
    public void save(MyMessageDB db) {
        getMessageDao().save(db);
    }

    @Override
    public void update(MyMessageDB db) {
        getMessageDao().update(db);
    }

    @Override
    public void saveOrUpdate(MyMessageDB db) {
        // insertOrReplaceInTx replaces a row with the same primary key, making this an upsert.
        getMessageDao().insertOrReplaceInTx(db);
    }

    @Override
    public void saveOrUpdate(List<MyMessageDB> list) {
        getMessageDao().insertOrReplaceInTx(list);
    }

    @Override
    public void delete(List<MyMessageDB> list) {
        getMessageDao().deleteInTx(list);
    }

    @Override
    public List<MyMessageDB> queryAll() {
        return getMessageDao().loadAll();
    }

    @Override
    public MyMessageDB queryMessage(String msgId) {
        // Queries the Id property rather than loading by key, and returns the first match or null
        // when none exists.
        List<MyMessageDB> list = getMessageDao().queryBuilder()
                .where(MyMessageDBDao.Properties.Id.eq(msgId))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public MyMessageDB queryMessageByLocalId(String localId) {
        // Loads by primary key; greenDAO returns null when no row matches.
        return getMessageDao().load(localId);
    }

    @Override
    public void deleteByBeforeTime(String sessionId, long beginTime) {
        QueryBuilder<MyMessageDB> qb = getMessageDao().queryBuilder();
        // Both conditions must hold and the time bound is inclusive, e.g. beginTime 1000 also
        // deletes a message of that session created at 1000.
        DeleteQuery<MyMessageDB> bd = qb.where(qb.and(MyMessageDBDao.Properties.ChannelId.eq(sessionId),MyMessageDBDao.Properties.CreatedAt.le(beginTime))).buildDelete();
        // Deletes in the database only, then clears the identity scope so a later load does not
        // return entities that were loaded before the delete.
        bd.executeDeleteWithoutDetachingEntities();
        getMessageDao().detachAll();
    }

    private MyMessageDBDao getMessageDao() {
        return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getMyMessageDBDao();
    }
}
