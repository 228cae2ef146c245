/*
 * Event carrying a list position, given to the constructor or set directly on the public field.
 */
package com.youku.laifeng.lib.someonepagewidget.common.event;

public class UpdateBlackListEvent {
    public int position;

    public UpdateBlackListEvent(){

    }

    public UpdateBlackListEvent(int position){
        this.position = position;
    }
}
