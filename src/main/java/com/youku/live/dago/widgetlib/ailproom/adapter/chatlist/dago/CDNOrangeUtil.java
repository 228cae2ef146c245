/*
 * Reports whether the new CDN helper is switched on, reading the use_new_cdn_helper key from the
 * YKLiveRoom_ABTest Orange config group. The value is looked up on the first call and kept in
 * static fields. The lookup falls back to the default when the key is null or the config call
 * throws.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class CDNOrangeUtil {
    private static transient IpChange $ipChange;
    private static boolean hasReadOrange = false;
    /**
     * This is the config group name, and getString passes the same string literal.
     */
    public static final String LIVE_GROUP_NAME = "YKLiveRoom_ABTest";
    private static boolean isUseNewCDNHelper = false;

    private static String getString(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35457")) {
            return (String) change.ipc$dispatch("35457", new Object[]{key, defaultValue});
        } else if (key == null) {
            return defaultValue;
        } else {
            try {
                return OrangeConfig.getInstance().getConfig("YKLiveRoom_ABTest", key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
    }

    public static boolean isUseNewCDNHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35462")) {
            return ((Boolean) change.ipc$dispatch("35462", new Object[0])).booleanValue();
        }
        // The config value is read once and cached
        if (!hasReadOrange) {
            // Only the exact string "true" turns the switch on; "TRUE" or "1" leave it off. Later
            // config updates are not seen within the same process.
            isUseNewCDNHelper = "true".equals(getString("use_new_cdn_helper", "false"));
            hasReadOrange = true;
        }
        return isUseNewCDNHelper;
    }
}
