/*
 * Plain serializable holder for the room info answer, filled by field name when the answer is
 * parsed. Boxed fields such as the ids, type and states stay null when the answer leaves them out,
 * so readers must check them before unboxing.
 */
package com.youku.live.livesdk.widgets.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The room's data as the room info request (mtop.youku.laifeng.ilm.getLfRoomInfo) returns it:
 * the room, its anchor, the viewing user and the chat connection.
 */
public class LaifengRoomInfoData implements Serializable {
    public RoomData room;
    public AnchorData anchor;
    public UserData user;
    public ImData im;
    /**
     * Holds any extra string entries of the answer, keyed by name.
     */
    public Map<String, String> _extra;

    public static class RoomData implements Serializable {
        public Long id;
        public Long showId;
        public Long screenId;
        public Integer type;
        public Integer liveStatus;
        public Integer micStatus;
        public Boolean pk;
        /**
         * Boxed, so a missing value (null) can be told apart from false.
         */
        public Boolean horizontalScreen;
        public Long startTime;
        public String notice;
        public String theme;
        public String themeImgUrl;
        public List<RollMsg> rollMsg;
    }

    public static class AnchorData implements Serializable {
        public Long id;
        public Long ytid;
        public String nickName;
        public String faceUrl;
    }

    public static class UserData implements Serializable {
        /**
         * Primitives: a missing id reads as 0 and missing flags read as false.
         */
        public long id;
        public boolean isFan;
        public boolean isRoomAnchor;
    }

    public static class ImData implements Serializable {
        public String gate;
        public String token;
    }

    public static class RollMsg implements Serializable {
        public long id;
        public String title;
        public String content;
        /**
         * Boxed like status, so either may be null when the answer omits it.
         */
        public Long pattern;
        public Long status;
    }
}
