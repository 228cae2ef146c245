/*
 * Serializable praise message with the same shape as UserFirstPraiseModel: an int roomid and
 * targetuserid plus a body whose cd is an int and whose _sid and m are strings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class UserPraiseModel implements Serializable {

    public BodyEntity body;
    public int roomid;
    public int targetuserid;

    public static class BodyEntity implements Serializable{

        public String _sid;
        public String m;  // message
        public int cd;    // cooldown
    }
}
