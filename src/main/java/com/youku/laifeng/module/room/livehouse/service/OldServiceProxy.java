/*
 * Static pass-throughs from room code to the GiftConfig, UserStarInfo and UserInfo singletons, so
 * callers use one class instead of reaching each singleton.
 */
package com.youku.laifeng.module.room.livehouse.service;

import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;
import com.youku.laifeng.baselib.utils.Utils;

public class OldServiceProxy {

    public static String getGiftMap() {
        return GiftConfig.getInstance().getGiftMap();
    }

    /**
     * A null roomId returns the config of all rooms instead of one room's.
     */
    public static String getRoomGiftConfig(String roomId) {
        if (roomId == null) {
            return GiftConfig.getInstance().getAllRoomGiftConfig();
        }

        return GiftConfig.getInstance().getRoomGiftConfigByRoomId(roomId);
    }

    public static String getGiftConfig() {
        return GiftConfig.getInstance().getMultiConfig();
    }

    public static void clearStarInfo() {
        UserStarInfo.getInstance().clear();
    }

    /**
     * Returns an empty string when Utils.isNull flags the show resources; the getter is called
     * again for the non-null result.
     */
    public static String getShowResources() {
        return Utils.isNull(GiftConfig.getInstance().getShowResources()) ? ""
                : GiftConfig.getInstance().getShowResources();
    }

    /**
     * A null star info string is returned as an empty string, so callers never get null.
     */
    public static String getStarInfo() {
        return UserStarInfo.getInstance().getUserStarInfoStr() == null ? ""
                : UserStarInfo.getInstance().getUserStarInfoStr();
    }

    public static void updateUserCoins(String mCoins) {
        UserInfo.getInstance().updateCoins(mCoins);
    }
}
