/*
 * Carries one int type, which stays 0 when the no-argument constructor is used.
 */
package com.youku.laifeng.Message.event;

public class NewMessageEvent {
    public int type;

    public NewMessageEvent(){

    }

    public NewMessageEvent(int type){
        this.type = type;
    }


}
