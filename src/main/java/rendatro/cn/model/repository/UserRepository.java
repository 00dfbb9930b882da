package rendatro.cn.model.repository;

import java.util.List;

import rendatro.cn.model.api.user.UserApiFactory;
import rendatro.cn.model.bean.MUserBean;
import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.cache.user.UserCache;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;
import rendatro.cn.network.ResponseSubscriber;
import rendatro.cn.utils.ObjUtil;
import rendatro.cn.utils.WeTalkCacheUtil;

/** Users: the database table MUserInfoDB with UserCache in front of it. */
public class UserRepository {
    private static final UserRepository instance = new UserRepository();

    private UserRepository() {}

    public static UserRepository getInstance() {
        return instance;
    }

    public void buildCache() {
        List<MUserInfoDB> list = DBFactory.getUserDao().queryAll();
        UserCache.getInstance().save(ObjUtil.convertUser(list));
    }

    /** From the cache, else from the database (then cached); null if unknown. */
    public MUserInfo queryUserById(String userId) {
        MUserInfo user = UserCache.getInstance().getUser(userId);
        if (user == null && userId != null) {
            MUserInfoDB db = DBFactory.getUserDao().queryUserById(userId);
            if (db != null) {
                user = ObjUtil.convert(db);
                UserCache.getInstance().save(user);
            }
        }
        return user;
    }

    public void saveOrUpdate(MUserInfoDB db) {
        DBFactory.getUserDao().saveOrUpdate(db);
        UserCache.getInstance().save(ObjUtil.convert(db));
    }

    public void saveOrUpdate(List<MUserInfoDB> list) {
        DBFactory.getUserDao().saveOrUpdate(list);
        UserCache.getInstance().save(ObjUtil.convertUser(list));
    }

    /** Reloads the signed-in user's own information from the server. */
    public void syncUserInfo() {
        UserApiFactory.getInstance().getUserInfo(WeTalkCacheUtil.readPersonID())
                .subscribe(new ResponseSubscriber<MUserBean>() {
                    @Override
                    protected void onSuccess(MUserBean bean) {
                        if (bean != null && bean.getUser() != null) {
                            WeTalkCacheUtil.keepUserInfo(bean.getUser());
                            saveOrUpdate(ObjUtil.convert(bean.getUser()));
                        }
                    }
                });
    }
}
