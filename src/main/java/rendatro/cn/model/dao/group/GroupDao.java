/*
 * Group-channel persistence contract adding id-based deletion and lookup, and queries for valid
 * groups as entities or just ids.
 */
package rendatro.cn.model.dao.group;

import java.util.List;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;

public interface GroupDao extends BaseDao<ChannelBeanDB> {
  void deleteByGroupId(List<String> groupId);

  List<ChannelBeanDB> queryValidGroup();

  List<ChannelBeanDB> queryByGroupId(List<String> groupId);

  ChannelBeanDB queryByGroupId(String roomId);

  List<String> queryValidGroupIds();
}
