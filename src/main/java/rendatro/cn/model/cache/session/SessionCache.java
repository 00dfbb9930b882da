/*
 * Process-wide in-memory store of conversations, held in one eagerly created instance and keyed by
 * each conversation's channel id. Callers read single entries, copied snapshots or per-type
 * subsets, and sum unread counts, while buildCache only delegates to SessionRepository's
 * buildCache. The map is concurrent, so threads need no external lock, but a scan sees whatever
 * entries exist while it runs.
 */
package rendatro.cn.model.cache.session;

import com.belvelor.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.im.BCConversation;
import rendatro.cn.model.repository.SessionRepository;

public class SessionCache {
  private final static SessionCache instance = new SessionCache();
  /**
   * Keyed by getChannelId(); every lookup method expects that same id, whatever its parameter is
   * called.
   */
  private final Map<String, BCConversation> cache = new ConcurrentHashMap<>();

  private SessionCache() {}

  public static SessionCache getInstance() {
    return instance;
  }

  public BCConversation getSession(String targetId) {
    // Null or empty ids return null without reaching the map, since ConcurrentHashMap rejects null
    // keys.
    if (EmptyUtil.isNotEmpty(targetId)) {
      return cache.get(targetId);
    }
    return null;
  }

  public List<BCConversation> getAllSession() {
    // Copies the values into a new list, so callers can modify or iterate it without touching the
    // cache.
    return new ArrayList<>(cache.values());
  }

  public List<BCConversation> getSessionsByType(SessionType type) {
    List<BCConversation> list = new ArrayList<>();
    for (BCConversation messageSession : cache.values()) {
      // Matches the conversation's stored int against the enum's code, e.g. Group matches type 2.
      if (messageSession.getType() == type.type) {
        list.add(messageSession);
      }
    }
    return list;
  }

  public int queryUnReadCountByType(SessionType type) {
    int unread = 0;
    for (BCConversation s : cache.values()) {
      if (s.getType() == type.type) {
        // With no matching conversations the total stays 0.
        unread += s.getUnreadMessage();
      }
    }
    return unread;
  }

  public int queryUnReadCountById(String conversationId) {
    if (EmptyUtil.isNotEmpty(conversationId)) {
      BCConversation session = cache.get(conversationId);
      if (session != null) {
        return session.getUnreadMessage();
      }
    }
    return 0;
  }

  public void save(BCConversation session) {
    if (session == null || EmptyUtil.isEmpty(session.getChannelId())) {
      return;
    }

    // A later save with the same channel id replaces the earlier conversation object.
    cache.put(session.getChannelId(), session);
  }

  public void save(List<BCConversation> sessions) {
    if (EmptyUtil.isEmpty(sessions)) {
      return;
    }

    for (BCConversation session : sessions) {
      // Each element goes through the single save, so null entries or ones without a channel id
      // are skipped one by one.
      save(session);
    }
  }

  public boolean isEmpty() {
    return cache.isEmpty();
  }

  public boolean contains(String id) {
    if (EmptyUtil.isNotEmpty(id)) {
      return cache.containsKey(id);
    }
    return false;
  }

  public void remove(String id) {
    if (EmptyUtil.isNotEmpty(id)) {
      cache.remove(id);
    }
  }

  public void clear() {
    cache.clear();
  }

  public void buildCache() {
    SessionRepository.getInstance().buildCache();
  }
}
