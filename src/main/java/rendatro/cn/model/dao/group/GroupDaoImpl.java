/*
 * greenDAO-backed group store, kept as one eagerly created instance, working on the channel table
 * and its rows whose type column is 2. Each call obtains the channel DAO through DaoDbHelper and
 * delegates; list queries return the largest CreatedAtLong first, and the valid-group queries add
 * a status filter of 10. Single-row lookups and deletions go by primary key, the group id.
 */
package rendatro.cn.model.dao.group;

import com.belvelor.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.gen.ChannelBeanDBDao;
import rendatro.cn.model.updatedb.DaoDbHelper;

import org.greenrobot.greendao.query.QueryBuilder;

public class GroupDaoImpl implements GroupDao {
  private static final GroupDaoImpl instance = new GroupDaoImpl();

  private GroupDaoImpl() {}

  public static GroupDaoImpl getInstance() {
    return instance;
  }

  @Override
  public void save(ChannelBeanDB beanDB) {
    getChannelDao().save(beanDB);
  }

  @Override
  public void update(ChannelBeanDB beanDB) {
    getChannelDao().update(beanDB);
  }

  @Override
  public void saveOrUpdate(ChannelBeanDB beanDB) {
    getChannelDao().insertOrReplaceInTx(beanDB);
  }

  @Override
  public void saveOrUpdate(List<ChannelBeanDB> beanDBS) {
    getChannelDao().insertOrReplaceInTx(beanDBS);
  }

  @Override
  public void delete(List<ChannelBeanDB> beanDBS) {
    getChannelDao().deleteInTx(beanDBS);
  }

  @Override
  public List<ChannelBeanDB> queryAll() {
    // Returns only type-2 channels, not every row of the table, sorted with the largest
    // CreatedAtLong first.
    return getChannelDao()
        .queryBuilder()
        .where(ChannelBeanDBDao.Properties.Type.eq(2))
        .orderDesc(ChannelBeanDBDao.Properties.CreatedAtLong)
        .list();
  }

  @Override
  public List<String> queryValidGroupIds() {
    // Ids keep the order of queryValidGroup, so the first id belongs to the newest valid group.
    List<ChannelBeanDB> list = queryValidGroup();
    List<String> ids = new ArrayList<>();
    for (ChannelBeanDB bean : list) {
      ids.add(bean.getId());
    }
    return ids;
  }

  @Override
  public List<ChannelBeanDB> queryValidGroup() {
    QueryBuilder<ChannelBeanDB> qb = getChannelDao().queryBuilder();
    return qb.where(
            qb.and(
                ChannelBeanDBDao.Properties.Type.eq(2),
                ChannelBeanDBDao.Properties.Status.eq(10)))
        .orderDesc(ChannelBeanDBDao.Properties.CreatedAtLong)
        .list();
  }

  @Override
  public void deleteByGroupId(List<String> groupId) {
    // Deletes the rows whose primary key is in the list, in one transaction.
    getChannelDao().deleteByKeyInTx(groupId);
  }

  @Override
  public ChannelBeanDB queryByGroupId(String roomId) {
    return getChannelDao().load(roomId);
  }

  @Override
  public List<ChannelBeanDB> queryByGroupId(List<String> groupId) {
    // SQL IN query; ids with no row are simply absent, and without an ORDER BY the result order is
    // not tied to the input list.
    return getChannelDao().queryBuilder().where(ChannelBeanDBDao.Properties.Id.in(groupId)).list();
  }

  private ChannelBeanDBDao getChannelDao() {
    return DaoDbHelper.getInstance(AppUtils.getApplication()).getSession().getChannelBeanDBDao();
  }
}
