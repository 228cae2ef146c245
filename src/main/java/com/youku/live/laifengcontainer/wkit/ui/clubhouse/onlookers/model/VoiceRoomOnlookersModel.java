/*
 * Serializable onlookers response: a user count and the rows the onlookers adapter binds, each
 * with profile fields plus mic and invite state.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.model;

import java.io.Serializable;
import java.util.List;

public class VoiceRoomOnlookersModel implements Serializable {

    public int userCount;
    public List<OnlookersListItem> result;

    public static class OnlookersListItem implements Serializable {
        public int anchorLevel;
        /**
         * Either a full URL or a bare path. The adapter prefixes a host when the value doesn't
         * start with http and stores the result back here.
         */
        public String avtarURL;
        public String nickname;
        public String ytid;
        public long experience;
        public List<String> medal;
        public String orid;
        public int level;
        public int ontype;
        public String uid;
        public String authority;

        public String zip;
        public int gender;

        public int muted;
        // 0：正在申请，1：连麦中，其他：未上麦
        public int micState = -1;

        /**
         * The adapter sets this when its invite button is tapped and then shows the row as
         * inviting.
         */
        public boolean invited;
    }
}
