/*
 * Keeps one process-wide, in-memory map from a target user id to its ContentBean, backed by a
 * ConcurrentHashMap so threads can read and write it without extra locking. Beans are keyed by
 * their own getTargetUserId. Lookups, checks and removals with an id that EmptyUtil.isNotEmpty
 * rejects return null or false or do nothing. buildCache hands loading over to ContactRepository.
 */
package rendatro.cn.model.cache.contact;

import com.belvelor.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.bean.contact.ContentBean;
import rendatro.cn.model.repository.ContactRepository;

public class ContactCache {

    private static final ContactCache instance = new ContactCache();

    /**
     * Keyed by target user id; saving a second bean with the same id replaces the first.
     */
    private final Map<String, ContentBean> cache = new ConcurrentHashMap<>();

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        return instance;
    }

    public ContentBean getData(final String targetUserId) {
        if (EmptyUtil.isNotEmpty(targetUserId))
            return cache.get(targetUserId);
        return null;
    }

    public List<ContentBean> getData() {
        // Returns a new list, so callers can change it without touching the cache; its order
        // follows the map and is not sorted.
        return new ArrayList<>(cache.values());
    }

    public void save(final ContentBean contentBean) {
        // Null beans and beans whose target user id fails the emptiness check are dropped without
        // storing anything.
        if (contentBean == null || !EmptyUtil.isNotEmpty(contentBean.getTargetUserId()))
            return;
        cache.put(contentBean.getTargetUserId(), contentBean);
    }

    public void save(final List<ContentBean> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            for (ContentBean entity : list)
                save(entity);
        }
    }

    public boolean isEmpty() {
        return cache.isEmpty();
    }

    public boolean contains(String targetUserId) {
        if (EmptyUtil.isNotEmpty(targetUserId))
            return cache.containsKey(targetUserId);
        return false;
    }

    public void remove(final String targetUserId) {
        if (EmptyUtil.isNotEmpty(targetUserId))
            cache.remove(targetUserId);
    }

    public void clear() {
        cache.clear();
    }

    public void buildCache() {
        ContactRepository.getInstance().buildCache();
    }

}
