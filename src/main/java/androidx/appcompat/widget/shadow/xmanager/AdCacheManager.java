/*
 * Keeps one preloaded ad per position string in a process-wide singleton map. AdDirector saves an
 * entry when a load caches, checks it with getCachedAd, and takes it out with getAndRemove when
 * showing, so a show consumes the entry.
 */
package androidx.appcompat.widget.shadow.xmanager;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载广告缓存管理
 */
public class AdCacheManager {
    private static AdCacheManager sInstance = new AdCacheManager();
    private Map<String, AdCache> adCacheMap = new HashMap<>();

    private AdCacheManager() {
    }

    public static AdCacheManager get() {
        return sInstance;
    }


    public AdCache getAndRemove(@NonNull String position) {
        return adCacheMap.remove(position);
    }

    public AdCache getCachedAd(String position) {
        return adCacheMap.get(position);
    }

    public boolean hasCache(String position) {
        return adCacheMap.get(position) != null;
    }

    /**
     * A second save for the same position replaces the earlier entry.
     */
    public void saveCache(@NonNull String position, @NonNull AdCache adCache) {
        adCacheMap.put(position, adCache);
    }
}
