/*
 * Player state object for a completed post ad, keeping the base entry behaviour unchanged.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePostAdCompleted extends AbsBaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_POST_AD_COMPLETED;
    }
}
