package com.youku.laifeng.nodekits.manager;

import com.youku.laifeng.baselib.support.storage.AppStateHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Page styles and one-time guides of the home screen: the bottom/status bar style of each page
 * (by node key), the height of the top bar, the live-room guide that is shown once, and the
 * one-shot tracking start after launch.
 */
public class GuideManager {

    private static final String KEY_LIVE_GUIDE_SHOWN = "lf_nk_live_guide_shown";

    private static final GuideManager INSTANCE = new GuideManager();

    private final Map<String, String> bottomStyles = new HashMap<>();
    private int topBarHeight;
    private boolean needCheckTracker;

    public static GuideManager getInstance() {
        return INSTANCE;
    }

    public void putBottomStyle(String nodeKey, String bottomStyle) {
        bottomStyles.put(nodeKey, bottomStyle);
    }

    public String getBottomStyle(String nodeKey) {
        return bottomStyles.get(nodeKey);
    }

    /**
     * The status bar follows the page's bottom style ("whiteStyle" / "blackStyle").
     */
    public String getStatusBarStyle(String nodeKey) {
        return bottomStyles.get(nodeKey);
    }

    public void setTopBarHeight(int topBarHeight) {
        this.topBarHeight = topBarHeight;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public boolean shouldShowLiveGuide() {
        return !AppStateHolder.getInstance().getBoolean(KEY_LIVE_GUIDE_SHOWN, false);
    }

    public void markLiveGuideShown() {
        AppStateHolder.getInstance().putBoolean(KEY_LIVE_GUIDE_SHOWN, true);
    }

    public boolean needCheckTracker() {
        return needCheckTracker;
    }

    public void setNeedCheckTracker(boolean needCheckTracker) {
        this.needCheckTracker = needCheckTracker;
    }
}
