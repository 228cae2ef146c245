package com.youku.laifeng.cms.bizcomponent.manager;

/**
 * The galleries' shared manager (live gallery and voice room cards): one per page, dropped when the
 * page's view is destroyed so the next page starts with a fresh one.
 */
public class GalleryManager {

    private static GalleryManager sInstance;

    public static synchronized GalleryManager getInstance() {
        if (sInstance == null) {
            sInstance = new GalleryManager();
        }
        return sInstance;
    }

    public void destroy() {
        synchronized (GalleryManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
