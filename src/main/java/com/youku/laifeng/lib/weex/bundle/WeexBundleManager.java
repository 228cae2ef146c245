package com.youku.laifeng.lib.weex.bundle;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;

/**
 * Maps an h5 page address to the weex bundle that replaces it, with the page's title and
 * background switch, from the weex_page entry of the orange weex config.
 */
public class WeexBundleManager {

    public static String appKey = OrangeServerAPIUtil.WEEX_APPKEY;

    private static volatile WeexBundleManager sInstance;

    private WeexBundleManager() {
    }

    public static WeexBundleManager getInstance() {
        if (sInstance == null) {
            synchronized (WeexBundleManager.class) {
                if (sInstance == null) {
                    sInstance = new WeexBundleManager();
                }
            }
        }
        return sInstance;
    }

    /** Asks orange for the newest config. */
    public void refresh() {
        OrangeServerAPIUtil.getInstance().pollingOrange();
    }

    /** The weex bundle address for an h5 address, or empty when the page has none. */
    public String getWeexUrl(String h5Url) {
        return OrangeServerAPIUtil.getInstance().getOrangeServerAddress(h5Url);
    }

    public String getBundleUrl(String h5Url) {
        return getWeexUrl(h5Url);
    }

    public String getLocalUrl(String h5Url) {
        return getWeexUrl(h5Url);
    }

    public String getLocalPath(String h5Url) {
        return getWeexUrl(h5Url);
    }

    /** The title of the page, or empty when the page shows no title bar. */
    public String getTitle(String h5Url) {
        return OrangeServerAPIUtil.getInstance().getOrangeServerTitle(h5Url);
    }

    public String getWeexTitle(String h5Url) {
        return getTitle(h5Url);
    }

    public String getPageTitle(String h5Url) {
        return getTitle(h5Url);
    }

    public String getWeexPageName(String h5Url) {
        return getTitle(h5Url);
    }

    /** "true" when the page is shown over a transparent background. */
    public String getTransparentBackground(String h5Url) {
        return OrangeServerAPIUtil.getInstance().getOrangeServerBg(h5Url);
    }

    /** The banner image shown to users who have not recharged yet. */
    public String getFirstChargeImageUrl() {
        return OrangeConfig.getInstance().getConfig(OrangeServerAPIUtil.SERVER_NAME, "setting_first_charge_coin", "");
    }

    /** The page with the first recharge rules. */
    public String getFirstChargeRuleUrl() {
        return OrangeConfig.getInstance().getConfig(OrangeServerAPIUtil.SERVER_NAME, "setting_first_charge_url", "");
    }

    /** The upload agreement page shown before a video is published, or empty for the caller's own. */
    public String getUserProtocolUrl() {
        return OrangeConfig.getInstance().getConfig(OrangeServerAPIUtil.SERVER_NAME, "user_protocol_url", "");
    }
}
