package rendatro.cn.model.repository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import rendatro.cn.model.api.session.SessionApiFactory;
import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.cache.session.SessionCache;
import rendatro.cn.model.dao.DBFactory;
import rendatro.cn.model.dbmodel.channel.ChannelBeanDB;
import rendatro.cn.model.dbmodel.message.BCConversationDB;
import rendatro.cn.utils.ObjUtil;

/** Conversations: the database table BCConversationDB with SessionCache in front of it. */
public class SessionRepository {
    private static final SessionRepository instance = new SessionRepository();

    private SessionRepository() {}

    public static SessionRepository getInstance() {
        return instance;
    }

    public void buildCache() {
        SessionCache.getInstance().save(ObjUtil.convertConversation(DBFactory.getSessionDao().queryAll()));
    }

    public List<BCConversation> querySessions() {
        if (SessionCache.getInstance().isEmpty()) {
            buildCache();
        }
        return SessionCache.getInstance().getAllSession();
    }

    public BCConversation querySessionById(String channelId) {
        BCConversation session = SessionCache.getInstance().getSession(channelId);
        if (session == null && channelId != null) {
            BCConversationDB db = DBFactory.getSessionDao().querySessionById(channelId);
            if (db != null) {
                session = ObjUtil.convert(db);
                SessionCache.getInstance().save(session);
            }
        }
        return session;
    }

    public void saveOrUpdate(List<BCConversationDB> list) {
        DBFactory.getSessionDao().saveOrUpdate(list);
        SessionCache.getInstance().save(ObjUtil.convertConversation(list));
    }

    public void deleteSession(List<BCConversationDB> list) {
        DBFactory.getSessionDao().delete(list);
        for (BCConversationDB db : list) {
            SessionCache.getInstance().remove(db.getChannelId());
        }
    }

    public void deleteSessionById(String channelId) {
        DBFactory.getSessionDao().deleteSessionById(channelId);
        SessionCache.getInstance().remove(channelId);
    }

    /** Sets the last-message text of a conversation. */
    public void updateMessage(String channelId, String message) {
        BCConversationDB db = DBFactory.getSessionDao().querySessionById(channelId);
        if (db != null) {
            db.setMessage(message);
            List<BCConversationDB> list = new ArrayList<>();
            list.add(db);
            saveOrUpdate(list);
        }
    }

    /**
     * Switches self-destructing messages of a channel. Off is sent to the server as destruct time 0;
     * on is only stored, the caller then sends the time. The stored channel is emitted.
     */
    public Observable<ChannelBean> updateDestruct(String channelId, boolean destruct) {
        Observable<ChannelBean> source = destruct
                ? Observable.fromCallable(() -> ObjUtil.convert(LocalRepository.getInstance().getChannelByChannelId(channelId)))
                : SessionApiFactory.getInstance().editDestructTime(channelId, 0);
        return source.map(channel -> {
            channel.setDestruct(destruct);
            ChannelBeanDB db = ObjUtil.convert(channel);
            LocalRepository.getInstance().saveChannel(db);
            return channel;
        });
    }
}
