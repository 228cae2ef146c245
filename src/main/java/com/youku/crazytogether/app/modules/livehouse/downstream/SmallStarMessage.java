/*
 * Serializable data holder with a target user id and a room id, plus a body whose cd, m and _sid
 * fields sit beside a nested record holding an int leftStars count.
 */
package com.youku.crazytogether.app.modules.livehouse.downstream;

import java.io.Serializable;

public class SmallStarMessage implements Serializable {

    public int targetuserid;
    public int roomid;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {

        public int cd;
        public String m;
        public String _sid;
        public RsEntity rs;

        public static class RsEntity implements Serializable {

            public int leftStars;
        }
    }
}
