package com.youku.crazytogether.lobby.components.home.main.helper;

/**
 * The index of the home screen's tab on show.
 */
public class HomeTabHelper {

    private static volatile int sCurrentTabIndex = 0;

    public static int getCurrentTabIndex() {
        return sCurrentTabIndex;
    }

    public static void setCurrentTabIndex(int index) {
        sCurrentTabIndex = index;
    }
}
