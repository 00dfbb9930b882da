/*
 * Static access point that hands out the data-access objects by interface, so callers depend on
 * UserDao, GroupDao and the rest rather than implementation classes. Each getter just returns its
 * implementation's getInstance() result; the contact and group implementations hold one eagerly
 * created instance, so repeated calls return the same object.
 */
package rendatro.cn.model.dao;

import rendatro.cn.model.dao.contact.ContactDao;
import rendatro.cn.model.dao.contact.ContactDaoImpl;
import rendatro.cn.model.dao.group.GroupDao;
import rendatro.cn.model.dao.group.GroupDaoImpl;
import rendatro.cn.model.dao.member.GroupMemberDao;
import rendatro.cn.model.dao.member.GroupMemberDaoImpl;
import rendatro.cn.model.dao.message.MessageDao;
import rendatro.cn.model.dao.message.MessageDaoImpl;
import rendatro.cn.model.dao.session.SessionDao;
import rendatro.cn.model.dao.session.SessionDaoImpl;
import rendatro.cn.model.dao.user.UserDao;
import rendatro.cn.model.dao.user.UserDaoImpl;

public class DBFactory {

  public static UserDao getUserDao() {
    return UserDaoImpl.getInstance();
  }

  public static ContactDao getContactDao() {
    return ContactDaoImpl.getInstance();
  }

  public static SessionDao getSessionDao() {
    return SessionDaoImpl.getInstance();
  }

  public static MessageDao getMessageDao() {
    return MessageDaoImpl.getInstance();
  }

  public static GroupDao getGroupDao() {
    return GroupDaoImpl.getInstance();
  }

  public static GroupMemberDao getGroupMemberDao() {
    return GroupMemberDaoImpl.getInstance();
  }
}
