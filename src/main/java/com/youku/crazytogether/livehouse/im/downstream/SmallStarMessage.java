/*
 * Serializable small star message with room id, target user id and body.
 */
package com.youku.crazytogether.livehouse.im.downstream;

import java.io.Serializable;

public class SmallStarMessage implements Serializable {

    public int roomid;
    public int targetuserid;
    public SmallStarMessage$BodyEntity body;
}
