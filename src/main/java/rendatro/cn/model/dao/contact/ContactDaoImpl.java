/*
 * greenDAO-backed contact store exposed as one eagerly created instance. Every operation fetches
 * the contact table DAO afresh through DaoDbHelper's session and delegates to it; upserts, batch
 * deletes and key deletes run in a transaction. Contacts use the user id as primary key, and name
 * search is limited to contacts owned by the current person id.
 */
package rendatro.cn.model.dao.contact;

import com.belvelor.framework.utils.AppUtils;

import java.util.List;

import rendatro.cn.model.dbmodel.user.ContactDBBean;
import rendatro.cn.model.gen.ContactDBBeanDao;
import rendatro.cn.model.updatedb.DaoDbHelper;
import rendatro.cn.utils.WeTalkCacheUtil;

import org.greenrobot.greendao.query.QueryBuilder;

public class ContactDaoImpl implements ContactDao {
  private static final ContactDaoImpl instance = new ContactDaoImpl();

  private ContactDaoImpl() {}

  public static ContactDaoImpl getInstance() {
    return instance;
  }

  @Override
  public void save(ContactDBBean bean) {
    getContactDao().save(bean);
  }

  @Override
  public void update(ContactDBBean bean) {
    getContactDao().update(bean);
  }

  @Override
  public void saveOrUpdate(ContactDBBean bean) {
    // insertOrReplace overwrites an existing row with the same key instead of failing.
    getContactDao().insertOrReplaceInTx(bean);
  }

  @Override
  public void saveOrUpdate(List<ContactDBBean> dbBeans) {
    getContactDao().insertOrReplaceInTx(dbBeans);
  }

  @Override
  public void delete(List<ContactDBBean> dbBeans) {
    getContactDao().deleteInTx(dbBeans);
  }

  @Override
  public List<ContactDBBean> queryAll() {
    return getContactDao().loadAll();
  }

  @Override
  public void deleteAll() {
    getContactDao().deleteAll();
  }

  @Override
  public void deleteByUserId(List<String> id) {
    // Deletes by primary key, so the ids given must be the contacts' user ids; ids with no row
    // change nothing.
    getContactDao().deleteByKeyInTx(id);
  }

  @Override
  public ContactDBBean queryByUserId(String userId) {
    return getContactDao().load(userId);
  }

  @Override
  public List<ContactDBBean> queryByKey(String key) {
    QueryBuilder<ContactDBBean> qb = getContactDao().queryBuilder();
    // Substring match: key "ann" becomes the pattern %ann%, and any % or _ inside key act as
    // wildcards.
    return qb.where(
            qb.and(
                ContactDBBeanDao.Properties.TargetUserName.like("%" + key + "%"),
                ContactDBBeanDao.Properties.SourceUserId.eq(WeTalkCacheUtil.readPersonID())))
        .list();
  }

  private ContactDBBeanDao getContactDao() {
    return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getContactDBBeanDao();
  }
}
