/*
 * Serializable chat payload holding a room id, a target user id and a body with cd, _sid and m.
 */
package com.youku.crazytogether.app.modules.im.downstream;

import java.io.Serializable;

public class ChatMessage implements Serializable{

    public int roomid;
    public int targetuserid;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {
        public int cd;
        public String _sid;
        public String m;
    }
}
