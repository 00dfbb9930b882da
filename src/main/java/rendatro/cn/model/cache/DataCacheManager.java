/*
 * Builds the in-memory caches after login and empties them on demand. buildDataCache fills them in
 * a fixed order: session, user, contact, group, group member, then red-dot status. clearDataCache
 * clears the five caches reached through CacheFactory.
 */
package rendatro.cn.model.cache;

import com.belvelor.framework.utils.log.LogUtil;

import rendatro.cn.model.cache.group.RedStatusCache;
import rendatro.cn.utils.WeTalkCacheUtil;

public class DataCacheManager {

    /**
     * 构建数据缓存
     */
    public static void buildDataCache() {
        // Without a logged-in user there is nothing to load, so building stops here before any
        // cache is touched.
        if (!WeTalkCacheUtil.isLogin()) return;

        LogUtil.d("构建缓存");

        //  会话缓存构建
        CacheFactory.getSessionCache().buildCache();
        //  用户资料缓存构建
        CacheFactory.getUserCache().buildCache();
        // 好友数据缓存构建
        CacheFactory.getContactCache().buildCache();
        // 构建群缓存
        CacheFactory.getGroupCache().buildCache();
        // 构建群成员缓存
        CacheFactory.getGroupMemberCache().buildCache();
        // 构建红点缓存
        RedStatusCache.getInstance().buildCache();
    }

    /**
     * 清空数据缓存
     */
    public static void clearDataCache() {
        // Unlike building, clearing runs whether or not a user is logged in.
        LogUtil.d("清空缓存");

        // 会话缓存清空
        CacheFactory.getSessionCache().clear();
        // 清空用户资料
        CacheFactory.getUserCache().clear();
        // 清空联系人
        CacheFactory.getContactCache().clear();
        // 清空群缓存
        CacheFactory.getGroupCache().clear();
        // 清空群成员缓存
        CacheFactory.getGroupMemberCache().clear();
    }
}
