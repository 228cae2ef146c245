/*
 * Sends one custom analytics event, "second_play_info" on the "garbeto_live_player" page, through
 * GarbetoAnalyticsUtil.trackCustom. It comes in two shapes: a bare one that flags a live id as
 * having no play information, and a full one built from a playInfo object. Each call builds its
 * own argument map, so no state is shared between calls.
 */
package com.youku.live.dago.liveplayback.widget.track;

import android.text.TextUtils;

import com.youku.laifeng.laifenginterface.utils.GarbetoAnalyticsUtil;
import com.youku.laifeng.player.b_2;

import java.util.HashMap;

public class PlayInfoTrack {
    private static final String ARG1_PLAY_INFO = "second_play_info";

    private static final String PAGE_NAME_GARBETO_MEDIA_PLAYBACK_ = "garbeto_live_player";

    private static final String PAGE_NAME = "page";

    private static final String LIVE_ID = "liveId";

    private static final String HAS_PLAY_INFO = "hasPlayInfo";

    public static final String ENTER_ROOM_TIME = "enterRoomTime";

    private static final String ELAPSED_TIME = "elapsedTime";

    private static final String URL = "url";

    private static final String FIRST_FRAME_TIME = "firstFrameTime";

    private static final String PLAY_TIME = "playTime";

    private static final String IS_PRE_PLAYER = "isPrePlayer";

    private static final String DID_APPEAR_TIME = "didAppearTime";

    /**
     * 没有播放信息
     */
    public static void reportNoPlayInfo(String liveId) {

        // Only the live id and hasPlayInfo "0" are sent, and liveId goes into the map as is, even
        // when it is null.
        HashMap<String, String> args = new HashMap<>();
        args.put(LIVE_ID, liveId);
        args.put(HAS_PLAY_INFO, "0");

        GarbetoAnalyticsUtil.trackCustom(PAGE_NAME_GARBETO_MEDIA_PLAYBACK_, ARG1_PLAY_INFO, args);

    }

    /**
     * 有播放信息
     */
    public static void reportHavePlayInfo(b_2 playInfo) {
        HashMap<String, String> args = new HashMap<>();
        args.put(LIVE_ID, playInfo.liveId);
        // elapsedTime is firstFrameTime minus playTime, and firstFrameTime is also sent on its own; e.g. 1500 and
        // 1200 give "300".
        args.put(ELAPSED_TIME, String.valueOf(playInfo.firstFrameTime - playInfo.playTime));

        args.put(HAS_PLAY_INFO, "1");
        args.put(URL, playInfo.url);

        // enterRoomTime is copied from the ext map only when ext exists and the entry is
        // non-empty, so otherwise the key is left out of the event rather than sent blank.
        if (playInfo.ext != null) {
            String enterRoomTime = playInfo.ext.get(ENTER_ROOM_TIME);
            if (!TextUtils.isEmpty(enterRoomTime)) {
                args.put(ENTER_ROOM_TIME, enterRoomTime);
            }
        }

        args.put(PLAY_TIME, String.valueOf(playInfo.playTime));
        args.put(FIRST_FRAME_TIME, String.valueOf(playInfo.firstFrameTime));
        // The boolean is sent as "1" or "0", the same string convention hasPlayInfo uses.
        args.put(IS_PRE_PLAYER, playInfo.isPrePlay ? "1" : "0");


        GarbetoAnalyticsUtil.trackCustom(PAGE_NAME_GARBETO_MEDIA_PLAYBACK_, ARG1_PLAY_INFO, args);
    }
}
