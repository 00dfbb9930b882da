/*
 * Keeps a process-wide map from group id to ChannelBean in a ConcurrentHashMap, keyed by each
 * bean's getId. Saves with a null bean or an id that fails EmptyUtil.isNotEmpty are ignored, and
 * the same check guards lookups, membership tests and removals. getAllGroups returns a copy of the
 * values, and buildCache defers to GroupRepository.
 */
package rendatro.cn.model.cache.group;

import com.belvelor.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.im.ChannelBean;
import rendatro.cn.model.repository.GroupRepository;

public class GroupCache {

    private static final GroupCache instance = new GroupCache();

    private final Map<String, ChannelBean> cache = new ConcurrentHashMap<>();

    private GroupCache() {
    }

    public static GroupCache getInstance() {
        return instance;
    }

    public ChannelBean getGroup(String groupId) {
        if (EmptyUtil.isNotEmpty(groupId))
            return cache.get(groupId);
        return null;
    }

    public List<ChannelBean> getAllGroups() {
        return new ArrayList<>(cache.values());
    }

    public void save(final ChannelBean bean) {
        // Keeps a null bean or an empty id from becoming a map entry.
        if (bean == null || !EmptyUtil.isNotEmpty(bean.getId()))
            return;
        cache.put(bean.getId(), bean);
    }

    public void save(final List<ChannelBean> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            // Each element passes through the single-bean save, so invalid entries are skipped one
            // by one instead of rejecting the whole list.
            for (ChannelBean entity : list)
                save(entity);
        }
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public boolean contains(String groupId) {
        if (EmptyUtil.isNotEmpty(groupId))
            return cache.containsKey(groupId);
        return false;
    }

    public void remove(final String groupId) {
        if (EmptyUtil.isNotEmpty(groupId))
            cache.remove(groupId);
    }

    public void clear() {
        cache.clear();
    }

    public void buildCache() {
        GroupRepository.getInstance().buildCache();
    }

}
