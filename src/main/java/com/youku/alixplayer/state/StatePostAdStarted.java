/*
 * State for a started post ad, running the base entry step first.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StatePostAdStarted extends AbsBaseState {
    @Override
    public void enterAction(IAlixPlayer.State from) {
        super.enterAction(from);
        // Only a return from the post-ad paused state restarts playback; entering from any other
        // state leaves the player as it is.
        if (from == IAlixPlayer.State.STATE_POST_AD_PAUSED) {
            mAliplayer.start();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_POST_AD_STARTED;
    }
}
