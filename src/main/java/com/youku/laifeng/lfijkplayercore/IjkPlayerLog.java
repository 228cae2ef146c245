package com.youku.laifeng.lfijkplayercore;

/**
 * Whether the ijk player core logs: openLog switches it together with the player's native log
 * level.
 */
public class IjkPlayerLog {
    private static boolean sOpen;

    public static void isOpen(boolean open) {
        sOpen = open;
    }
}
