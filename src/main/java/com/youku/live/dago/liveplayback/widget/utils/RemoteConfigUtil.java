/*
 * Looks up the pk_use_mcu_sei switch in the lf_pk_config group through the IRemoteConfig service
 * obtained from Dsl, passing "1" as the default; only the exact string "1" gives true. No
 * exception is caught here, so a failure during the lookup reaches the caller.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

public class RemoteConfigUtil {

    private static final String ORANGE_CONFIG_GROUP = "lf_pk_config";
    private static final String ORANGE_CONFIG_KEY = "pk_use_mcu_sei";

    public static boolean getPkUseMcuSei(){
        IRemoteConfig orangeConfigService = Dsl.getService(IRemoteConfig.class);
        return "1".equals(orangeConfigService.getString(ORANGE_CONFIG_GROUP, ORANGE_CONFIG_KEY, "1"));
    }
}
