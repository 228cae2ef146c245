package com.youku.laifeng.game.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a game error (its code and message, with any extra values) as a custom tracking event
 * of the game page.
 */
public class LFGameErrorTracker {

    private static final String EVENT = "gameerror";

    public static void report(String code, String message, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("code", code);
        params.put("msg", message);
        LFGameUTHelper.getInstance().reportGameCustomTracker(EVENT, params);
    }
}
