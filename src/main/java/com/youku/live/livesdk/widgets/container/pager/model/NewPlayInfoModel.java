package com.youku.live.livesdk.widgets.container.pager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The play info a room link carries (play_info), for playing before the room data arrives.
 */
public class NewPlayInfoModel implements Serializable {
    public PlayInfo playInfo;
    public RtcInfo rtcInfo;

    /**
     * The stream to play first: its address and format.
     */
    public static class PlayInfo implements Serializable {
        public String url;
        public String format;
    }

    /**
     * The voice room's connection data.
     */
    public static class RtcInfo implements Serializable {
        public String apd;
        public String u;
        public long ts;
        public String cnn;
        public String non;
        public long sessionId;
        public String tk;
        public List<String> gslb;
    }
}
