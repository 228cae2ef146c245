/*
 * Click throttle that shares one static timestamp across all callers.
 */
package com.youku.crazytogether.app.modules.usercard.util;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    /**
     * Resetting to 0 lets the next check pass, because the current time minus 0 exceeds 500.
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    // 与上次点击间隔不超过 SPACE_TIME 毫秒即视为重复点击
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime > SPACE_TIME)
            isClick = false;
        else
            isClick = true;
        // Updated on rejected clicks too, so taps 400 ms apart keep being rejected.
        lastClickTime = currentTime;
        return isClick;
    }
}
