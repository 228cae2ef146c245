/*
 * Serializable message for another user's first praise in a room: an int roomid plus a BodyEntity
 * whose u, n and a fields are all strings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class OtherUserFirstPraiseModel implements Serializable {

    public BodyEntity body;
    public int roomid;

    public static class BodyEntity implements Serializable{

        public String u;  // url
        public String n;  // nick name
        public String a;  // avatar
    }
}
