/*
 * Player state object for the error state, keeping the base entry behaviour unchanged.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StateError extends AbsBaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_ERROR;
    }
}
