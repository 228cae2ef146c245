/*
 * State for a paused pre ad; entering it pauses the player after the base entry step, whatever the
 * previous state was.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePreAdPaused extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);
        mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PRE_AD_PAUSED;
    }
}
