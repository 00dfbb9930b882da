/*
 * Declares user storage beyond BaseDao: lookup of a MUserInfoDB row by uid or by phone number.
 */
package rendatro.cn.model.dao.user;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.user.MUserInfoDB;

public interface UserDao extends BaseDao<MUserInfoDB> {
    MUserInfoDB queryUserById(String uid);
    MUserInfoDB queryUserByPhone(String phone);
}
