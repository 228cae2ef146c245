package com.youku.laifeng.baselib.utils;

import com.youku.laifeng.baselib.constant.GarbetoProtocol;

/**
 * Builds the app's protocol links that open a screen (see {@link GarbetoProtocol}).
 */
public class LFProtocolUtil {

    /** The personal page of a user, e.g. "garbeto://someonepage/88". */
    public static String getEnterUserPageProtocol(String userId) {
        return GarbetoProtocol.GARBETO_PROTOCOL_SOMEONEPAGE_OUTER + "/" + userId;
    }

    /** A live room, e.g. "garbeto://room/12". */
    public static String getEnterRoomProtocol(String roomId) {
        return GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOROOM_OUTER + roomId;
    }

    /** A replay, with its room type, e.g. "garbeto://replay/12?rt=8". */
    public static String getEnterReplayProtocol(String replayId, String roomType) {
        return GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_OUTER + replayId + "?"
                + GarbetoProtocol.GARBETO_PROTOCOL_JUMPTOREPLAY_PARAMVALE_ROOMTYPE + "=" + roomType;
    }
}
