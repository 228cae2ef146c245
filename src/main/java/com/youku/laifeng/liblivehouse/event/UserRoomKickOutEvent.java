/*
 * Simple holder for one raw string argument.
 */
package com.youku.laifeng.liblivehouse.event;

public class UserRoomKickOutEvent {
    public String args;

    public UserRoomKickOutEvent(String args) {

        this.args = args;
    }
}
