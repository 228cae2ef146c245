package com.youku.laifeng.ugcbase.utils;

/**
 * State of the short video (UGC) features as the home screen sees it.
 */
public class UgcStateHelper {

    /**
     * Whether the home screen stays open after the user signs out. Signed-out users may browse
     * home, so it does.
     */
    public static boolean canStayOnHome() {
        return true;
    }
}
