package com.youku.laifeng.game.manager;

/**
 * Whether the user is in a link-mic session now: an anchor's game invite can be accepted only
 * while the user is not linked.
 */
public class LinkStateManager {

    private static final LinkStateManager INSTANCE = new LinkStateManager();

    private boolean linked;

    public static LinkStateManager getInstance() {
        return INSTANCE;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean canAcceptInvite() {
        return !linked;
    }
}
