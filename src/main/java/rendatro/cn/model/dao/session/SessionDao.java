/*
 * Declares conversation storage beyond BaseDao: deleting and loading a BCConversationDB row by its
 * session id key.
 */
package rendatro.cn.model.dao.session;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.message.BCConversationDB;

public interface SessionDao extends BaseDao<BCConversationDB> {
    void deleteSessionById(String sessionId);
    BCConversationDB querySessionById(String sessionId);
}
