package com.youku.live.dago.broadcast;

/**
 * Actions and extra key of the in-app follow / unfollow broadcasts (the same values the fate
 * card listens for).
 */
public class BroadCastConstants {
    public static final String ACTION_ATTENTION = "attention";
    public static final String ACTION_UNATTENTTION = "unattention";
    public static final String KEY_TARGETUSERID = "targetUserId";
}
