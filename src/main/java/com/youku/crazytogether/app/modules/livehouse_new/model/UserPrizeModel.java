/*
 * Serializable prize message for targetuserid in roomid. Its BodyEntity keeps id and type as ints,
 * while t, pu, c, aw and wu are strings, so any numeric award value needs parsing.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class UserPrizeModel implements Serializable {

    public BodyEntity body;
    public int roomid;
    public int targetuserid;

    public static class BodyEntity implements Serializable{

        public int id;
        public String t;   // title
        public String pu;  // prize url
        public String c;   // content
        public String aw;  // award
        public int type;
        public String wu;  // winner url
    }
}
