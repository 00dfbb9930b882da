/*
 * Singleton storing user profiles as MUserInfoDB rows through the greenDAO MUserInfoDBDao, fetched
 * from the DaoDbHelper session on each call. Users are loaded by uid as primary key or found by
 * phone number with a query.
 */
package rendatro.cn.model.dao.user;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.model.gen.MUserInfoDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;

public class UserDaoImpl implements UserDao {

    private static final UserDaoImpl instance = new UserDaoImpl();
    private UserDaoImpl() {}
    public static UserDaoImpl getInstance() {
        return instance;
    }

    @Override
    public void save(MUserInfoDB db) {
        getUserDao().save(db);
    }

    @Override
    public void update(MUserInfoDB db) {
        getUserDao().update(db);
    }

    @Override
    public void saveOrUpdate(MUserInfoDB db) {
        // insertOrReplaceInTx overwrites a user with the same key, acting as an upsert.
        getUserDao().insertOrReplaceInTx(db);
    }

    @Override
    public void saveOrUpdate(List<MUserInfoDB> list) {
        getUserDao().insertOrReplaceInTx(list);
    }

    @Override
    public void delete(List<MUserInfoDB> list) {
        getUserDao().deleteInTx(list);
    }

    @Override
    public List<MUserInfoDB> queryAll() {
        return getUserDao().loadAll();
    }

    @Override
    public MUserInfoDB queryUserById(String uid) {
        // Loads by primary key; greenDAO returns null when no user has this uid.
        return getUserDao().load(uid);
    }

    @Override
    public MUserInfoDB queryUserByPhone(String phone) {
        // If several users share a phone number, the first row of the query result is returned; an
        // empty result yields null.
        List<MUserInfoDB> list = getUserDao().queryBuilder()
                .where(MUserInfoDBDao.Properties.Phone.eq(phone))
                .list();

        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    private MUserInfoDBDao getUserDao() {
        return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getMUserInfoDBDao();
    }
}
