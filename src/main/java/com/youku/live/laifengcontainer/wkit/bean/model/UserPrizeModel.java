/*
 * Serializable message with an int target user ID, a long room ID and a BodyEntity holding five
 * short-named strings plus an int type and an int id.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import java.io.Serializable;

public class UserPrizeModel implements Serializable {
    public int targetuserid;
    public BodyEntity body;
    public long roomid;

    public static class BodyEntity implements Serializable {
        public String t;
        public String c;
        public String aw;
        public String pu;
        public String wu;
        public int type;
        public int id;
    }
}
