/*
 * Carries a raw argument plus an optional integer type code.
 */
package com.youku.laifeng.liblivehouse.event;

public class UserRoomManagerEvent{
    public String args;

    /* 1：升级为管理员，2：取消管理员*/
    public int type;

    /**
     * Leaves type at its default 0, outside the 1 and 2 codes noted above.
     */
    public UserRoomManagerEvent(String args){
        this.args = args;
    }
    public UserRoomManagerEvent(String args,int type){
        this.args = args;
        this.type = type;
    }
}
