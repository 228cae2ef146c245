/*
 * Serializable payload with the same shape as ChatMessage: a room id, a target user id and a body
 * carrying cd, _sid and m.
 */
package com.youku.crazytogether.app.modules.im.downstream;

import java.io.Serializable;

/**
 * 金喇叭广播
 */
public class GoldHornMessage implements Serializable {

    public int roomid;

    public int targetuserid;

    public BodyEntity body;

    public static class BodyEntity implements Serializable {

        public int cd;

        public String _sid;

        public String m; // 广播金喇叭聊天消息
    }
}
