/*
 * Process-wide in-memory store of user profiles keyed by user id, with one eagerly created
 * instance behind a concurrent map. It follows the session cache: guarded single lookups, copied
 * snapshots, replace-on-save, and buildCache delegating to UserRepository. It also answers whether
 * VIP data is still active.
 */
package rendatro.cn.model.cache.user;

import com.belvelor.framework.utils.EmptyUtil;
import com.belvelor.framework.utils.NetTimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.MUserInfo;
import rendatro.cn.model.bean.UserVipBean;
import rendatro.cn.model.repository.UserRepository;

public class UserCache {
  private final static UserCache instance = new UserCache();
  private final Map<String, MUserInfo> cache = new ConcurrentHashMap<>();

  private UserCache() {}

  public static UserCache getInstance() {
    return instance;
  }

  public MUserInfo getUser(String userId) {
    if (EmptyUtil.isNotEmpty(userId)) {
      // Null or empty ids return null instead of reaching the map, which rejects null keys.
      return cache.get(userId);
    }
    return null;
  }

  public List<MUserInfo> getAllUsers() {
    return new ArrayList<>(cache.values());
  }

  public void save(MUserInfo user) {
    if (user == null || EmptyUtil.isEmpty(user.getId())) {
      return;
    }

    // Saving an id already present replaces the stored profile.
    cache.put(user.getId(), user);
  }

  public void save(List<MUserInfo> users) {
    if (EmptyUtil.isEmpty(users)) {
      return;
    }

    for (MUserInfo user : users) {
      save(user);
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

  /**
   * Ignores the cache; true only when the end time is strictly later than NetTimeUtil's current
   * time, so an end time equal to now, or null data, gives false.
   */
  public synchronized boolean isVipByUserId(UserVipBean data) {
    if (data != null) {
      if (data.getEndTime() > NetTimeUtil.currentTimeMillis()) return true;
    }
    return false;
  }

  public void clear() {
    cache.clear();
  }

  public void buildCache() {
    UserRepository.getInstance().buildCache();
  }
}
