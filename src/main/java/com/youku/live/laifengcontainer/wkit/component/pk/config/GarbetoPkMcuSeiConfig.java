/*
 * Reads two on/off switches from the lf_pk_config group of the remote config service obtained
 * through Dsl. Each getter asks for its key with default "1" and treats only the exact string "1"
 * as true. When the service returns the default, both switches are on. Any other value, such as
 * "0", "true" or " 1", turns a switch off.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

public class GarbetoPkMcuSeiConfig {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The group shared by every key read here, including keys passed to the public getConfig.
     */
    private static final String ORANGE_CONFIG_GROUP = "lf_pk_config";

    private static final String ORANGE_CONFIG_PK_USE_MCU_SEI_KEY = "pk_use_mcu_sei";

    /**
     * 0: disable sei protect; 1: enable sei protect.
     */
    private static final String ORANGE_CONFIG_SEI_PROTECT_SWITCH_KEY = "sei_protect_switch";

    /**
     * True only for "1"; the default "1" keeps the switch on unless the config holds some other
     * string.
     */
    public static boolean getPkUseMcuSei() {
        if (AndroidInstantRuntime.support($ipChange, "40386")) {
            return ((Boolean) $ipChange.ipc$dispatch("40386", new Object[0])).booleanValue();
        }
        String configString = getConfig(ORANGE_CONFIG_PK_USE_MCU_SEI_KEY, "1");
        return "1".equals(configString);
    }

    /**
     * Same rule as getPkUseMcuSei, applied to the sei protect key.
     */
    public static boolean getSeiProtectSwitch() {
        if (AndroidInstantRuntime.support($ipChange, "40392")) {
            return ((Boolean) $ipChange.ipc$dispatch("40392", new Object[0])).booleanValue();
        }
        return "1".equals(getConfig(ORANGE_CONFIG_SEI_PROTECT_SWITCH_KEY, "1"));
    }

    /**
     * Looks up the service on every call, with no caching in this class. Being public, it can also
     * read other keys of the same group.
     */
    public static String getConfig(String confKey, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "40401")) {
            return (String) $ipChange.ipc$dispatch("40401", new Object[]{confKey, defaultValue});
        }
        return Dsl.getService(IRemoteConfig.class).getString(ORANGE_CONFIG_GROUP, confKey, defaultValue);
    }
}
