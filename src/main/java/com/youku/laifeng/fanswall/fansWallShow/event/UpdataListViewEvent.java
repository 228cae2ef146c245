/*
 * Carries a guided flag with a getter and a setter, set first by the constructor.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

public class UpdataListViewEvent {
    private boolean isGuided;
    /**
     * No constructor sets this public field, so it stays null until a caller assigns it.
     */
    public BaseFansWallInfo baseFansWallInf;
    public UpdataListViewEvent(boolean isGuided){
        this.isGuided=isGuided;
    }

    public boolean isGuided() {
        return isGuided;
    }

    public void setGuided(boolean guided) {
        isGuided = guided;
    }
}
