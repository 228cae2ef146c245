package com.youku.laifeng.ugcbase.utils;

/**
 * Switches of home screen features. No remote switch source is in the tree, so the features they
 * guard stay off.
 */
public class FeatureSwitch {

    public static boolean isTaskEnabled() {
        return false;
    }

    public static boolean isAudioRoomEnabled() {
        return false;
    }
}
