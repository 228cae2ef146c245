package com.youku.laifeng.lib.weex.cache;

import android.content.Context;

import com.youku.laifeng.baselib.support.storagedata.SPUtils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

/**
 * What the home page keeps between starts: whether the CMS config has been asked for yet, the last
 * home json, and the weex page that replaces an h5 address.
 */
public class WeexCacheManager {

    private static final String KEY_CMS_REQUESTED = "weex_cache_cms_requested";
    private static final String KEY_HOME_JSON = "weex_cache_home_json";

    private static volatile WeexCacheManager sInstance;

    private WeexCacheManager() {
    }

    public static WeexCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (WeexCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new WeexCacheManager();
                }
            }
        }
        return sInstance;
    }

    /** True only the first time it is asked on this install. */
    public boolean isFirstCmsRequest() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        boolean requested = SPUtils.getBoolean(context, KEY_CMS_REQUESTED, false);
        if (!requested) {
            SPUtils.saveBoolean(context, KEY_CMS_REQUESTED, true);
        }
        return !requested;
    }

    public String getCachedHomeJson() {
        Context context = AppContext.getContext();
        return context == null ? null : SPUtils.getString(context, KEY_HOME_JSON, null);
    }

    /** The weex page that replaces the h5 address, or empty when there is none. */
    public String getOverrideUrl(String h5Url) {
        return WeexBundleManager.getInstance().getWeexUrl(h5Url);
    }
}
