package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

/**
 * A state of the player: the state it reports and what it does to the player on entry.
 */
public abstract class AbsBaseState {

    protected IAlixPlayer mAliplayer;

    public void enterAction(IAlixPlayer.State from) {
    }

    public abstract IAlixPlayer.State getState();
}
