package com.youku.laifeng.game.bean;

import java.io.Serializable;

/**
 * A cell of the game invite grid: a game (view type 0, with its info and whether the user is
 * inviting to it now) or a padding cell that fills the last row (view type 1, no game).
 */
public class InviteListItem implements Serializable {
    private int viewType;
    private boolean inviting;
    private LFGameInfoModel gameInfo;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isInviting() {
        return inviting;
    }

    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    public LFGameInfoModel getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(LFGameInfoModel gameInfo) {
        this.gameInfo = gameInfo;
    }
}
