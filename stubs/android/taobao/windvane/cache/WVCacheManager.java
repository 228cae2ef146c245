// Stand-in for the WindVane hybrid web SDK (android.taobao.windvane, not served): its resource cache; the package
// caches that fill it are pushed by the vendor's server, which is not here, so no URL is cached.
package android.taobao.windvane.cache;

public class WVCacheManager {
    private static final WVCacheManager INSTANCE = new WVCacheManager();

    public static WVCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isCacheEnabled(String url) {
        return false;
    }
}
