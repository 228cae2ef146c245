/*
 * Player state object for the prepared state, keeping the base entry behaviour unchanged.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePrepared extends AbsBaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PREPARED;
    }
}
