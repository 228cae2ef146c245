package com.youku.laifeng.module.room.livehouse.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Remote switch for the mission entry of the actor's "more" panel, read from the same config
 * namespace as BeautyOrangeUtil. "1" turns the mission red point on; with no value the switch is
 * "0" and the panel leaves the point as the layout has it.
 */
public class MissionRedPointConfig {
    public final static String MISSION_SWITCH = "mission_switch";

    private MissionRedPointConfig() {
    }

    public static MissionRedPointConfig getInstance() {
        return MissionRedPointConfigHolder.instance;
    }

    private static class MissionRedPointConfigHolder {
        private static final MissionRedPointConfig instance = new MissionRedPointConfig();
    }

    public String getMissionSwitch() {
        return OrangeConfig.getInstance().getConfig(BeautyOrangeUtil.SERVER_NAME, MISSION_SWITCH, "0");
    }
}
