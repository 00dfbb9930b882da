/*
 * Contact persistence contract adding full and per-user deletion, lookup by user id, and name
 * search.
 */
package rendatro.cn.model.dao.contact;

import java.util.List;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.user.ContactDBBean;

public interface ContactDao extends BaseDao<ContactDBBean> {
  void deleteAll();

  void deleteByUserId(List<String> userId);

  ContactDBBean queryByUserId(String userId);

  List<ContactDBBean> queryByKey(String key);
}
