/*
 * Holds a process-wide map from user id to that user's OnlineBean, in a ConcurrentHashMap shared
 * by all threads. Each bean is stored under its own getUserId, so a later save for the same user
 * overwrites the earlier one. buildCache reads the stored online records through LocalRepository,
 * converts them with ObjUtil.convertOnlineList and passes the result to save(List).
 */
package rendatro.cn.model.cache.contact;

import com.belvelor.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.im.OnlineBean;
import rendatro.cn.model.repository.LocalRepository;
import rendatro.cn.utils.ObjUtil;

public class UserOnlineCache {

    private static final UserOnlineCache instance = new UserOnlineCache();

    private final Map<String, OnlineBean> cache = new ConcurrentHashMap<>();

    private UserOnlineCache() {
    }

    public static UserOnlineCache getInstance() {
        return instance;
    }

    public OnlineBean getData(final String userId) {
        if (EmptyUtil.isNotEmpty(userId))
            return cache.get(userId);
        return null;
    }

    public List<OnlineBean> getData() {
        // A fresh copy of the values; later cache changes do not show up in it.
        return new ArrayList<>(cache.values());
    }

    public void save(final OnlineBean bean) {
        // Beans without a usable user id are skipped rather than stored under an empty key.
        if (bean == null || !EmptyUtil.isNotEmpty(bean.getUserId()))
            return;
        cache.put(bean.getUserId(), bean);
    }

    public void save(final List<OnlineBean> list) {
        // A null or empty list adds nothing; each entry goes through the single-bean save and its
        // checks.
        if (EmptyUtil.isNotEmpty(list)) {
            for (OnlineBean entity : list)
                save(entity);
        }
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public boolean contains(String userId) {
        if (EmptyUtil.isNotEmpty(userId))
            return cache.containsKey(userId);
        return false;
    }

    public void remove(final String userId) {
        if (EmptyUtil.isNotEmpty(userId))
            cache.remove(userId);
    }

    public void clear() {
        cache.clear();
    }

    public void buildCache() {
        save(ObjUtil.convertOnlineList(LocalRepository.getInstance().getOnlineBeanAll()));
    }

}
