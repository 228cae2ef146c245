/*
 * Player state object for the idle state, keeping the base entry behaviour unchanged.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StateIdle extends AbsBaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_IDLE;
    }
}
