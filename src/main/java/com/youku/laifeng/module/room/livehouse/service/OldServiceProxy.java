package com.youku.laifeng.module.room.livehouse.service;

import android.text.TextUtils;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;

/**
 * Static pass-throughs to the GiftConfig, UserStarInfo and UserInfo singletons, so the room's screens need not
 * reach them directly.
 */
public class OldServiceProxy {

    public static String getGiftMap() {
        return GiftConfig.getInstance().getGiftMap();
    }

    /** A null roomId gives the gift config of all rooms instead of one room. */
    public static String getRoomGiftConfig(String roomId) {
        if (roomId == null) {
            return GiftConfig.getInstance().getAllRoomGiftConfig();
        }
        return GiftConfig.getInstance().getRoomGiftConfigByRoomId(roomId);
    }

    public static String getGiftConfig() {
        return GiftConfig.getInstance().getMultiConfig();
    }

    /** Never null: a missing value is an empty string. */
    public static String getShowResources() {
        String resources = GiftConfig.getInstance().getShowResources();
        return TextUtils.isEmpty(resources) ? "" : resources;
    }

    /** The user's star answer that the older data loader keeps. */
    public static String getStarInfo() {
        return UserStarInfo.getInstance().getUserStarInfoStr();
    }

    public static void updateUserCoins(String coins) {
        UserInfo.getInstance().updateCoins(coins);
    }
}
