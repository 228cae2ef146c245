/*
 * Defines a single public constant string, TAG, for use as a log tag.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse;

public class ClubHouse {
    public static final String TAG = "ClubHouse";
}
