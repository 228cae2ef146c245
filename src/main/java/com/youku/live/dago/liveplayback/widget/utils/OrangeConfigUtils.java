/*
 * Reads feature switches from the remote config as strings and treats only "1" as on. The two
 * pre-player switches pass "1" as the default and return true if the lookup throws, so they lean
 * toward on. The game SEI switch leans toward off.
 */
package com.youku.live.dago.liveplayback.widget.utils;

import com.youku.laifeng.laifenginterface.utils.GarbetoRemoteConfigUtil;

public class OrangeConfigUtils {

    private static String CONFIG_NAME = "garbeto_live_player_config";
    private static String PRE_PLAYER = "pre_player";
    private static String PRE_PLAYER_CONTROL = "pre_player_control";
    private static String GAME_SEI_ENABLE = "open_game_sei_parse";

    public static boolean isPrePlayer() {
        try {
            String value = GarbetoRemoteConfigUtil.getString(CONFIG_NAME, PRE_PLAYER, "1");
            // Any value other than exactly "1", including "true" or a null result, counts as off.
            return "1".equals(value);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isPrePlayerControl() {
        try {
            // Follows the same rule as isPrePlayer, on its own key in the same group.
            String value = GarbetoRemoteConfigUtil.getString(CONFIG_NAME, PRE_PLAYER_CONTROL, "1");
            return "1".equals(value);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isGameSEIEnable() {
        try {
            // Reads the "garbeto_live_config" group rather than CONFIG_NAME, and falls back to off
            // both when the key is missing and on exception.
            String value = GarbetoRemoteConfigUtil.getString("garbeto_live_config", GAME_SEI_ENABLE, "0");
            return "1".equals(value);
        } catch (Exception e) {
            return false;
        }
    }
}
