package com.youku.laifeng.baselib.common.check;

/**
 * Chooses how the room's PK commands travel: over the battle HTTP interface (API mode) or as
 * upstream messages on the IM "battle" channel. The tree names no address of a battle HTTP
 * interface, so the commands go over the IM channel.
 */
public class RoomStateChecker {

    public static boolean isApiMode() {
        return false;
    }
}
