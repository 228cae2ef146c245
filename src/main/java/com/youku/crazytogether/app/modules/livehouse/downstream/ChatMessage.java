package com.youku.crazytogether.app.modules.livehouse.downstream;

import java.io.Serializable;

/**
 * Serializable, so the nested BodyEntity must stay Serializable as well.
 */
public class ChatMessage implements Serializable {

    public int targetuserid;
    public int roomid;
    public BodyEntity body;

    public static class BodyEntity implements Serializable {

        public int cd;
        public String m;
        public String _sid;
    }
}
