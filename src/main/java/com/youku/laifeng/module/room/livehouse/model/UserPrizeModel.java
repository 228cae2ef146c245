/*
 * Serializable message naming a room and a target user id, with a nested body of award, content,
 * title, picture url and web url strings plus an integer id and type.
 */
package com.youku.laifeng.module.room.livehouse.model;

import java.io.Serializable;

public class UserPrizeModel implements Serializable{

    public BodyEntity body;
    public long roomid;
    public int targetuserid;

    public static class BodyEntity implements Serializable {

        public String aw;// award
        public String c;// content
        public int id;
        public String pu;// picture url
        public String t;// title
        public int type;
        public String wu;// web url
    }
}
