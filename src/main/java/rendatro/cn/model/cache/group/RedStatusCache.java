/*
 * Caches GiftStatusDB records in memory for the whole process, keyed by each record's red packet
 * id. Writes are synchronized on the instance, so a bulk save from buildCache and single saves do
 * not interleave. Reads go straight to the ConcurrentHashMap.
 */
package rendatro.cn.model.cache.group;

import com.belvelor.framework.utils.EmptyUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rendatro.cn.model.dbmodel.message.GiftStatusDB;
import rendatro.cn.model.repository.LocalRepository;

public class RedStatusCache {
    private static final RedStatusCache instance = new RedStatusCache();

    private final Map<String, GiftStatusDB> cache = new ConcurrentHashMap<>();

    private RedStatusCache() {
    }

    public static RedStatusCache getInstance() {
        return instance;
    }

    public GiftStatusDB getGiftStatusDB(String redPacket) {
        if (EmptyUtil.isNotEmpty(redPacket))
            return cache.get(redPacket);
        return null;
    }

    public synchronized void save(final GiftStatusDB db) {
        if (db == null || !EmptyUtil.isNotEmpty(db.getRedPacket()))
            return;
        cache.put(db.getRedPacket(), db);
    }

    public synchronized void save(final List<GiftStatusDB> list) {
        if (EmptyUtil.isNotEmpty(list)) {
            for (GiftStatusDB entity : list)
                save(entity);
        }
    }

    public void buildCache() {
        // Loads every stored gift status on a new background thread, so the call returns at once
        // and lookups may miss until the load finishes.
        Thread thread = new Thread(() -> save(LocalRepository.getInstance().getGiftStatusAll()));
        thread.start();
    }
}
