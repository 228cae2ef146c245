/*
 * Player state object for a failed source, keeping the base entry behaviour unchanged.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StateSourceFailed extends AbsBaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_SOURCE_FAILED;
    }
}
