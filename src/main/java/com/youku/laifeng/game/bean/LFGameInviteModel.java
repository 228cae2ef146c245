/*
 * Invite result holder with a msg, an int status, an LFGameIMEventModel body, and two named codes,
 * 200 and 404.
 */
package com.youku.laifeng.game.bean;

import java.io.Serializable;

public class LFGameInviteModel implements Serializable {

    public static final int SUCCESS = 200;

    public static final int RECHARGE = 404;

    public String msg;

    public int status;

    public LFGameIMEventModel body;
}
