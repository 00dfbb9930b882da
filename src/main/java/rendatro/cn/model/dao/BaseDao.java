/*
 * Generic persistence contract for one entity type: save, update, upsert, delete, load all.
 */
package rendatro.cn.model.dao;

import java.util.List;

public interface BaseDao<T> {
  // 保存数据
  void save(T t);

  // 更新数据
  void update(T t);

  void saveOrUpdate(T t);

  void saveOrUpdate(List<T> list);

  void delete(List<T> list);

  List<T> queryAll();
}
