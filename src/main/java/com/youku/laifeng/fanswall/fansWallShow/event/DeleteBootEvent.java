/*
 * Carries one public flag, isNeedGuided, set by the constructor and writable afterwards.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

public class DeleteBootEvent {

    public boolean isNeedGuided;
    public DeleteBootEvent(boolean  isNeedGuided){
        this.isNeedGuided= isNeedGuided;
    }
}
