/*
 * Wraps a single int delete code, which the constructor sets once.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class DelNotifyStatueEvent {

    public int delCode;

    public DelNotifyStatueEvent(int code){
         this.delCode = code;
    }

}
