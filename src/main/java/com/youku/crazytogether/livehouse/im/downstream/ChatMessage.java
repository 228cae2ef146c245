/*
 * Serializable chat message with room id, target user id and body.
 */
package com.youku.crazytogether.livehouse.im.downstream;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    public int roomid;
    public int targetuserid;
    public ChatMessage$BodyEntity body;
}
