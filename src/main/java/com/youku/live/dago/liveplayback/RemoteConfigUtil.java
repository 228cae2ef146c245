/*
 * Static getters read live-playback switches from the IRemoteConfig service, which is looked up
 * through Dsl on every call, so each result follows the current remote configuration with no
 * caching. Each getter returns the $ipChange dispatch result instead when that field holds an
 * IpChange.
 */
package com.youku.live.dago.liveplayback;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

public class RemoteConfigUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * Group name used by the two boolean switches below, both of which pass false as the default.
     */
    public static final String LIVE_PLATFORM_ISSUES = "live_platform_issues";
    private static final String ORANGE_CONFIG_GROUP = "lf_pk_config";
    private static final String ORANGE_CONFIG_KEY = "pk_use_mcu_sei";

    public static boolean fixToastIssue34346656() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("fixToastIssue34346656.()Z", new Object[0])).booleanValue();
        }
        return Dsl.getService(IRemoteConfig.class).getBoolean(LIVE_PLATFORM_ISSUES, "fixToastIssue34346656", false);
    }

    public static boolean fixIssue34479543_StopDlnaOnLiveStateChangeToEnd() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("fixIssue34479543_StopDlnaOnLiveStateChangeToEnd.()Z", new Object[0])).booleanValue();
        }
        return Dsl.getService(IRemoteConfig.class).getBoolean(LIVE_PLATFORM_ISSUES, "fixIssue34479543_StopDlnaOnLiveStateChangeToEnd", false);
    }

    public static boolean getPkUseMcuSei() {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("getPkUseMcuSei.()Z", new Object[0])).booleanValue();
        }
        // The constant "1" is compared first, so a null string gives false; the default passed is
        // "1", and any other value, such as "0" or "true", gives false.
        return "1".equals(Dsl.getService(IRemoteConfig.class).getString(ORANGE_CONFIG_GROUP, ORANGE_CONFIG_KEY, "1"));
    }
}
