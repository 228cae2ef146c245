/*
 * Singleton tracker for game events named by the caller. It sends click or exposure events that
 * carry only the common fields added by the base class.
 */
package com.youku.laifeng.game.tracker;

import java.util.HashMap;
import java.util.Map;

public class LFGameUTHelper extends LFGameBaseUTHelper  {
    private static LFGameUTHelper sInstance;

    public static LFGameUTHelper getInstance() {
        if (null == sInstance) {
            synchronized (LFGameUTHelper.class) {
                if (null == sInstance) {
                    sInstance = new LFGameUTHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 点击事件打点
     */
    public void reportClickMethod(String event) {
        // A new map is made on each call because the base class adds fields to it.
        Map<String, String> param = new HashMap<>();
        reportGameClickTracker(event, param);
    }

    /**
     * 曝光事件打点
     */
    public void reportExposureMethod(String event) {
        Map<String, String> param = new HashMap<>();
        reportGameExposureTracker(event, param);
    }

}
