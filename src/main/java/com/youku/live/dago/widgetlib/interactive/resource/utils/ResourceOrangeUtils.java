package com.youku.live.dago.widgetlib.interactive.resource.utils;

import com.youku.laifeng.laifenginterface.utils.GarbetoRemoteConfigUtil;

/**
 * Remote switches of the live resource downloads.
 */
public class ResourceOrangeUtils {
    private static final String CONFIG_NAME = "garbeto_live_resource_config";
    private static final String DOWNLOAD_IN_4G = "download_in_4g";

    /** Whether resources may be downloaded over the mobile network; on unless the config says "0". */
    public static boolean isDownLoadIn4G() {
        try {
            return !"0".equals(GarbetoRemoteConfigUtil.getString(CONFIG_NAME, DOWNLOAD_IN_4G, "1"));
        } catch (Exception e) {
            return true;
        }
    }
}
