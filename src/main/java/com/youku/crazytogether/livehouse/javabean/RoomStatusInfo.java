/*
 * Serializable room status: a type code, visibility, speech ban, kick-out with its message, and
 * the fwOpen flag.
 */
package com.youku.crazytogether.livehouse.javabean;

import java.io.Serializable;

public class RoomStatusInfo implements Serializable {
    public int type;
    // 是否显示 false ：不显示 true：显示
    public boolean isShow;
    // 被禁言
    public boolean roomBanSpeak;
    // 被踢出房间
    public boolean roomKickOut;
    public String roomKickOutMsg;
    public boolean fwOpen;
}
