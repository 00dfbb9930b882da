/*
 * Declares message storage beyond BaseDao: lookup by message id or by local key, and deletion of a
 * session's messages up to a given time.
 */
package rendatro.cn.model.dao.message;

import rendatro.cn.model.dao.BaseDao;
import rendatro.cn.model.dbmodel.message.MyMessageDB;

public interface MessageDao extends BaseDao<MyMessageDB> {
    MyMessageDB queryMessage(String msgId);
    MyMessageDB queryMessageByLocalId(String localId);

    void deleteByBeforeTime(String sessionId, long beginTime);
}
