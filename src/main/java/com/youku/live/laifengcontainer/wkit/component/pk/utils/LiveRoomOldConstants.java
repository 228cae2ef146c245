/*
 * Constants only: two exit mode codes, a long interval, message placeholder tokens and photo
 * request codes.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

public class LiveRoomOldConstants {
    public static final int EXIT_MODE_1 = 0;
    public static final int EXIT_MODE_2 = 1;
    public static final long GLOBAL_INTERVAL = 3600000;
    public static final String PLACE_HOLDERS_ANCHOR_NAME = "%ANCHOR_NAME%";
    public static final String PLACE_HOLDERS_LIVE_THEHE = "\uff05LIVE_THEHE\uff05";
    public static final String PLACE_HOLDERS_PRAISE_WIN = "%AWARD%";

    public static final int DEFAULT_AVATAR_SIZE = 600;
    public static final int PHOTO_REQUEST_TAKEPHOTO = 2;
    public static final int PHOTO_REQUEST_GALLERY = 3;
    public static final int PHOTO_REQUEST_CUT = 4;
    public static final int PHOTO_REQUEST_SELECT = 5;
    public static final int PHOTO_REQUEST_SELECT_V2 = 6;
}
