package com.youku.crazytogether.app.modules.lobby.nivice;

/**
 * How many times the novice gift list has been opened on its own in this process; the entrance
 * opens it by itself only the first three times.
 */
public class BaseCommentModel {

    private static int showCount = 0;

    public static int getShowCount() {
        return showCount;
    }

    public static void increaseShowCount() {
        showCount++;
    }
}
