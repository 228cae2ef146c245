/*
 * Lists seven toolbar item kinds, each carrying a fixed index from 0 to 6 in declaration order,
 * which getIndex returns.
 */
package com.youku.crazytogether.livehouse.module.control.model;

public enum ToolBarSwitchCell$ItemType {
    MUTE_SWITCH(0),VA_SWITCH(1),HALF_FULL_SWITCH(2),GIFT_EFFECT(3),SHARE(4),REPORT(5),FOLLOW_SWITCH(6);

    private int index = 0;

    ToolBarSwitchCell$ItemType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
