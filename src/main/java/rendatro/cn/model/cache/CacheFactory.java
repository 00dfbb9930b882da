/*
 * Gives static access to the user, contact, group, group member and session caches. Each getter
 * returns that cache class's getInstance(), so DataCacheManager can build and clear every cache
 * through this one class without keeping its own references.
 */
package rendatro.cn.model.cache;

import rendatro.cn.model.cache.contact.ContactCache;
import rendatro.cn.model.cache.group.GroupCache;
import rendatro.cn.model.cache.member.GroupMemberCache;
import rendatro.cn.model.cache.session.SessionCache;
import rendatro.cn.model.cache.user.UserCache;

public class CacheFactory {

    // ---------------------------- 用户数据缓存 ----------------

    public static UserCache getUserCache() {
        return UserCache.getInstance();
    }

    public static ContactCache getContactCache() {
        return ContactCache.getInstance();
    }

    public static GroupCache getGroupCache() {
        return GroupCache.getInstance();
    }

    public static GroupMemberCache getGroupMemberCache() {
        return GroupMemberCache.getInstance();
    }

    public static SessionCache getSessionCache() {
        return SessionCache.getInstance();
    }

}
